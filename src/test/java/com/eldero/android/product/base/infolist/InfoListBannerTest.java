/*
 * Drives a channel screen whose banners sit above its list through three runs. The first run uses
 * the stub server: it waits for content, lets the pager turn by itself, and checks that the title
 * and dots follow, then clicks the banner on screen and a row. The second run holds the banner and
 * list replies of a local HttpServer on two latches, so the test decides which reply arrives first
 * and when. The third run uses a seeded server whose refresh leaves one banner.
 */
package com.eldero.android.product.base.infolist;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.InfoScreens;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.article.fragment.ArticleFragment;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoListBannerTest {

    @Test
    public void bannerList() throws Exception {
        TestSupport.server();
        Activity a = InfoScreens.channel("11", "2", "2", "", "900", "0");
        // banners of 900 above the list of 11
        TestSupport.waitText(a, "天津地铁新线开通运营");
        // TestSupport.texts joins the screen's texts with newlines, so startsWith pins the first
        // banner's title right after the column name.
        TestSupport.waitUntil(() -> TestSupport.texts(a).startsWith("栏目11\n海河沿岸夜景图集\n"));
        ViewGroup dots = (ViewGroup) a.findViewById(R.id.dian);
        // There is one dot per banner, and the first dot starts selected.
        assertEquals(2, dots.getChildCount());
        assertEquals(R.drawable.infolist_banner_select, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        // the pager turns by itself; title and dot follow
        ViewPager vp = (ViewPager) a.findViewById(R.id.infolist_banner_viewpager);
        // Five idle seconds are enough for the pager's own timer to start the next slide.
        TestSupport.idle(5000);
        // Nothing draws under Robolectric, so computeScroll is called by hand to land the slide on
        // page 1 before the title and dots are read.
        vp.computeScroll(); // the last frame of the slide (nothing draws here)
        assertTrue(TestSupport.texts(a).startsWith("栏目11\n防汛专题\n"));
        assertEquals(R.drawable.infolist_banner_select, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.infolist_banner_normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        // the banner shown opens its topic, a row its article
        TestSupport.idle(600);
        // A ViewPager keeps its off-screen pages as children too, so only the child whose left
        // edge equals the scroll offset gets clicked; clicking every child would start several
        // activities.
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
                vp.getChildAt(i).performClick();
            }
        }
        // getNextStartedActivity takes the oldest intent not yet consumed, so each later check
        // sees only its own click.
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("601", topic.getBundleExtra(WrapFragmentActivity.BUNDLE_ZT).getString(WrapFragmentActivity.ZT_ID));
        TestSupport.idle(600);
        ((ListView) a.findViewById(R.id.infolist)).performItemClick(null, 2, 0);
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("天津地铁新线开通运营", ((InfoListEntity.InfoEntity) article.getParcelableExtra(ArticleFragment.INFO_ENTITY)).getInfotitle());
        // the kept list and banners, sliding, then a banner reply that is empty while the list's is
        // still on its way: the list shows no no-data text, and the slide's next frame no crash
        CountDownLatch bannerReply = new CountDownLatch(1);
        CountDownLatch listReply = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, read back below.
        HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets both held requests wait at the same time; HttpServer's default
        // executor runs handlers one at a time, so a blocked banner reply would stall the list
        // request.
        late.setExecutor(Executors.newCachedThreadPool());
        late.createContext("/", ex -> {
            // The trailing & stops a longer id such as 9000 from counting as the banner request.
            boolean banner = ex.getRequestURI().getQuery().contains("resourceid=900&");
            try {
                (banner ? bannerReply : listReply).await();
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so the interruption is wrapped.
                throw new IOException(e);
            }
            if (banner) {
                // The banner reply is a success carrying zero banners.
                byte[] body = "{\"flag\":\"0\",\"resource\":[{\"resourceid\":\"900\",\"infonum\":\"0\",\"resourcetitle\":[]}]}".getBytes("UTF-8");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            } else {
                // A length of -1 sends the 503 with no body.
                ex.sendResponseHeaders(503, -1);
            }
            ex.close();
        });
        late.start();
        // The following requests are expected to reach this handler.
        System.setProperty("http.proxyPort", String.valueOf(late.getAddress().getPort()));
        Activity kept = InfoScreens.channel("11", "2", "2", "", "900", "0");
        // This text can only come from the kept data, since the held server has answered nothing
        // yet.
        TestSupport.waitText(kept, "天津地铁新线开通运营");
        ViewPager keptVp = (ViewPager) kept.findViewById(R.id.infolist_banner_viewpager);
        // This starts a slide that is still in flight when the banners are emptied.
        TestSupport.idle(5000);
        bannerReply.countDown();
        // Waits until the empty banner reply has emptied the pager's adapter.
        TestSupport.waitUntil(() -> keptVp.getAdapter().getCount() == 0);
        assertEquals(View.GONE, kept.findViewById(R.id.info_nodata_tv).getVisibility());
        keptVp.computeScroll(); // the last frame of the slide
        // The list reply is released last so its handler thread ends before stop(0) shuts the
        // server down at once.
        listReply.countDown();
        late.stop(0);
        // the two banners kept, then a refresh that leaves one (info 1007 leaves 900): no dots
        StubServer other = TestSupport.server(seed -> seed.getAsJsonArray("infos").get(7).getAsJsonObject().addProperty("res", "101"));
        Activity again = InfoScreens.channel("11", "2", "2", "", "900", "0");
        TestSupport.waitUntil(() -> ((ViewPager) again.findViewById(R.id.infolist_banner_viewpager)).getAdapter().getCount() == 1);
        assertEquals(View.GONE, again.findViewById(R.id.item_relative1).getVisibility());
        other.stop();
    }
}
