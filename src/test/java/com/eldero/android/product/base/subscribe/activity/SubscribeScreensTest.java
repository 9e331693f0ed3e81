/*
 * Robolectric tests of the seed user's subscriptions on the stub backend. myList logs in through
 * UserModel, opens home and goes to the subscription list, and the login lasts until logout() runs
 * after each test. server() calls the stub API directly, outside the app, either to change the
 * user's subscriptions behind the app's back or to read what the app has stored there. mine and
 * longPress read and act on the list's rows.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import static com.eldero.android.product.TestSupport.*;
import static com.eldero.android.product.base.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Subscriptions of the stub server's seed user, from the mine menu of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeScreensTest {

    /**
     * Login id of the seed user, used both to log in and in every direct server call.
     */
    private static final String USER = "13800138000";

    /** Logs the seed user in, opens home and taps "my subscriptions" in its mine menu. */
    private static FragmentActivity myList() throws Exception {
        TestSupport.server();
        // The success callback does nothing; the wait below, on the stored user info, is what
        // holds the test until login has finished.
        new UserModel().requestLogin(USER, "123456", "1", new UserConstract.RequestCallback() {
            public void requestSuccessed(UserInfoEntity data) {
            }

            public void requestFailed(String msg) {
                throw new AssertionError(msg);
            }
        });
        TestSupport.waitUntil(() -> new UserModel().getUserInfo() != null);
        FragmentActivity home = home();
        home.findViewById(R.id.mine_subscribe_tv).performClick();
        return next();
    }

    @After
    public void logout() {
        // Uses the same login type, "1", as the login in myList, so each test starts logged out.
        new UserModel().loginout("1");
    }

    private static String server(String call) throws Exception {
        // The call must already end in "?" or in a parameter. For example, "mybookcateslist.do?"
        // becomes ".../mybookcateslist.do?&loginid=13800138000". The \A delimiter makes Scanner
        // return the whole body as one token. An empty body gives no token, and next() then
        // throws.
        return new Scanner(new URL("http://api.example/interfaces/" + call + "&loginid=" + USER).openStream(), "UTF-8")
                .useDelimiter("\\A").next();
    }

    /** The rows as shown; a pinned row ends with "^". */
    private static String mine(ListView lv) {
        StringBuilder sb = new StringBuilder();
        // Position 0 is not a subscription row, as longPress's row + 1 also shows, and footer rows
        // are cut off the end. For example, the rows 公积金 and 社保 with the second one pinned read
        // "社保^,公积金".
        for (int i = 1; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            sb.append(i > 1 ? "," : "").append(((TextView) row.findViewById(R.id.my_item_name)).getText())
                    .append(row.findViewById(R.id.my_item_top).getVisibility() == View.VISIBLE ? "^" : "");
        }
        return sb.toString();
    }

    private static Dialog longPress(ListView lv, int row) {
        // The adapter position is row + 1 and the id is row; the dialog returned is the one the
        // long press opened.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, row + 1, row);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void myListSyncsPinsUnsubscribesAndOpensAColumn() throws Exception {
        TestSupport.server();
        // subscribed on another device: only the server knows them
        server("mybookcates.do?type=1&resourceid=1071");
        Thread.sleep(5);
        server("mybookcates.do?type=1&resourceid=1072");
        FragmentActivity my = myList();
        ListView lv = my.findViewById(R.id.my_subscribe_info_list);
        // The list loads asynchronously, so the test waits for the server's two columns to appear.
        TestSupport.waitUntil(() -> mine(lv).equals("公积金,社保"));
        Dialog d = longPress(lv, 1);
        assertEquals("置顶", ((TextView) d.findViewById(R.id.dialog_stick)).getText());
        d.findViewById(R.id.dialog_stick).performClick();
        // Pinning moves the row to the top and marks it; unpinning restores the order that came
        // from the server.
        assertEquals("社保^,公积金", mine(lv));
        d = longPress(lv, 0);
        assertEquals("取消置顶", ((TextView) d.findViewById(R.id.dialog_stick)).getText());
        d.findViewById(R.id.dialog_stick).performClick();
        assertEquals("公积金,社保", mine(lv));
        // Unsubscribes the first row. The server check then shows that this row was resource 1071.
        longPress(lv, 0).findViewById(R.id.dialog_cancle).performClick();
        TestSupport.waitUntil(() -> mine(lv).equals("社保"));
        assertFalse(server("mybookcateslist.do?").contains("1071"));
        // Position 1 is the first row, 社保, and the screen it opens must carry that title.
        lv.performItemClick(null, 1, 0);
        assertEquals("社保", title(next()));
    }

    @Test
    public void catalogueSubscribesAndUnsubscribesAndMyListReloads() throws Exception {
        FragmentActivity my = myList();
        ListView mine = my.findViewById(R.id.my_subscribe_info_list);
        TestSupport.idle(100);
        my.findViewById(R.id.subscribe_add).performClick();
        FragmentActivity cat = next();
        ListView classes = cat.findViewById(R.id.subscribe_classify_listview);
        RecyclerView res = cat.findViewById(R.id.subscribe_info_listview);
        // The first class's four resources load asynchronously.
        TestSupport.waitUntil(() -> res.getAdapter().getItemCount() == 4);
        assertEquals("新闻资讯", ((TextView) classes.getAdapter().getView(0, null, classes).findViewById(R.id.classify_item_tv)).getText());
        assertEquals("推荐,通知公告,视频,要闻", rows(res, R.id.subscribe_item_name));
        // Position 1 selects the second class, and its resources replace the list.
        classes.performItemClick(null, 1, 1);
        assertEquals("办事指南,便民地图,公积金,社保", rows(res, R.id.subscribe_item_name));
        assertTrue(rows(res, R.id.subscribe_item_add).startsWith("订阅,订阅,"));
        // Subscribing to row 1 flips its button. The server then holds resource 202, and the
        // my-list screen behind picks the change up on its own.
        row(res, 1).findViewById(R.id.subscribe_item_add).performClick();
        TestSupport.waitUntil(() -> rows(res, R.id.subscribe_item_add).startsWith("订阅,取消订阅,"));
        assertTrue(server("mybookcateslist.do?").contains("202"));
        TestSupport.waitUntil(() -> mine(mine).contains("便民地图"));
        row(res, 1).findViewById(R.id.subscribe_item_add).performClick();
        TestSupport.waitUntil(() -> rows(res, R.id.subscribe_item_add).startsWith("订阅,订阅,"));
        assertFalse(server("mybookcateslist.do?").contains("202"));
        TestSupport.waitUntil(() -> !mine(mine).contains("便民地图"));
        // without the server the row stays as it was, and the user is told
        System.setProperty("http.proxyPort", "1");
        try {
            row(res, 1).findViewById(R.id.subscribe_item_add).performClick();
            TestSupport.waitUntil(() -> "数据获取失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(rows(res, R.id.subscribe_item_add).startsWith("订阅,订阅,"));
        } finally {
            TestSupport.server();
        }
    }
}
