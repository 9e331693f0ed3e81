/*
 * Writes a 1536-byte file into the external cache, opens the settings screen and checks the cache
 * size label and the clear action. Then it opens the about, guide and recommend screens one after
 * another. It takes each of them from next() after the tap.
 */
package com.eldero.android.product.application.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.config.BaseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static com.eldero.android.product.TestSupport.*;
import static com.eldero.android.product.application.ScreenActions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings: cache size, clear cache, about, help guide, recommend (the version check: CheckVersionTest). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settings() throws Exception {
        // 1536 bytes is 1.5 × 1024, which the screen must show as 1.50KB.
        File cached = new File(app().getExternalCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1536]);
        }
        SettingActivity s = start(SettingActivity.class);
        waitText(s, "1.50KB");
        s.findViewById(R.id.clear_cache_rl).performClick();
        waitToast(str(R.string.navigation_clearcache_success));
        // Clearing must delete the file and also drop the size label, so both are checked.
        assertFalse(cached.exists());
        assertFalse(texts(s).contains("1.50KB"));

        s.findViewById(R.id.navigation_aboutus).performClick();
        waitText(next(), "版本：4.0.1");

        s.findViewById(R.id.navigation_guide).performClick();
        ViewPager pages = next().findViewById(R.id.help_guide_vp);
        // The adapter must hold five guide pages, and a child count above zero shows that at least
        // one page was laid out.
        assertEquals(5, pages.getAdapter().getCount());
        assertTrue(pages.getChildCount() > 0);

        s.findViewById(R.id.navigation_share).performClick();
        TuijianActivity t = next();
        waitText(t, BaseConfig.DownloadUrl);
        t.findViewById(R.id.tuijian_share_btn).performClick();
        // The started intent wraps the real share intent in EXTRA_INTENT, as a chooser does, so
        // the text is read from the inner intent.
        Intent share = shadowOf(t).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(BaseConfig.DownloadUrl));
    }
}
