/*
 * Tests the home screen, which loads a version check and the channel list from the stub server,
 * shows the channels as bottom tabs, and caches the list for later starts. The @Before method
 * calls TestSupport.server() for the default seed. The @After method calls it again and stops any
 * customised server kept in other, because the tests change the proxy port or the seed. start
 * builds the activity and returns its tab layout. shown idles briefly and asserts that the
 * fragment with the given tag is visible. settle steps the drawer's slide by hand.
 */
package com.eldero.android.product.base.indexFrame.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.product.base.light.fragment.LightListFragment;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.view.HomeMoreDialog;
import com.fenghj.android.utilslibrary.SPUtils;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeSlideActivityTest {

    private HomeSlideActivity home;
    private StubServer other;

    @Before
    public void server() throws Exception {
        TestSupport.server();
    }

    @After
    public void back() throws Exception {
        TestSupport.server();
        if (other != null) {
            other.stop();
        }
    }

    private TabLayout start() {
        home = Robolectric.setupActivity(HomeSlideActivity.class);
        return home.findViewById(R.id.home_tablayout);
    }

    private Fragment shown(String tag) {
        TestSupport.idle(100);
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
        // Fragments are tagged with their channel's 1-based position as a string, so shown("1") is
        // the first channel.
        assertTrue(f.isVisible());
        return f;
    }

    /** Runs the drawer's slide frames. */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 20; i++) {
            TestSupport.idle(50);
            // computeScroll moves the DrawerLayout's settling slide one step; no drawing pass
            // calls it here, so twenty 50 ms steps are run to give the slide a second.
            drawer.computeScroll();
        }
    }

    private static void proxyPort(int port) {
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** The newer-version prompt, then the channels as tabs, each tab's fragment, "更多" dialog, toolbar buttons. */
    @Test
    public void channelsAsTabs() throws Exception {
        TabLayout tabs = start();
        // Both the five tabs and the version dialog must be present before the dialog is read.
        TestSupport.waitUntil(() -> tabs.getTabCount() == 5 && ShadowDialog.getLatestDialog() != null);
        Dialog version = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(version.getWindow().getDecorView()).contains("发现新版本\n1. 新增政务服务专区\n2. 修复已知问题"));
        version.dismiss();
        assertEquals("首页\n要闻\n服务\n两微一端\n更多\n", TestSupport.texts(home.findViewById(R.id.home_bottom_ll)));
        // Tabs 0 to 3 must show these fragment classes, in order, under tags 1 to 4.
        Class<?>[] kinds = {ColumnScrollFragment.class, InfoListBannerFragment.class, ColumnLevelFragment.class, LightListFragment.class};
        for (int i = 0; i < 4; i++) {
            ((View) tabs.getTabAt(i).getCustomView().getParent()).performClick();
            assertEquals(kinds[i], shown(String.valueOf(i + 1)).getClass());
        }

        ((View) tabs.getTabAt(4).getCustomView().getParent()).performClick();
        // The fifth tab, 更多, does not change the content: fragment 4 stays shown and a
        // HomeMoreDialog opens instead.
        assertTrue(shown("4") instanceof LightListFragment);
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof HomeMoreDialog);
        assertEquals("专题\n网上办事\n我的\n", TestSupport.texts(more.getWindow().getDecorView()));
        GridView grid = more.findViewById(R.id.home_more_gv);
        // Picking the first entry closes the dialog and starts a WrapFragmentActivity; building it
        // from that intent must show the title 专题 and a ColumnMultiFragment.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertFalse(more.isShowing());
        Intent channel = shadowOf(home).getNextStartedActivity();
        WrapFragmentActivity wrap = Robolectric.buildActivity(WrapFragmentActivity.class, channel).setup().get();
        assertEquals("专题", ((TextView) wrap.findViewById(R.id.platform_title_tv)).getText().toString());
        assertTrue(wrap.getSupportFragmentManager().findFragmentById(R.id.wrap_fl) instanceof ColumnMultiFragment);

        home.findViewById(R.id.toolbar_search).performClick();
        assertEquals(SearchInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ArrayList<View> menu = new ArrayList<>();
        // The menu button is found through its content description 菜单.
        home.findViewById(R.id.general_toolbar).findViewsWithText(menu, "菜单", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        menu.get(0).performClick();
        DrawerLayout drawer = home.findViewById(R.id.slide_drawer);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes the drawer, and the activity does not finish.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
    }

    /** A failed load offers reload, which brings the channels; the next start shows the cached channels first. */
    @Test
    public void reloadThenCachedChannels() throws Exception {
        int closed;
        // Binding port 0 gets a free port, and the socket closes at once, which leaves a port
        // number with nothing listening on it; using it as http.proxyPort makes the first load
        // fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        proxyPort(closed);
        TabLayout tabs = start();
        TextView reload = home.findViewById(R.id.home_reload_tv);
        TestSupport.waitUntil(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(0, tabs.getTabCount());
        // Once the server is back, a tap on reload must bring the five channels and hide the
        // reload text.
        TestSupport.server();
        reload.performClick();
        TestSupport.waitUntil(() -> tabs.getTabCount() == 5);
        assertEquals(View.GONE, reload.getVisibility());

        proxyPort(closed);
        // Starting again against the closed port shows five tabs right after setup, taken from the
        // cache, without waiting for a reply.
        TabLayout cached = start();
        assertEquals(5, cached.getTabCount());
        assertTrue(shown("1") instanceof ColumnScrollFragment);
        // The failed refresh only shows a toast: the cached tabs stay and reload stays hidden.
        TestSupport.waitUntil(() -> "数据获取失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, cached.getTabCount());
        assertEquals(View.GONE, home.findViewById(R.id.home_reload_tv).getVisibility());
    }

    /**
     * The version check and the channels against a server with one channel and no newer version, after five channels were cached:
     * no bar, the channel fills the screen, no tab of the cached channels stays, no prompt.
     */
    @Test
    public void oneChannelNoNewerVersion() throws Exception {
        // The full seed, with five channels, is first saved as the cached index_channels_json; the
        // server is then given newversion 4.0.1 and only the seed's second channel.
        other = TestSupport.server(seed -> {
            SPUtils.init().put("index_channels_json", seed.toString());
            seed.getAsJsonObject("version").addProperty("newversion", "4.0.1");
            JsonArray one = new JsonArray();
            one.add(seed.getAsJsonArray("channels").get(1));
            seed.add("channels", one);
        });

        // a cached tab opened before the fresh channels arrive
        ActivityController<HomeSlideActivity> starting = Robolectric.buildActivity(HomeSlideActivity.class).create().start();
        home = starting.get();
        TabLayout tabs = home.findViewById(R.id.home_tablayout);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        starting.resume().visible();
        View content = home.findViewById(R.id.product_home_fl);
        TestSupport.waitUntil(() -> TestSupport.texts(content).contains("天津地铁新线开通运营"));
        // The remaining channel is the one that showed as InfoListBannerFragment in the
        // five-channel test; it is now tagged 1, and the cached tab 3 fragment is gone.
        assertTrue(shown("1") instanceof InfoListBannerFragment);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("3"));
        // With a single channel the bottom bar is hidden, and no version prompt appears.
        assertEquals(View.GONE, home.findViewById(R.id.home_bottom_ll).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
