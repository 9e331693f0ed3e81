/*
 * Tests the comment screen for one article against the stub server: an empty list, input checks,
 * posting, paging, likes, and a server that holds comments for review. open starts CommentActivity
 * through its intent helper and returns the started screen; write types text into the comment
 * dialog and sends it; row finds the list child that shows a given comment. Comments posted here
 * stay on the stub server, so later steps depend on earlier ones: the eleven posts are what create
 * a second page, and the like is checked again on a freshly opened screen.
 */
package com.eldero.android.product.base.comment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.InfoScreens;
import com.eldero.android.product.base.comment.activity.CommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    private static Activity open() {
        // The intent helper is given a bare, set-up Activity to start from, and the activity it
        // starts is then taken with next.
        CommentActivity.intent(Robolectric.buildActivity(Activity.class).setup().get(), "1018", "103", "1");
        return TestSupport.next();
    }

    private static void write(Activity a, String text) {
        a.findViewById(R.id.comment_write_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_dialog_et)).setText(text);
        dialog.findViewById(R.id.comment_dialog_send).performClick();
    }

    /** The row showing this comment. */
    private static View row(Activity a, String text) {
        SingleLayoutListView lv = (SingleLayoutListView) a.findViewById(R.id.comment_list);
        // Only children that are currently attached are searched, so the comment must be on
        // screen; contentEquals compares the CharSequence text exactly.
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView content = (TextView) lv.getChildAt(i).findViewById(R.id.comment_item_content);
            if (content != null && text.contentEquals(content.getText())) {
                return lv.getChildAt(i);
            }
        }
        // On failure, the message includes every text on the screen to show what was listed
        // instead.
        throw new AssertionError("no row " + text + " in\n" + TestSupport.texts(a));
    }

    @Test
    public void comments() throws Exception {
        TestSupport.server();
        Activity a = open();
        TestSupport.waitUntil(() -> a.findViewById(R.id.comment_progressbar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.comment_nodata).getVisibility());
        // empty and blank comments are refused
        write(a, "");
        assertEquals("请输入评论内容", InfoScreens.toast());
        write(a, "   ");
        assertEquals("评论内容不能只有空格", InfoScreens.toast());
        // eleven comments: each is sent and the list refreshes
        for (int i = 1; i <= 11; i++) {
            write(a, "水电气评论" + i);
            TestSupport.waitText(a, "水电气评论" + i);
            assertEquals("评论成功", InfoScreens.toast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // a page of ten, the eleventh at the end, then no more
        SingleLayoutListView lv = (SingleLayoutListView) a.findViewById(R.id.comment_list);
        // The first scroll to the end loads page two, whose only item is the oldest comment; the
        // trailing newline stops 水电气评论1 from matching 水电气评论10 or 11.
        TestSupport.scrollToEnd(lv);
        TestSupport.waitText(a, "水电气评论1\n");
        TestSupport.scrollToEnd(lv);
        TestSupport.waitText(a, "没有更多了，点击重试");
        // like a comment once
        lv.setSelection(0);
        TestSupport.idle(100);
        row(a, "水电气评论11").findViewById(R.id.comment_item_parise).performClick();
        TestSupport.waitUntil(() -> "1".contentEquals(((TextView) row(a, "水电气评论11").findViewById(R.id.comment_item_parisenum)).getText()));
        // A second tap on the same comment does not add a like; it only shows the already-liked
        // toast.
        row(a, "水电气评论11").findViewById(R.id.comment_item_parise).performClick();
        assertEquals("您已经赞过了", InfoScreens.toast());
        // the server keeps the like
        Activity again = open();
        TestSupport.waitText(again, "水电气评论11");
        View liked = row(again, "水电气评论11");
        assertEquals("1", ((TextView) liked.findViewById(R.id.comment_item_parisenum)).getText().toString());
        // On a new screen the like button is disabled for a comment that was already liked.
        assertFalse(liked.findViewById(R.id.comment_item_parise).isEnabled());
        // a server that reviews comments first
        StubServer review = TestSupport.server(seed -> seed.addProperty("commentautoaudit", "false"));
        write(again, "待审核的评论");
        TestSupport.waitUntil(() -> "评论成功，待审核".equals(InfoScreens.toast()));
        Activity listed = open(); // a comment that awaits review is not listed
        TestSupport.waitUntil(() -> listed.findViewById(R.id.comment_progressbar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, listed.findViewById(R.id.comment_nodata).getVisibility());
        review.stop();
    }
}
