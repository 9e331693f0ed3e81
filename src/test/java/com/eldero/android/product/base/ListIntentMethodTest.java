/*
 * Checks that each info in the home screen's list opens the screen its type calls for, and that
 * the screen shows that info. Each row is found by title and tapped. The started intent's class is
 * then compared, and the screen is built from that same intent. pages() adds the HTML given to
 * WebViews to the visible texts, so content shown as a page also counts. The stub server starts
 * before each test.
 */
package com.eldero.android.product.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListIntentMethodTest {

    @Before
    public void server() throws Exception {
        TestSupport.server();
    }

    /** The pages the WebViews in the tree were given. */
    private static String pages(View view) {
        // Starting empty and appending each child's result gives all loadDataWithBaseURL data in
        // the subtree, in tree order. A view without such a load adds nothing.
        String page = "";
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            page = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            page += pages(((ViewGroup) view).getChildAt(i));
        }
        return page;
    }

    /** Tapping each info of the home screen's 推荐 list opens the screen its info type names, showing that info. */
    @Test
    public void infoOpensItsScreen() throws Exception {
        HomeSlideActivity home = Robolectric.setupActivity(HomeSlideActivity.class);
        TestSupport.waitUntil(() -> home.findViewById(R.id.infolist) != null
                && TestSupport.texts(home.findViewById(R.id.infolist)).contains("天津地铁新线开通运营"));
        ListView list = home.findViewById(R.id.infolist);
        // Each case holds a row title, the expected screen class and a text that screen must show.
        // Map and street screens show an address or a coordinate, and topics show the topic title
        // and a first item joined by a newline, as texts() joins them.
        Object[][] cases = {
                {"天津地铁新线开通运营", ArticleActivity.class, "天津地铁新线开通运营"},
                {"海河沿岸夜景图集", PhotoBrowseActivity.class, "海河沿岸夜景图集"},
                {"政务服务网上办事指南", WebviewActivity.class, "政务服务网上办事指南"},
                {"城市宣传片：你好，天津", ArticleActivity.class, "城市宣传片：你好，天津"},
                {"市民服务中心位置", LBSMapActivity.class, "天津市河西区友谊路"},
                {"五大道街景", LBSStreetActivity.class, "纬度：39.115"},
                {"防汛专题", WrapFragmentActivity.class, "防汛专题\n夏季防汛安全须知"},
                {"城市更新专题", WrapFragmentActivity.class, "城市更新\n专题要闻"},
        };
        for (Object[] c : cases) {
            int row = 0;
            // Rows that are not an InfoEntity, such as a list header, are skipped while searching
            // for the title.
            while (!(list.getItemAtPosition(row) instanceof InfoListEntity.InfoEntity)
                    || !c[0].equals(((InfoListEntity.InfoEntity) list.getItemAtPosition(row)).getInfotitle())) {
                row++;
            }
            TestSupport.idle(600);
            // A null view and id 0 still reach the list's item click listener with the row
            // position.
            list.performItemClick(null, row, 0);
            Intent next = shadowOf(home).getNextStartedActivity();
            // The case title is the assertion message, so a failure names the row that opened the
            // wrong screen.
            assertEquals(c[0].toString(), ((Class<?>) c[1]).getName(), next.getComponent().getClassName());
            // The screen is built from the exact intent the tap started, so it reads the extras
            // the app put there.
            Activity screen = Robolectric.buildActivity(((Class<?>) c[1]).asSubclass(Activity.class), next).setup().get();
            View shown = screen.getWindow().getDecorView();
            // The screen counts as showing the info when either its view texts or its WebView data
            // contain the expected text.
            TestSupport.waitUntil(() -> (TestSupport.texts(shown) + pages(shown)).contains(c[2].toString()));
        }
    }
}
