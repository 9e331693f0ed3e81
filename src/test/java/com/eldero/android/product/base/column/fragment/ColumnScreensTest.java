/*
 * Tests the channel screens whose tabs, pager pages and grids are built from column data served by
 * the stub server and stored locally in the app's xUtils database and SPUtils. Screens are opened
 * with the Screens helpers (topic, home, homeTab), asynchronous loads are awaited with waitUntil,
 * and tab or row texts are compared as comma-joined strings. The manager test saves a changed
 * column order for channel 1 in the database. For that reason forgetChannelOne runs after every
 * test to delete those rows. The hidden-column test also calls it at the start, so that its
 * altered seed, not rows left from another test, decides what is shown.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.activity.ColumnMultiActivity;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.fenghj.android.utilslibrary.SPUtils;
import com.google.gson.JsonElement;

import server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

import static com.eldero.android.product.TestSupport.*;
import static com.eldero.android.product.base.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Channel screens built from columns, against the stub server (seed: channels 1, 2, 80; column 108). */
@RunWith(RobolectricTestRunner.class)
public class ColumnScreensTest {

    /** The manager test changes channel 1 in the local database; later tests get it as the server gives it. */
    @After
    public void forgetChannelOne() throws Exception {
        // Deletes every ResourceEntity row with channelid 1 through the shared daoConfig; rows of
        // other channels are kept.
        x.getDb(MyApplication.daoConfig).delete(ColumnEntity.ResourceEntity.class, WhereBuilder.b("channelid", "=", "1"));
    }

    @Test
    public void scrollChannelShowsATabAndPagePerColumn() throws Exception {
        TestSupport.server();
        FragmentActivity topic = topic("80");
        TabLayout tl = topic.findViewById(R.id.column_tl);
        // Topic channel 80 has two columns, and its tabs are in fixed mode, whereas the home
        // channel below has ten columns and scrolls.
        TestSupport.waitUntil(() -> tl.getTabCount() == 2);
        assertEquals("专题要闻,专题图片", tabs(tl));
        assertEquals(2, ((ViewPager) topic.findViewById(R.id.column_vp)).getAdapter().getCount());
        assertEquals(TabLayout.MODE_FIXED, tl.getTabMode());
        // home's first channel has no manager: every column, hidden ones too, in scrolling tabs
        Fragment first = homeTab(home(), 0);
        TabLayout homeTl = first.getView().findViewById(R.id.column_tl);
        // All ten columns become tabs, including hidden ones, because this channel has no manager
        // to filter them; the drop button is therefore gone.
        TestSupport.waitUntil(() -> homeTl.getTabCount() == 10);
        assertEquals(TabLayout.MODE_SCROLLABLE, homeTl.getTabMode());
        assertEquals(View.GONE, first.getView().findViewById(R.id.column_drop_tb).getVisibility());
        // the stored columns show before (here: without) the server's reply
        System.setProperty("http.proxyPort", "1");
        try {
            assertEquals("专题要闻,专题图片", tabs(topic("80").findViewById(R.id.column_tl)));
        } finally {
            TestSupport.server();
        }
    }

