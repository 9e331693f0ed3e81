/*
 * Drives the feedback screen against the stub server. An empty submit must raise the empty-content
 * toast. Eleven numbered entries are then submitted one at a time. The list must show the newest
 * entry and the guest name, and after a scroll to the end it must show a second page that holds
 * the oldest entry.
 */
package com.eldero.android.product.application.activity;

import android.widget.EditText;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.platform.widget.SingleLayoutListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.eldero.android.product.TestSupport.*;
import static com.eldero.android.product.application.ScreenActions.*;

@RunWith(RobolectricTestRunner.class)
public class OpinionActivityTest {

    @Test
    public void feedback() throws Exception {
        OpinionActivity o = start(OpinionActivity.class);
        o.findViewById(R.id.opinion_submit_btn).performClick();
        waitToast(str(R.string.opinion_empty));
        EditText content = o.findViewById(R.id.opinion_content_et);
        // The nanoTime suffix makes the text unique to this run, so the later waits match only
        // entries this test submitted.
        String mine = "意见" + System.nanoTime();
        for (int i = 1; i <= 11; i++) { // more than one page
            type(o, R.id.opinion_content_et, mine + "-" + i);
            o.findViewById(R.id.opinion_submit_btn).performClick();
            // The cleared field marks the end of one submit, so each request finishes before the
            // next text is typed.
            TestSupport.waitUntil(() -> content.length() == 0);
        }
        waitToast("提交成功，感谢您的反馈");
        // The list shows each entry after two full-width spaces, so the expected text carries them
        // too.
        waitText(o, "　　" + mine + "-11");
        waitText(o, "游客");

        SingleLayoutListView list = o.findViewById(R.id.opinion_lv);
        TestSupport.waitUntil(() -> list.getCount() >= 12); // header, ten rows, footer
        scrollToEnd(list);
        // A count above 12 shows that scrolling to the end loaded more rows than the first page's
        // header, ten rows and footer.
        TestSupport.waitUntil(() -> list.getCount() > 12);
        list.setSelection(list.getCount() - 2);
        waitText(o, "希望增加公交实时查询功能"); // the oldest, on the second page
    }
}
