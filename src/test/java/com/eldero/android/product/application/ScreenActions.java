package com.eldero.android.product.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: start screens as the app does, type, tap and wait for the stub server's reply. */
public final class ScreenActions {

    private ScreenActions() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Application last;

    /**
     * Starts each test on its own empty database: xUtils keeps the open database of an earlier test's
     * application (DbManager.DaoConfig equals by name), so it is closed when a new test starts.
     */
    private static void fresh() throws Exception {
        if (last != app()) {
            last = app();
            x.getDb(MyApplication.daoConfig).close();
        }
        TestSupport.server();
    }

    public static <T extends Activity> ActivityController<T> build(Class<T> c, Intent i) throws Exception {
        fresh();
        return Robolectric.buildActivity(c, i == null ? new Intent(app(), c) : i).setup();
    }

    public static <T extends Activity> T start(Class<T> c) throws Exception {
        return build(c, null).get();
    }

    /** The intent the app started last, checked to open the given class. */
    public static Intent opened(Class<?> c) {
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(c.getName(), i == null || i.getComponent() == null ? null : i.getComponent().getClassName());
        return i;
    }

    /** The user centre as the app shows a channel of type "2" (FragmentFactory gives ProductMineFragment). */
    public static ActivityController<WrapFragmentActivity> mine() throws Exception {
        fresh();
        IndexFrameEntity.ChannelsBean c = new IndexFrameEntity.ChannelsBean();
        c.setId("99");
        c.setName("我的");
        c.setType("2");
        WrapFragmentActivity.intent(Robolectric.buildActivity(Activity.class).setup().get(), c);
        return Robolectric.buildActivity(WrapFragmentActivity.class, opened(WrapFragmentActivity.class)).setup();
    }

    /** Logs in on the phone login screen. */
    public static UserPhoneLogin login(String phone, String password) throws Exception {
        UserPhoneLogin login = start(UserPhoneLogin.class);
        type(login, R.id.user_account_et, phone);
        type(login, R.id.user_password_et, password);
        login.findViewById(R.id.user_login_btn).performClick();
        return login;
    }

    /** The title of the info the started intent carries (ListIntentMethod puts it in INFO_ENTITY). */
    public static String infoTitle(Intent i) {
        return i.<InfoListEntity.InfoEntity>getParcelableExtra("INFO_ENTITY").getInfotitle();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the visible view that shows this text. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in:\n" + TestSupport.texts(root));
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    public static void waitToast(String text) throws Exception {
        try {
            TestSupport.waitUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } catch (AssertionError e) {
            throw new AssertionError("toast \"" + ShadowToast.getTextOfLatestToast() + "\", not \"" + text + "\"");
        }
    }

    public static String str(int id) {
        return app().getString(id);
    }
}