    @Test
    public void managerHidesShowsAndSortsColumnsAndThePagerFollows() throws Exception {
        TestSupport.server();
        FragmentActivity a = topic("1");
        TabLayout tl = a.findViewById(R.id.column_tl);
        ViewPager vp = a.findViewById(R.id.column_vp);
        View drop = a.findViewById(R.id.column_drop_tb), edit = a.findViewById(R.id.column_edit_tb);
        // Channel 1 starts with eight shown columns; 便民网页 and 视频 are listed only in the manager's
        // more list.
        TestSupport.waitUntil(() -> tl.getTabCount() == 8);
        assertEquals("推荐,要闻,通知公告,天津简介,图说,政务公开,办事卡片,专题汇总", tabs(tl));
        // drop toggles the manager panel; its RecyclerViews are looked up only after idle(500),
        // since they are absent while the panel is closed, as the null check after tapping a row
        // shows.
        drop.performClick();
        TestSupport.idle(500);
        RecyclerView mine = a.findViewById(R.id.mine_channel_rv), more = a.findViewById(R.id.more_rv);
        assertEquals(View.GONE, tl.getVisibility());
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("推荐,要闻,通知公告,天津简介,图说,政务公开,办事卡片,专题汇总", rows(mine, R.id.item_name_tv));
        assertEquals("便民网页,视频", rows(more, R.id.item_more_tv));
        // tap a column: the panel closes on its page
        row(mine, 3).findViewById(R.id.item_name_tv).performClick();
        TestSupport.idle(500);
        assertEquals(View.VISIBLE, tl.getVisibility());
        assertEquals(null, a.findViewById(R.id.mine_channel_rv));
        assertEquals(3, vp.getCurrentItem());
        drop.performClick();
        TestSupport.idle(500);
        RecyclerView mine2 = a.findViewById(R.id.mine_channel_rv), more2 = a.findViewById(R.id.more_rv);
        // In edit mode the delete icons appear, but row 0 (推荐) has none, so the first column
        // cannot be removed.
        edit.performClick();
        assertEquals("拖动可以排序", ((TextView) a.findViewById(R.id.column_description_tv)).getText());
        rows(mine2, R.id.item_name_tv);
        assertEquals(View.GONE, row(mine2, 0).findViewById(R.id.item_delete_iv).getVisibility());
        // Removing 要闻 puts it at the head of the more list and drops its tab at once, with no need
        // to close the panel.
        row(mine2, 1).findViewById(R.id.item_delete_iv).performClick();
        assertEquals("要闻,便民网页,视频", rows(more2, R.id.item_more_tv));
        assertEquals("推荐,通知公告,天津简介,图说,政务公开,办事卡片,专题汇总", tabs(tl));
        // The more list now reads 要闻,便民网页,视频, so row 2 is 视频; adding it appends it as the last
        // tab.
        row(more2, 2).performClick();
        assertEquals("推荐,通知公告,天津简介,图说,政务公开,办事卡片,专题汇总,视频", tabs(tl));
        // Dragging row 1 past row 2 swaps 通知公告 and 天津简介, and the tabs follow the new order.
        drag(mine2, 1, 2);
        assertEquals("推荐,天津简介,通知公告,图说,政务公开,办事卡片,专题汇总,视频", rows(mine2, R.id.item_name_tv));
        assertEquals("推荐,天津简介,通知公告,图说,政务公开,办事卡片,专题汇总,视频", tabs(tl));
        drop.performClick();
        assertEquals(View.GONE, edit.getVisibility());
        // kept in the local database: the channel opens again as left
        TabLayout again = topic("1").findViewById(R.id.column_tl);
        TestSupport.waitUntil(() -> again.getTabCount() == 8);
        TestSupport.idle(1000);
        assertEquals("推荐,天津简介,通知公告,图说,政务公开,办事卡片,专题汇总,视频", tabs(again));
    }

    @Test
    public void managerAddsAHiddenColumnWhenNoneIsShown() throws Exception {
        TestSupport.server();
        // Clears channel 1's stored rows so that the order saved by the manager test cannot
        // override the seed used below.
        forgetChannelOne();
        // The seed is edited so that every column whose parid is 1 gets isshow 0, which leaves
        // channel 1 with no shown column.
        StubServer hidden = TestSupport.server(seed -> {
            for (JsonElement c : seed.getAsJsonArray("columns")) {
                if ("1".equals(c.getAsJsonObject().get("parid").getAsString())) {
                    c.getAsJsonObject().addProperty("isshow", "0");
                }
            }
        });
        FragmentActivity a = topic("1");
        TabLayout tl = a.findViewById(R.id.column_tl);
        // allcol_1 reads as the default "-1" until channel 1's columns have been stored, so
        // waiting on it means the manager opens on loaded data.
        TestSupport.waitUntil(() -> !"-1".equals(SPUtils.init().getString("allcol_1", "-1")));
        a.findViewById(R.id.column_drop_tb).performClick();
        TestSupport.idle(500);
        RecyclerView mine = a.findViewById(R.id.mine_channel_rv), more = a.findViewById(R.id.more_rv);
        TestSupport.idle(0);
        // With nothing shown, 推荐 heads the more list, and adding it makes it the only row in mine
        // and the only tab.
        assertEquals("推荐", ((TextView) row(more, 0).findViewById(R.id.item_more_tv)).getText());
        row(more, 0).performClick();
        assertEquals("推荐", rows(mine, R.id.item_name_tv));
        assertEquals("推荐", tabs(tl));
        hidden.stop();
    }

