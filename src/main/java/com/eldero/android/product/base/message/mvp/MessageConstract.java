/*
 * Pairs the push-message screen with its presenter: refresh and load-more results and failures
 * each have their own view method, and queryInfoList shows the last saved list.
 */
package com.eldero.android.product.base.message.mvp;

import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

/**
 * 推送消息列表
 */
public interface MessageConstract {

    interface View {
        void showRefreshList(List<InfoListEntity.InfoEntity> list);

        void showMoreInfoList(List<InfoListEntity.InfoEntity> list);

        void showRefreshError();

        void showMoreError();
    }

    interface Presenter {
        void queryInfoList();

        void requestRefresh();

        void requestMore(String time);
    }
}
