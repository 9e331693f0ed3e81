/*
 * Exercises WebviewDiyActivity with its WebViewDIYFragment: opening a page through intentActivity,
 * and following a link into a second screen. It also covers the back and close buttons under the
 * two back modes, and a Cordova plugin's activity-result round trip. Each screen is taken from
 * next() after the call that starts it. ShadowWebView records loaded URLs, history and goBack
 * calls, so navigation is checked without a browser.
 */
package com.eldero.android.product.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.fragment.WebViewDIYFragment;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static com.eldero.android.product.TestSupport.*;
import static com.eldero.android.product.application.ScreenActions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** WebViewDIYFragment in its host: the page, its title, links in a new screen, back and close. */
@RunWith(RobolectricTestRunner.class)
public class WebviewDiyActivityTest {

    @Test
    public void page() throws Exception {
        String page = "http://api.example/stub/page/office.html", link = "http://api.example/stub/page/bus.html";
        // The fourth argument is the back mode that the later back check ties to ISGOBACK "1", and
        // the third is the title shown in the top bar.
        WebviewDiyActivity.intentActivity(Robolectric.buildActivity(Activity.class).setup().get(), page, "网上办事", "1", "0");
        WebviewDiyActivity d = next();
        WebView web = d.findViewById(R.id.cordova_webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(page, shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, d.findViewById(R.id.top_rl).getVisibility());
        assertEquals("网上办事", ((TextView) d.findViewById(R.id.webview_title)).getText().toString());

        // Returning true means the client handled the link itself: it opens a new
        // WebviewDiyActivity instead of loading the link in this WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link)); // a link in the page
        WebviewDiyActivity other = next();
        WebView otherWeb = other.findViewById(R.id.cordova_webview);
        assertEquals(link, shadowOf(otherWeb).getLastLoadedUrl());
        // Two history entries give the link-opened page somewhere to go back to, so its back
        // button must call goBack once and leave the screen open.
        shadowOf(otherWeb).pushEntryToHistory(link);
        shadowOf(otherWeb).pushEntryToHistory(page);
        other.findViewById(R.id.top_back_rl).performClick(); // back in the page's history first
        assertEquals(1, shadowOf(otherWeb).getGoBackInvocations());
        other.findViewById(R.id.top_close_r1).performClick();
        assertTrue(other.isFinishing());

        // The first screen gets history too, so the finish below shows that its back mode, not an
        // empty history, made it close.
        shadow.pushEntryToHistory(page);
        shadow.pushEntryToHistory(link);
        d.findViewById(R.id.top_back_rl).performClick(); // ISGOBACK "1": back closes at once
        assertEquals(0, shadow.getGoBackInvocations());
        assertTrue(d.isFinishing());
    }

    /** A plugin (a file picker) starts an activity through the interface Cordova gave it, and gets the result. */
    @Test
    public void pluginResult() throws Exception {
        WebviewDiyActivity.intentActivity(Robolectric.buildActivity(Activity.class).setup().get(),
                "http://api.example/stub/page/office.html", "网上办事", "1", "0");
        WebviewDiyActivity d = next();
        WebViewDIYFragment f = (WebViewDIYFragment) d.getSupportFragmentManager().findFragmentById(R.id.webview_diy_fl);
        // The Cordova interface is reached through the private fields myCordovaWebView and
        // cordova, so renaming either field breaks this lookup.
        CordovaInterface cordova = ReflectionHelpers.getField(ReflectionHelpers.getField(f, "myCordovaWebView"), "cordova");
        // A one-element array lets the anonymous plugin write the request code back to the test.
        int[] got = {0};
        cordova.startActivityForResult(new CordovaPlugin() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                got[0] = requestCode;
            }
        }, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 7);
        // Feeding the started intent back as RESULT_OK must reach the plugin's onActivityResult
        // with the same request code, 7.
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(7, got[0]);
    }
}
