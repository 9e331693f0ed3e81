/*
 * Fetches information items through InfoListModel and hands them to the attached view, which shows
 * them as a banner, a refreshed list or a loaded-more list. queryInfoList reads from the model
 * synchronously. requestRefresh and requestMore pass callbacks that the model invokes later. Every
 * callback checks the view field for null first, so a result that arrives when no view is attached
 * is dropped.
 */
package com.eldero.android.product.base.infolist.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

public class InfoListPresenter extends BasePresenterImp<InfoListConstract.View> implements InfoListConstract.Presenter {
    private InfoListModel mInfoListModel;

    public InfoListPresenter() {
        mInfoListModel = new InfoListModel();
    }

    @Override
    public void queryInfoList(String cateId, int count, boolean isBanner) {
        // Takes the model's stored list directly; a null or empty result leaves the view
        // untouched, so nothing on screen is cleared.
        List<InfoListEntity.InfoEntity> mList = mInfoListModel.queryInfoList(cateId, count);
        if (mList != null && mList.size() > 0) {
            if (view != null) {
                if (isBanner) {
                    view.showBannerList(mList);
                } else {
                    view.showLocalList(mList);
                }
            }
        }
    }

    @Override
    public void requestRefresh(String cateId, int count, final boolean isBanner) {
        // Top id, order id and time are blank on refresh. Refresh passes 1 in the argument where
        // requestMore passes 2.
        mInfoListModel.requestInfoList(cateId, "", "", "", 1, count, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
                // Banner callers receive the refreshed list through showBannerList and other
                // callers through showRefreshList; only this refresh path reports the count of new
                // items.
                if (view != null) {
                    if (isBanner) {
                        view.showBannerList(list);
                    } else {
                        view.showRefreshList(list);
                    }
                }
            }

            @Override
            public void requestFailed(String msg) {
                if (view != null) {
                    view.showRefreshError();
                }
            }

            @Override
            public void getNewsNum(String infoNum) {
                if (view != null) {
                    // Builds the top notice text around the server's count, e.g. infoNum "5" gives
                    // "有5条数据更新".
                    view.showTopMessage("有" + infoNum + "条数据更新");
                }
            }

            @Override
            public void requestDetailSuccess(InfoListEntity.InfoEntity entity) {

            }
        });
    }

    @Override
    public void requestMore(String cateId, String topId, String orderId, String time, int type, int count) {
        // The caller's topId, orderId and time are forwarded together with 2. New-item counts and
        // detail results are ignored on this path, and a failure only reaches the view through
        // showMoreError.
        mInfoListModel.requestInfoList(cateId, topId, orderId, time, 2, count, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
                if (view != null) {
                    view.showMoreInfoList(list);
                }
            }

            @Override
            public void requestFailed(String msg) {
                if (view != null) {
                    view.showMoreError();
                }
            }

            @Override
            public void getNewsNum(String infoNum) {

            }

            @Override
            public void requestDetailSuccess(InfoListEntity.InfoEntity entity) {

            }
        });
    }
}
