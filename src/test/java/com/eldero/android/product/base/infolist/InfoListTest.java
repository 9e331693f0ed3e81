package com.eldero.android.product.base.infolist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.InfoScreens;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.fenghj.android.utilslibrary.SPUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoListTest {

    @Test
    public void plainList() throws Exception {
        TestSupport.server();
        // a row kept from an earlier visit
        InfoListEntity.InfoEntity cached = new InfoListEntity.InfoEntity();
        cached.setMark("c");
        cached.setResourceId("101");
        cached.setInfotitle("上次缓存的信息");
        cached.setInfoType("1");
        cached.setListType("2");
        cached.setTime("1765000000000");
        x.getDb(MyApplication.daoConfig).delete(InfoListEntity.InfoEntity.class, WhereBuilder.b("resourceid", "=", "101"));
        x.getDb(MyApplication.daoConfig).save(cached);
        // the list opens while the server is busy
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", ex -> ex.sendResponseHeaders(503, -1));
        busy.start();
        System.setProperty("http.proxyPort", String.valueOf(busy.getAddress().getPort()));
        Activity a = InfoScreens.channel("101", "2", "1", "", "", "1");
        TestSupport.waitText(a, "上次缓存的信息");
        busy.stop(0);
        TestSupport.server();
        // pull to refresh: the network list replaces the cache, with the count of news since the last visit
        SPUtils.init().put("infolist_flag_101", "1765840000000");
        SingleLayoutListView lv = (SingleLayoutListView) a.findViewById(R.id.infolist);
        TestSupport.pull(lv);
        TestSupport.waitText(a, "有2条数据更新");
        assertTrue(TestSupport.texts(a).contains("天津地铁新线开通运营"));
        assertFalse(TestSupport.texts(a).contains("上次缓存的信息"));
        TestSupport.idle(2100);
        assertFalse(TestSupport.texts(a).contains("有2条数据更新"));
        // the next page at the end of the list, then nothing more
        TestSupport.scrollToEnd(lv);
        TestSupport.waitText(a, "公积金提取新规解读");
        TestSupport.scrollToEnd(lv);
        TestSupport.waitUntil(() -> "没有更多内容".equals(InfoScreens.toast()));
        assertTrue(TestSupport.texts(a).contains("今日天津：新闻早班车"));
        // a gallery row opens the gallery
        lv.setSelection(0);
        TestSupport.idle(600);
        lv.performItemClick(null, 3, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoBrowseActivity.class.getName(), open.getComponent().getClassName());
        // the search entry searches this column
        TestSupport.idle(600);
        a.findViewById(R.id.search_rl).performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchInfoActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("101", search.getStringExtra("resourceid"));
    }

    @Test
    public void audioRows() throws Exception {
        TestSupport.server();
        // 1015's clip plays two seconds; 1004 becomes an audio row whose file can't be read. The
        // players fail on a call out of state, as a device's do.
        String good = "http://api.example/stub/media/news.mp3";
        String bad = "http://api.example/stub/media/gone.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(good), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad), new IOException("unreachable"));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        StubServer other = TestSupport.server(seed -> {
            seed.getAsJsonArray("infos").get(4).getAsJsonObject().addProperty("listtype", "14");
            seed.getAsJsonArray("infos").get(4).getAsJsonObject().addProperty("audiourl", bad);
        });
        Activity a = InfoScreens.channel("110", "2", "1", "", "", "0");
        TestSupport.waitText(a, "城市宣传片：你好，天津");
        // a file that can't be read: a toast, no crash
        row(a, "城市宣传片").performClick();
        TestSupport.waitUntil(() -> "音频播放失败".equals(InfoScreens.toast()));
        // two quick taps on play: it plays
        row(a, "新闻早班车").performClick();
        row(a, "新闻早班车").performClick();
        TestSupport.waitUntil(() -> icon(a, "新闻早班车") == R.drawable.audio_state_stop);
        // paused, then the unreadable row: the paused player is released, the first row is idle
        row(a, "新闻早班车").performClick();
        ShadowMediaPlayer paused = players.get(players.size() - 1);
        row(a, "城市宣传片").performClick();
        assertEquals(ShadowMediaPlayer.State.END, paused.getState());
        TestSupport.waitUntil(() -> icon(a, "新闻早班车") == R.drawable.audio_state_playing);
        // played to its end: the row is idle again
        row(a, "新闻早班车").performClick();
        TestSupport.waitUntil(() -> icon(a, "新闻早班车") == R.drawable.audio_state_stop);
        TestSupport.idle(2100);
        TestSupport.waitUntil(() -> icon(a, "新闻早班车") == R.drawable.audio_state_playing);
        other.stop();
    }

    /** The audio row whose title holds the text: its play button. */
    private static View row(Activity a, String title) {
        ListView lv = (ListView) a.findViewById(R.id.infolist);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (TestSupport.texts(lv.getChildAt(i)).contains(title)) {
                return lv.getChildAt(i).findViewById(R.id.rl_iv_audio);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static int icon(Activity a, String title) {
        return shadowOf(((ImageView) row(a, title).findViewById(R.id.iv_audio)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void secondListStyle() throws Exception {
        TestSupport.server();
        Activity a = InfoScreens.channel("103", "2", "5", "", "", "0");
        TestSupport.waitText(a, "关于元旦放假安排的通知");
        // its rows open nothing
        ((ListView) a.findViewById(R.id.infolist)).performItemClick(null, 1, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
