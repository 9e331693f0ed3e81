/*
 * Defines the contract of the comment screen, in three parts. The presenter takes title and
 * resource ids to refresh, page, submit comments and call requestParise. The view receives the
 * resulting lists, no-data messages, the submit outcome and the row position to redraw.
 * RequestDataCallback carries data-layer results back as a list, a raw string or a failure
 * message.
 */
package com.eldero.android.product.base.comment.mvp;

import java.util.List;

public interface CommentConstract {

    interface View {
        void showRefreshList(List<CommentEntity.InfolistBean> list);

        void showMoreList(List<CommentEntity.InfolistBean> list);

        void showRefreshNoData(String msg);

        void showMoreNoData(String msg);

        void refreshComment(String msg, boolean issuccess);

        void refreshParise(int position);

        void showFailedToast(String msg);
    }

    interface Presenter {
        void requestRefreshList(String titleId, String resourceId, String lastId);

        void requestMoreList(String titleId, String resourceId, String parentId, String lastId);

        void submitCommnet(String titleId, String resourceId, String context, String address, String ctype);

        void requestParise(String titleId, String resourceId, int pariseType, int position);
    }

    interface RequestDataCallback {
        void requestSuccessed(List<CommentEntity.InfolistBean> list);

        /**
         * Overloaded with the list variant, so an implementation must handle both a list result
         * and a plain string result.
         */
        void requestSuccessed(String result);

        void requestFailed(String message);
    }
}
