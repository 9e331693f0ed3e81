package com.eldero.android.product.base;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.eldero.android.platform.widget.SingleLayoutListView;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Area B tests: open screens as the app does and read what they show. */
public final class InfoScreens {

    private InfoScreens() {
    }

    /** A resource channel opened in WrapFragmentActivity; the fragment comes from FragmentFactory. */
    public static Activity channel(String id, String coltype, String commontype, String inventtype, String bannerid, String issearch) throws Exception {
        IndexFrameEntity.ChannelsBean c = new IndexFrameEntity.ChannelsBean();
        c.setId(id);
        c.setName("栏目" + id);
        c.setType("1");
        c.setColtype(coltype);
        c.setCommontype(commontype);
        c.setInventtype(inventtype);
        c.setBannerid(bannerid);
        c.setIssearch(issearch);
        WrapFragmentActivity.intent(Robolectric.buildActivity(Activity.class).setup().get(), c);
        return next();
    }

    /** Opens an info by its type as a list row does, with the info as the server details it (as a push does). */
    public static Activity open(String infoId) throws Exception {
        TestSupport.server();
        InfoListEntity.InfoEntity[] found = new InfoListEntity.InfoEntity[1];
        new InfoListModel().requestInfoDetail("", infoId, new InfoListConstract.RequestDataCallback() {
            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
            }

            public void requestFailed(String msg) {
            }

            public void getNewsNum(String infoNum) {
            }

            public void requestDetailSuccess(InfoListEntity.InfoEntity entity) {
                found[0] = entity;
            }
        });
        TestSupport.waitUntil(() -> found[0] != null);
        ListIntentMethod.intentActivity(Robolectric.buildActivity(Activity.class).setup().get(), found[0], "");
        return next();
    }

    /** Starts the activity the app asked for last. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static String texts(Activity a) {
        return TestSupport.texts(a.getWindow().getDecorView());
    }

    public static void waitText(Activity a, String text) throws Exception {
        try {
            TestSupport.waitUntil(() -> texts(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in:\n" + texts(a));
        }
    }

    /** Drags the list down from its top and lets go. */
    public static void pull(SingleLayoutListView lv) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
        }
    }

    /** Scrolls the list to its last row and stops there. */
    public static void toEnd(SingleLayoutListView lv) {
        lv.setSelection(lv.getCount() - 2);
        TestSupport.idle(100);
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
