/*
 * Works through the search screen. It checks that a blank query only shows a toast, then pages
 * through the results for 市 until an empty page ends them. It then shows that the query was saved
 * to history, refills the box from it, and clears it in a way that lasts when the screen is
 * reopened.
 */
package com.eldero.android.product.base.search.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
public class SearchInfoActivityTest {

    @Test
    public void search() throws Exception {
        SearchInfoActivity s = start(SearchInfoActivity.class);
        waitText(s, "公积金"); // hot words
        // There is no history yet, so the clear button starts hidden.
        assertEquals(View.GONE, s.findViewById(R.id.clearhistory).getVisibility());
        // A query of spaces only counts as blank.
        type(s, R.id.search_et, "  ");
        s.findViewById(R.id.search_tv).performClick();
        waitToast(str(R.string.search_toast_one));

        type(s, R.id.search_et, "市");
        s.findViewById(R.id.search_tv).performClick();
        waitText(s, "天津市发布新一轮惠民政策");
        SingleLayoutListView list = s.findViewById(R.id.list);
        // Twelve rows are the header, ten results and the footer.
        assertEquals(12, list.getCount()); // header, ten infos, footer
        scrollToEnd(list);
        // The second page adds a single result, taking the count from 12 to 13.
        TestSupport.waitUntil(() -> list.getCount() == 13);
        // Position 11 is the eleventh result, the one the second page brought.
        list.setSelection(11);
        waitText(s, "市容环境整治成效通报"); // the oldest match, on the second page
        scrollToEnd(list);
        waitText(s, "没有更多了，点击重试"); // an empty third page ends the list
        list.performItemClick(null, 1, 0);
        assertEquals("天津市发布新一轮惠民政策", infoTitle(opened(ArticleActivity.class)));

        // A new screen shows the query saved by the first one.
        SearchInfoActivity again = start(SearchInfoActivity.class);
        waitText(again, str(R.string.search_history));
        ListView history = again.findViewById(R.id.history_list);
        assertEquals("市", ((TextView) history.getChildAt(0)).getText().toString());
        history.performItemClick(history.getChildAt(0), 0, 0);
        assertEquals("市", ((TextView) again.findViewById(R.id.search_et)).getText().toString());
        again.findViewById(R.id.clearhistory).performClick();
        TestSupport.waitUntil(() -> again.findViewById(R.id.clearhistory).getVisibility() == View.GONE);
        assertEquals(0, history.getCount());
        assertEquals(View.GONE, again.findViewById(R.id.searchhistory_txt).getVisibility());
        TestSupport.idle(100);
        // A third screen also shows no history, so clearing lasted beyond the open screen.
        assertEquals(0, ((ListView) start(SearchInfoActivity.class).findViewById(R.id.history_list)).getCount());
    }
}
