/*
 * Connects the feedback screen to OpinionModel: it loads the first page, loads further pages, and
 * submits new feedback. Each call passes an anonymous RequestCallback that implements only the
 * overload its request fires and leaves the other one empty. List results go to the view's refresh
 * or more-loading methods, and upload results go to its toast methods.
 */
package com.eldero.android.product.application.mvp;

import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.R;

import java.util.List;

public class OpinionPresenter extends BasePresenterImp<OpinionConstract.View> implements OpinionConstract.Presenter {

    private OpinionModel mOpinionModel = new OpinionModel();

    @Override
    public void requestRefresh() {
        // An empty sendtime with type 1 asks for the newest page, and the list replaces what the
        // view shows through showRefresh.
        mOpinionModel.requestList("", 1, new OpinionConstract.RequestCallback() {
            @Override
            public void requestSuccessed(List<OpinionEntity> list) {
                view.showRefresh(list);
            }

            @Override
            public void requestFailed(String msg) {
                // The server's error text is dropped and the view only learns that the refresh
                // failed.
                view.showRefreshError();
            }

            @Override
            public void requestSuccessed(String msg) {

            }
        });
    }

    @Override
    public void requestMore(String sendtime) {
        // Type 2 with the sendtime the view supplies asks for the next older page, which showMore
        // appends.
        mOpinionModel.requestList(sendtime, 2, new OpinionConstract.RequestCallback() {
            @Override
            public void requestSuccessed(List<OpinionEntity> list) {
                view.showMore(list);
            }

            @Override
            public void requestFailed(String msg) {
                view.showMoreError();
            }

            @Override
            public void requestSuccessed(String msg) {

            }
        });
    }

    @Override
    public void uploadFeed(String suggestion, String cellphone) {
        // Offline, the view gets the bad-network toast at once and no request is sent, so the
        // model's server-error path is never reached.
        if (!NetworkUtils.isConnected()) {
            view.toastFailed(UtilsInit.getContext().getString(R.string.bad_net));
            return;
        }
        mOpinionModel.requestUploadfeed(suggestion, cellphone, new OpinionConstract.RequestCallback() {
            @Override
            public void requestSuccessed(String msg) {
                view.toastSuccessed(msg);
            }

            @Override
            public void requestFailed(String msg) {
                view.toastFailed(msg);
            }

            @Override
            public void requestSuccessed(List<OpinionEntity> list) {

            }
        });
    }
}
