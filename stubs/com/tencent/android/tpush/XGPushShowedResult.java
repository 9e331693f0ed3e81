// Stand-in for the Tencent XG push SDK (not served by any registry): a shown notification
// (the app reads none of its fields).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
