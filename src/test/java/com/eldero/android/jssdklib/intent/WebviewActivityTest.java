/*
 * Checks that WebviewActivity loads the given page under the given title. Once a second page is in
 * history, the back button steps back in the web view and leaves the activity open, while the
 * close button finishes it.
 */
package com.eldero.android.jssdklib.intent;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static com.eldero.android.product.TestSupport.*;
import static com.eldero.android.product.application.ScreenActions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void page() throws Exception {
        String page = "http://api.example/stub/page/guide.html", link = "http://api.example/stub/page/office.html";
        // Started from a plain activity built here; next() then builds the WebviewActivity the app
        // asked for.
        WebviewActivity.intentActivity(Robolectric.buildActivity(Activity.class).setup().get(), page, "网上办事指南", "0", "0");
        WebviewActivity w = next();
        WebView web = w.findViewById(R.id.cordova_webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(page, shadow.getLastLoadedUrl());
        assertEquals("网上办事指南", ((TextView) w.findViewById(R.id.webview_title)).getText().toString());

        // Two history entries let the web view go back, so back should go to the earlier page
        // instead of closing.
        shadow.pushEntryToHistory(page); // a link followed in the page
        shadow.pushEntryToHistory(link);
        shadow.performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(link);
        // Polls the looper until the close button shows, which means the activity has handled the
        // load.
        TestSupport.waitUntil(() -> w.findViewById(R.id.top_close_r1).getVisibility() == View.VISIBLE);
        w.findViewById(R.id.top_back_rl).performClick();
        // Exactly one goBack call and no finish prove that back stayed inside the page.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(w.isFinishing());
        // Close finishes the activity even though history remains.
        w.findViewById(R.id.top_close_r1).performClick();
        assertTrue(w.isFinishing());
    }
}
