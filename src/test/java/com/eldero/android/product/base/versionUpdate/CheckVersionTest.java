/*
 * Robolectric test of the settings screen's version check. With a backend whose newest version is
 * already installed, the check only shows a toast. With the default backend, it offers an update;
 * accepting the offer downloads the package with a progress notification and then starts the
 * installer. The package manager is set up beforehand so that an installer activity exists and the
 * downloaded archive's signature matches the app's.
 */
package com.eldero.android.product.base.versionUpdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import server.StubServer;

import static com.eldero.android.product.TestSupport.*;
import static com.eldero.android.product.application.ScreenActions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The version check from the settings screen, and the download and install of a newer version. */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionTest {

    @Test
    public void update() throws Exception {
        SettingActivity s = start(SettingActivity.class);
        // a backend whose newest version is the one the app sends
        StubServer current = TestSupport.server(seed -> seed.getAsJsonObject("version").addProperty("newversion", "4.0.1"));
        try {
            s.findViewById(R.id.navigation_updata).performClick();
            waitToast(str(R.string.check_version_mostnew_app));
        } finally {
            // Stops the up-to-date backend and starts the default one, which the rest of the test
            // expects to offer a newer version.
            current.stop();
            TestSupport.server();
        }

        // a device with a package installer; the downloaded package is signed as the app is
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        // Without an activity that handles VIEW for the package MIME type, the install intent
        // would have nothing to resolve to.
        pm.addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addDataType("application/vnd.android.package-archive");
        pm.addIntentFilterForActivity(installer, apk);
        Signature[] key = {new Signature("0a0b")};
        pm.getInternalMutablePackageInfo(app().getPackageName()).signatures = key;
        // The path where the download is expected to land; setPackageArchiveInfo ties the signed
        // archive info to this exact path.
        File file = new File(app().getExternalCacheDir(), "Download/weidoor_product.apk");
        PackageInfo archive = new PackageInfo();
        archive.signatures = key;
        pm.setPackageArchiveInfo(file.getPath(), archive);

        s.findViewById(R.id.navigation_updata).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(ask.getWindow().getDecorView()).contains("新增政务服务专区"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs one main-looper task so the download's progress notification gets posted before it
        // is checked.
        shadowOf(Looper.getMainLooper()).runOneTask();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is the download progress, with a custom content view.
        Notification progress = shadowOf(nm).getNotification(1);
        assertNotNull(progress.contentView);
        TestSupport.waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // By the time the installer starts, the progress notification must be gone, and the file
        // must be larger than 256 KiB (262144 bytes).
        assertNull(shadowOf(nm).getNotification(1));
        assertTrue(file.length() > 256 * 1024);
    }
}
