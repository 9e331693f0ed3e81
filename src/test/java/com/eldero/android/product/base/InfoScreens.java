package com.eldero.android.product.base;

import android.app.Activity;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Test helpers: open screens as the app does and read what they show. */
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
        return TestSupport.next();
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
        return TestSupport.next();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
