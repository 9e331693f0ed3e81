/*
 * Sends push-click broadcasts to the app's receiver and checks which info screen opens. clicked()
 * builds a feedback broadcast whose custom content is JSON carrying the info id. Looking up that
 * id on the stub server decides whether ArticleActivity starts.
 */
package com.eldero.android.product.application.receiver;

import android.content.Intent;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.eldero.android.product.TestSupport.*;
import static com.eldero.android.product.application.ScreenActions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    /**
     * The id is pasted into the JSON text as it is, so it must not contain quotes.
     */
    private static void clicked(String id) {
        app().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"id\":\"" + id + "\"}"));
    }

    @Test
    public void tappedNotificationOpensTheInfo() throws Exception {
        TestSupport.server();
        clicked("9999"); // an info the server does not have opens nothing
        // Settling first lets the lookup of the unknown id finish, so a null peek means nothing
        // opened, not that nothing had opened yet.
        TestSupport.settle();
        assertNull(shadowOf(app()).peekNextStartedActivity());
        clicked("1009");
        TestSupport.waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent open = opened(ArticleActivity.class);
        assertEquals("市政府召开常务会议部署重点工作", infoTitle(open));
        assertEquals("push", open.getStringExtra("FROM"));
        // An activity started from a receiver has no calling task, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
