/*
 * Walks the user centre from the guest state through login, an avatar change, its menu links and
 * logout. mine() hosts the centre, and login happens on the UserPhoneLogin screen that the avatar
 * tap opens. The host is then paused and resumed before the user's name is checked. The camera
 * path must fail without its permission, and the album path must upload a picked image. Stored
 * UserModel info confirms the upload and, at the end, that logout removed the user.
 */
package com.eldero.android.product.application.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.eldero.android.product.TestSupport.*;
import static com.eldero.android.product.application.ScreenActions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductMineFragmentTest {

    @Test
    public void userCentre() throws Exception {
        SPUtils.init().put("login_type", "1"); // the splash reply's logintype
        ActivityController<WrapFragmentActivity> host = mine();
        Activity a = host.get();
        a.findViewById(R.id.user_avatar_linear).performClick();
        UserPhoneLogin login = next();
        type(login, R.id.user_account_et, "13800138000");
        type(login, R.id.user_password_et, "123456");
        login.findViewById(R.id.user_login_btn).performClick();
        // Login finishes its screen on success, so waiting for isFinishing is the sign that the
        // stub server accepted the account.
        TestSupport.waitUntil(login::isFinishing);
        // The pause and resume give the centre a resume pass after login, before its name label
        // and logout button are read.
        host.pause().resume();
        waitText(a, "测试用户");
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_right_logout).getVisibility());

        // new avatar: the camera is refused without its permission; from the album, uploaded
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only storage is granted, so choosing the camera must show the failure toast while a
        // permission request is still started.
        a.findViewById(R.id.user_avatar_linear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takephoto).performClick();
        waitToast("相机权限申请失败");
        // The platform's permission request shows up as an activity started for result with this
        // action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        a.findViewById(R.id.user_avatar_linear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 40×40 PNG is written so the upload has decodable image data behind the returned
        // URI.
        File photo = new File(a.getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file's URI for the pick intent as RESULT_OK starts the upload, and
        // afterwards the stored head URL must point under /stub/avatar/.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitToast(str(R.string.uploadhead_success));
        assertTrue(new UserModel().getUserInfo().getHeadurl().contains("/stub/avatar/"));

        // ids and screens are parallel arrays. Clicking ids[i] must start screens[i], and opened()
        // takes that intent off the queue, so each check sees only its own start.
        int[] ids = {R.id.mine_myfavor_tv, R.id.mine_subscribe_tv, R.id.mine_message_tv, R.id.mine_offlinedownload_tv,
                R.id.mine_feedback_tv, R.id.mine_setting_tv};
        Class<?>[] screens = {FavoriteActivity.class, SubscribeMyListActivity.class, MessageActivity.class,
                OfflineMyList.class, OpinionActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            opened(screens[i]);
        }

        a.findViewById(R.id.home_right_logout).performClick();
        // Logout asks first, and only the positive button logs out. After that the login prompt
        // returns, the logout button is GONE and no user info is stored.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitText(a, str(R.string.mine_login_now));
        assertEquals(View.GONE, a.findViewById(R.id.home_right_logout).getVisibility());
        assertNull(new UserModel().getUserInfo());
    }
}
