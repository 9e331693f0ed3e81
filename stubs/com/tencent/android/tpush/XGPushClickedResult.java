// Stand-in for the Tencent XG push SDK (not served by any registry): a tapped notification, read
// from the broadcast (action type 0 = opened; custom content = the pushed JSON).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {

    private final long actionType;
    private final String customContent;

    XGPushClickedResult(Intent intent) {
        actionType = intent.getLongExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, 0L);
        customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }
}
