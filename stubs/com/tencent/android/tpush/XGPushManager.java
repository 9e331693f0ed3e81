// Stand-in for the Tencent XG push SDK (not served by any registry): registration with the push
// service. No push server is reached; each call reports success to the app's receiver through
// the SDK's ACTION_FEEDBACK broadcast (limited to this app's package).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

public class XGPushManager {

    public static void registerPush(Context context) {
        context.sendBroadcast(feedback(context, XGPushBaseReceiver.TYPE_REGISTER));
    }

    private static Intent feedback(Context context, String type) {
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                .setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type)
                .putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, XGPushBaseReceiver.SUCCESS);
    }
}
