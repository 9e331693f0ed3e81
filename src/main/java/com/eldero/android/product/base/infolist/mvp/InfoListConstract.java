/*
 * Connects an info list presenter with its view. The presenter loads local data, refreshes, and
 * fetches further pages by category id. The view receives lists and banners from cache or network,
 * error signals and a top message. RequestDataCallback carries data-layer results back: a list, a
 * single entry, a count as text or a failure message.
 */
package com.eldero.android.product.base.infolist.mvp;

import java.util.List;

public interface InfoListConstract {

    interface View {
        void showLocalList(List<InfoListEntity.InfoEntity> infoList);

        void showRefreshList(List<InfoListEntity.InfoEntity> infoList);

        void showMoreInfoList(List<InfoListEntity.InfoEntity> infoList);

        void showLocalBanner(List<InfoListEntity.InfoEntity> bannerlist);

        void showBannerList(List<InfoListEntity.InfoEntity> bannerlist);

        void showRefreshError();

        void showMoreError();

        void showTopMessage(String res);
    }

    interface Presenter {
        void queryInfoList(String cateId, int count, boolean isBanner);

        void requestRefresh(String cateId, int count, boolean isBanner);

        /**
         * Paging takes its cursor from the last shown entry; the staggered fragment passes that
         * entry's topId, orderId and time with type 2.
         */
        void requestMore(String cateId, String topId, String orderId, String time, int type, int count);
    }

    interface RequestDataCallback {
        void requestSuccessed(List<InfoListEntity.InfoEntity> list);

        void requestFailed(String msg);

        void getNewsNum(String infoNum);

        void requestDetailSuccess(InfoListEntity.InfoEntity entity);
    }
}
