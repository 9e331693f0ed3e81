/*
 * Opens a single-article column and waits for its web view to be loaded with HTML data. It checks
 * that the HTML holds the article's title and body and that the progress bar is hidden.
 */
package com.eldero.android.product.base.singleinfo;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.InfoScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleInfoTest {

    @Test
    public void singleArticleColumn() throws Exception {
        TestSupport.server();
        Activity a = InfoScreens.channel("104", "2", "3", "", "", "0");
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.singleinfo_webview));
        // The page is loaded as data with a base URL, not from a URL, so the test polls the
        // shadow's last loadDataWithBaseURL call.
        TestSupport.waitUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        String html = web.getLastLoadDataWithBaseURL().data;
        // Passing the HTML as the message shows the loaded page when the check fails.
        assertTrue(html, html.contains("天津概况") && html.contains("天津地处华北平原东北部"));
        assertEquals(View.GONE, a.findViewById(R.id.singleinfo_progressbar).getVisibility());
    }
}
