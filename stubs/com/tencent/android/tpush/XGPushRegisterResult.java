// Stand-in for the Tencent XG push SDK (not served by any registry): a registration result
// (the app reads none of its fields).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
