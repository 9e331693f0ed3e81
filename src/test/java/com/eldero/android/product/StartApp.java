/*
 * Walks the startup chain. It builds the launcher activity found through the package manager, taps
 * agree on up to two dialogs, then polls for the next activity that screen starts. It builds each
 * started activity in turn and prints every screen's visible text, stopping when a screen starts
 * nothing further.
 */
package com.eldero.android.product;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would under Robolectric, its host here: the Application class and the launcher
 * activity from the manifest, against the stub backend; taps through the first-launch dialogs as a user,
 * and prints what each screen shows. README: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Runs first, so the app's very first requests already go to the stub server through the
        // proxy settings.
        TestSupport.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match, resolved the way Android resolves a launcher intent.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity screen = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        // Granted only after setup, so checks during the launcher's creation run without this
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Two passes for dialogs shown one after another; a pass with no showing dialog taps
        // nothing, and if a tap leaves the same dialog open, the second pass taps it again.
        for (int i = 0; i < 2; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show("dialog", TestSupport.texts(dialog.getWindow().getDecorView()));
                dialog.findViewById(R.id.tv_agree).performClick();
            }
        }
        Intent next = null;
        // Up to 100 rounds, each advancing the looper 100 ms and sleeping 20 ms for network
        // threads, so about two seconds of real time at most.
        for (int i = 0; i < 100 && next == null; i++) {
            TestSupport.idle(100);
            Thread.sleep(20);
            next = shadowOf(screen).getNextStartedActivity();
        }
        show(screen.getClass().getSimpleName(), TestSupport.texts(screen.getWindow().getDecorView()));
        while (next != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Each later screen gets a fixed 50 rounds, about one second of real time, for its
            // replies before its text is read.
            for (int i = 0; i < 50; i++) {
                TestSupport.idle(100);
                Thread.sleep(20);
            }
            show(screen.getClass().getSimpleName(), TestSupport.texts(screen.getWindow().getDecorView()));
            // Only an activity started from this screen continues the walk; null ends the loop.
            next = shadowOf(screen).getNextStartedActivity();
        }
    }

    private static void show(String title, String texts) {
        System.out.println("== " + title + "\n" + texts);
    }
}
