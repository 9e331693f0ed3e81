/*
 * Contract for feedback: the presenter loads the first page or a later page and submits feedback,
 * RequestCallback carries list or message results back, and the view shows lists, errors and
 * toasts.
 */
package com.eldero.android.product.application.mvp;

import java.util.List;

/**
 * 意见反馈
 */
public interface OpinionConstract {

    interface View {
        void showRefresh(List<OpinionEntity> list);

        void showRefreshError();

        void showMore(List<OpinionEntity> list);

        void showMoreError();

        void toastSuccessed(String msg);

        void toastFailed(String msg);
    }

    interface Presenter {
        void requestRefresh();

        /**
         * OpinionActivity passes the last item's createtime as this paging cursor.
         */
        void requestMore(String sendtime);

        void uploadFeed(String suggestion, String cellphone);
    }

    interface RequestCallback {
        void requestSuccessed(List<OpinionEntity> list);

        void requestSuccessed(String msg);

        void requestFailed(String msg);
    }
}
