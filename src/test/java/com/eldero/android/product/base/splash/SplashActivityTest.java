/*
 * Robolectric tests that drive the splash screen through several launches against the stub
 * backend. Each launch replaces the splash field, and started() and the skip and save views are
 * read from that field, so it must point at the current launch first. Preferences persist across
 * launches within a test, so the answers given to the dialogs on one launch decide what the next
 * launch shows. firstLaunch checks the consent flow and the countdown timing. splashAd checks that
 * a picture downloaded on one launch is shown, opened and saved on the next.
 */
package com.eldero.android.product.base.splash;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The launch that started() inspects; it is reassigned on every launch, so activities started
     * by an earlier launch are not seen.
     */
    private SplashActivity splash;

    @Before
    public void server() throws Exception {
        // Runs before each test so the backend the splash talks to is up before any activity is
        // created.
        TestSupport.server();
    }

    private String started() {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so two calls in a row give two
        // successive starts, as on the lines that check the ad page and then home. A start without
        // a URL extra gives, for example, "...HomeSlideActivity null", because the null extra is
        // concatenated as text.
        return next == null ? null : next.getComponent().getClassName() + " " + next.getStringExtra("URL");
    }

    /**
     * Fails unless the newest dialog is showing and has the given text somewhere in its views;
     * returns the dialog so its buttons can be clicked.
     */
    private static Dialog dialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(TestSupport.texts(d.getWindow().getDecorView()).contains(text));
        return d;
    }

    /** First launch: privacy dialog (links, Cancel, back next launch, Agree), notice, phone-state request, countdown, Skip. */
    @Test
    public void firstLaunch() throws Exception {
        splash = Robolectric.setupActivity(SplashActivity.class);
        Dialog privacy = dialog("用户协议和隐私政策");
        TextView message = privacy.findViewById(R.id.tv_message);
        Spanned tip = (Spanned) message.getText();
        ClickableSpan[] links = tip.getSpans(0, tip.length(), ClickableSpan.class);
        // Each entry is the link text, a space, then the page it must open; split(" ") gives [0]
        // for the text check and [1] for the URL check.
        String[] pages = {"《用户服务协议》 http://portal.example/privacyservices/yhfwxy.html",
                "《用户隐私政策》 http://portal.example/privacyservices/yhyszc.html"};
        for (int i = 0; i < 2; i++) {
            // Waits longer than DoubleClickUtils' 500 ms interval before each click.
            TestSupport.idle(600);
            links[i].onClick(message);
            String link = tip.subSequence(tip.getSpanStart(links[i]), tip.getSpanEnd(links[i])).toString();
            assertEquals(WebviewActivity.class.getName() + " " + pages[i].split(" ")[1], started());
            assertEquals(pages[i].split(" ")[0], link);
        }
        // Cancel closes the splash without accepting, so the next launch asks again.
        privacy.findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());

        splash = Robolectric.setupActivity(SplashActivity.class);
        dialog("用户协议和隐私政策").findViewById(R.id.tv_agree).performClick();
        dialog("示例应用使用权限说明提示").findViewById(R.id.tv_agree).performClick();
        // Agreeing to the permission notice is what leads to the phone-state request.
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_jump_rl).getVisibility());
        // Drops any start that is still queued, so the countdown checks below see only what the
        // countdown starts.
        shadowOf(splash).clearNextStartedActivities();
        // The countdown must not have finished after 3.5 s, and it must have opened home by 4.2 s.
        TestSupport.idle(3500);
        assertNull(started());
        TestSupport.idle(700);
        assertEquals(HomeSlideActivity.class.getName() + " null", started());
        assertTrue(splash.isFinishing());

        // A third launch must not create a new dialog, because consent was recorded on the second
        // launch.
        Dialog last = ShadowDialog.getLatestDialog();
        splash = Robolectric.setupActivity(SplashActivity.class);
        assertSame(last, ShadowDialog.getLatestDialog());
        // Skip opens home at once, without waiting for the countdown.
        splash.findViewById(R.id.splash_jump_rl).performClick();
        assertEquals(HomeSlideActivity.class.getName() + " null", started());

        // Home pressed during the countdown: the splash waits, and on return it goes on to home
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = left.get();
        shadowOf(splash).clearNextStartedActivities();
        // While stopped for 4.5 s, longer than a full countdown, the splash neither opens home nor
        // finishes; after it resumes, home opens within 4.1 s.
        left.pause().stop();
        TestSupport.idle(4500);
        assertNull(started());
        assertFalse(splash.isFinishing());
        left.restart().resume();
        TestSupport.idle(4100);
        assertEquals(HomeSlideActivity.class.getName() + " null", started());
    }

    /** The server's picture is downloaded, shown on the next launch with its text; tap opens the link; save stores it. */
    @Test
    public void splashAd() throws Exception {
        // The first launch after consent has no picture yet, so the save button starts hidden and
        // appears only once the background download finishes.
        splash = Robolectric.setupActivity(SplashActivity.class);
        dialog("用户协议和隐私政策").findViewById(R.id.tv_agree).performClick();
        dialog("示例应用使用权限说明提示").findViewById(R.id.tv_agree).performClick();
        View firstSave = splash.findViewById(R.id.splash_download_iv);
        assertEquals(View.GONE, firstSave.getVisibility());
        TestSupport.waitUntil(() -> firstSave.getVisibility() == View.VISIBLE);

        // The second launch finds the downloaded picture already present, so save is visible
        // straight away.
        splash = Robolectric.setupActivity(SplashActivity.class);
        View save = splash.findViewById(R.id.splash_download_iv);
        assertEquals(View.VISIBLE, save.getVisibility());
        ImageView picture = splash.findViewById(R.id.splash_bg_iv);
        TextView title = splash.findViewById(R.id.splash_title_tv);
        // The picture and its title are loaded asynchronously, so the checks wait until both have
        // arrived.
        TestSupport.waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable && title.getText().length() > 0);
        // the downloaded picture's colour (shown as RGB 565)
        int shown = ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0);
        int downloaded = BitmapFactory.decodeFile(new SplashModel().getLocalPic()).getPixel(0, 0);
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is skipped. The delta of 8 allows
        // for RGB 565, which keeps only 5 bits of red and blue. For example, 0xC9 kept as 25 comes
        // back as 0xC8 or 0xCE, depending on how the bits are widened, and both are within 8.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(downloaded >> shift & 0xff, shown >> shift & 0xff, 8);
        }
        shadowOf(splash).clearNextStartedActivities();
        assertEquals("示例应用 · 你身边的政务服务", title.getText().toString());
        // One tap starts two activities in order: the ad page, then home behind it.
        picture.performClick();
        assertEquals(WebviewActivity.class.getName() + " http://api.example/stub/page/ad.html", started());
        assertEquals(HomeSlideActivity.class.getName() + " null", started());

        File album = new File(Environment.getExternalStorageDirectory(), "Pictures/jmportal");
        assertFalse(album.exists());
        // Permission is granted in advance so that save writes directly instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        save.performClick();
        File cached = new File(new SplashModel().getLocalPic());
        assertTrue(cached.length() > 0);
        // The album copy must have the same length as the cached download.
        assertEquals(cached.length(), album.listFiles()[0].length());
    }
}
