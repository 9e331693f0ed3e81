/*
 * Checks WrapFragmentActivity on two entry paths: a column tapped on the home screen, and a topic
 * started the way a push starts it. open() builds the wrapper from the started intent and checks
 * its title and that wrap_fl holds an InfoListFragment. It then waits until the list shows a given
 * info. After Back, the pushed topic must finish and start the home screen.
 */
package com.eldero.android.product.base;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WrapFragmentActivityTest {

    @Before
    public void server() throws Exception {
        TestSupport.server();
    }

    /** Starts the wrapper screen and waits until its list shows the given info. */
    static WrapFragmentActivity open(Intent intent, String title, String info) throws Exception {
        // Building from the caller's intent means the title and list come only from the extras set
        // by whoever started the screen.
        WrapFragmentActivity wrap = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) wrap.findViewById(R.id.platform_title_tv)).getText().toString());
        assertTrue(wrap.getSupportFragmentManager().findFragmentById(R.id.wrap_fl) instanceof InfoListFragment);
        TestSupport.waitUntil(() -> TestSupport.texts(wrap.findViewById(R.id.wrap_fl)).contains(info));
        return wrap;
    }

    /** A column picked on the home screen and a pushed topic show with their titles; Back from the push returns home. */
    @Test
    public void columnAndPushedTopic() throws Exception {
        HomeSlideActivity home = Robolectric.setupActivity(HomeSlideActivity.class);
        TabLayout tabs = home.findViewById(R.id.home_tablayout);
        // The stub server's channels give five tabs, and index 2 is the one holding the column
        // list.
        TestSupport.waitUntil(() -> tabs.getTabCount() == 5);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        // column_rv exists only after the tab's fragment loads, so the wait checks that it exists
        // and also that its rows arrived.
        TestSupport.waitUntil(() -> home.findViewById(R.id.column_rv) != null
                && TestSupport.texts(home.findViewById(R.id.column_rv)).contains("办事指南"));
        RecyclerView columns = home.findViewById(R.id.column_rv);
        // texts() ends each text with a newline, so a first row holding only its title reads as
        // 办事指南 followed by a newline.
        assertEquals("办事指南\n", TestSupport.texts(columns.getChildAt(0)));
        columns.getChildAt(0).performClick();
        open(shadowOf(home).getNextStartedActivity(), "办事指南", "居住证办理指南");

        // Starting from the application context with "push" as the last argument must add
        // FLAG_ACTIVITY_NEW_TASK to the intent, which the next assertion checks.
        WrapFragmentActivity.intent(RuntimeEnvironment.getApplication(), "601", "防汛专题", 2, "push");
        Intent pushed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((pushed.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        WrapFragmentActivity topic = open(pushed, "防汛专题", "夏季防汛安全须知");
        // Back on a screen opened from a push must finish it and start HomeSlideActivity instead
        // of just closing.
        topic.onBackPressed();
        assertTrue(topic.isFinishing());
        assertEquals(HomeSlideActivity.class.getName(),
                shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }
}