    /** A finger pressed on the name of row from, moved past row to, and lifted. */
    private static void drag(RecyclerView rv, int from, int to) {
        View fromRow = row(rv, from), toRow = row(rv, to);
        // The gesture starts at the centre of the from row and ends a quarter of a row width
        // beyond the to row's left offset; for example, rows 100 wide at lefts 0 and 100 give x 50
        // and dx 125, so it ends at 175, past the to row's centre at 150.
        float x = fromRow.getLeft() + fromRow.getWidth() / 2f, y = fromRow.getTop() + fromRow.getHeight() / 2f;
        float dx = toRow.getLeft() - fromRow.getLeft() + fromRow.getWidth() / 4f, dy = toRow.getTop() - fromRow.getTop();
        long t = SystemClock.uptimeMillis();
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; all events
        // share downTime t so that they form one gesture.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four MOVE events each cover a quarter of the distance, with event times t+1 to t+4 and
        // idle(50) after each; the UP event at t+9 lands on the end point, and idle(500) lets the
        // list settle.
        for (int i = 1; i <= 4; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
            TestSupport.idle(50);
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        TestSupport.idle(500);
    }

    @Test
    public void levelChannelShowsColumnGridAndOpensAColumn() throws Exception {
        FragmentActivity home = home();
        RecyclerView grid = homeTab(home, 2).getView().findViewById(R.id.column_rv);
        // The adapter is null until the load finishes, so it is checked before its count; the
        // third home tab's grid holds three columns.
        TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        assertEquals("办事指南,便民地图,网上办事", rows(grid, R.id.item_level_tv));
        row(grid, 0).performClick();
        FragmentActivity column = next();
        assertEquals("办事指南", title(column));
        // Tapping a grid cell opens a screen titled with the column name that holds an
        // InfoListFragment in wrap_fl.
        assertTrue(column.getSupportFragmentManager().findFragmentById(R.id.wrap_fl) instanceof InfoListFragment);
    }

    @Test
    public void multiColumnListsSubColumnsAndOpensNestedOnesOrTheColumn() throws Exception {
        FragmentActivity home = home();
        Fragment channel = homeTab(home, 0);
        TabLayout tl = channel.getView().findViewById(R.id.column_tl);
        TestSupport.waitUntil(() -> tabs(tl).contains("专题汇总"));
        // The 专题汇总 tab is chosen by its text, so the test does not depend on its position.
        for (int i = 0; i < tl.getTabCount(); i++) {
            if ("专题汇总".equals(tl.getTabAt(i).getText())) {
                tl.getTabAt(i).select();
            }
        }
        ViewPager vp = channel.getView().findViewById(R.id.column_vp);
        TestSupport.idle(500);
        // The current page's fragment is obtained through the pager adapter, because it has no id
        // or tag to look it up by.
        Fragment multi = (Fragment) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem());
        RecyclerView list = multi.getView().findViewById(R.id.column_rv);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("老城厢,更多专题", rows(list, R.id.item_mult_tv));
        row(list, 0).performClick();
        // 老城厢 opens a plain column screen, while 更多专题 has sub-columns of its own and opens another
        // ColumnMultiActivity.
        assertEquals("老城厢", title(next()));
        row(list, 1).performClick();
        FragmentActivity nested = next();
        assertTrue(nested instanceof ColumnMultiActivity);
        assertEquals("更多专题", title(nested));
        RecyclerView sub = nested.findViewById(R.id.column_rv);
        assertEquals("政策问答", rows(sub, R.id.item_mult_tv));
        row(sub, 0).performClick();
        assertEquals("政策问答", title(next()));
        // re-created, as after a rotation: one list of columns, not the restored one under a new one
        FragmentActivity again = Robolectric.buildActivity(ColumnMultiActivity.class, nested.getIntent()).setup().recreate().get();
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.wrap_fl).count());
    }
}
