/*
 * Opens the push message list and pulls to refresh, waiting until the refresh has fully ended. It
 * then scrolls to the end, where the no-more text shows, and opens the newest push as an article.
 */
package com.eldero.android.product.base.message.activity;

import android.view.View;

import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.article.activity.ArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.eldero.android.product.TestSupport.*;
import static com.eldero.android.product.application.ScreenActions.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void pushList() throws Exception {
        MessageActivity m = start(MessageActivity.class);
        waitText(m, "天津市发布新一轮惠民政策"); // the newest push first
        SingleLayoutListView list = m.findViewById(R.id.infolist);
        pull(list);
        // The refreshing text appears as soon as the pull is released, before any reply arrives.
        assertTrue(texts(m).contains(str(R.string.platform_list_refreshing)));
        TestSupport.waitUntil(() -> !texts(m).contains(str(R.string.platform_list_refreshing)));
        // the header may leave the screen before the refresh ends: wait for the refresh itself
        TestSupport.waitUntil(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.platform_list_header_content).getVisibility() == View.GONE);
        scrollToEnd(list);
        // Five pushes fit on one page, so the first scroll to the end reaches the last page.
        waitText(m, str(R.string.platform_list_no_more)); // all five pushes came on the first page
        list.performItemClick(null, 1, 0);
        // Position 0 is the list header, so position 1 is the newest push.
        assertEquals("天津市发布新一轮惠民政策", infoTitle(opened(ArticleActivity.class)));
    }
}
