/*
 * Connects the comment screen to three models: the comment model for listing and posting, the user
 * model for the login id, and the praise model for likes. Each request method starts an
 * asynchronous call and, in its callback, calls a single method on the view that the base
 * presenter holds. The other overload of each callback is left empty. Results therefore arrive
 * only after the request method has returned.
 */
package com.eldero.android.product.base.comment.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.praise.PariseModel;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.base.praise.PariseRequestCallback;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;

import java.util.List;

public class CommentPresenter extends BasePresenterImp<CommentConstract.View> implements CommentConstract.Presenter {

    private CommentModel mCommentModel = new CommentModel();
    private UserModel mUserModel = new UserModel();
    private PariseModel mPariseModel = new PariseModel();
    @Override
    public void requestRefreshList(String titleId, String resourceId, String lastId) {
        // A refresh always sends parent id "0" and page type 0.
        mCommentModel.requestCommentList(titleId, resourceId, "0", lastId,0, new CommentConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<CommentEntity.InfolistBean> list) {
                 // A null or empty page shows the no-data state with a blank message, which keeps
                 // it apart from the failure case that passes a message.
                 if (list != null && list.size() > 0) {
                     view.showRefreshList(list);
                 } else {
                     view.showRefreshNoData("");
                 }

            }

            @Override
            public void requestSuccessed(String result) {

            }

            @Override
            public void requestFailed(String message) {
                view.showRefreshNoData(message);
            }
        });
    }

    @Override
    public void requestMoreList(String titleId, String resourceId, String parentId, String lastId) {
        mCommentModel.requestCommentList(titleId, resourceId, parentId, lastId, 1, new CommentConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<CommentEntity.InfolistBean> list) {
                // The page is passed on unchecked, so an empty page reaches showMoreList rather
                // than showMoreNoData.
                view.showMoreList(list);
            }

            @Override
            public void requestSuccessed(String result) {

            }

            @Override
            public void requestFailed(String message) {
                view.showMoreNoData(message);
            }
        });
    }

    @Override
    public void submitCommnet(String titleId, String resourceId, String context, String address, String ctype) {
        UserInfoEntity userInfo = mUserModel.getUserInfo();
        // Without stored user info, the login name is sent as an empty string.
        String lgname = "";
        if (userInfo != null) {
            lgname = userInfo.getLoginid();
        }
        mCommentModel.requestComment(titleId, resourceId, context, address, lgname,ctype, new CommentConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<CommentEntity.InfolistBean> list) {

            }

            @Override
            public void requestSuccessed(String result) {
                // The string is the server's autoaudit value: "true" shows the plain success text,
                // "false" shows the awaiting-review text, and any other value updates nothing.
                if ("true".equals(result)) {
                    view.refreshComment("评论成功", true);
                } else if ("false".equals(result)) {
                    view.refreshComment("评论成功，待审核", false);
                }
            }

            @Override
            public void requestFailed(String message) {
                view.showFailedToast(message);
            }
        });
    }

    @Override
    public void requestParise(String titleId, String resourceId, int pariseType, final int position) {
        // The position is kept only so the view knows which row to refresh once the like succeeds.
        mPariseModel.requestParise(titleId, resourceId, pariseType, new PariseRequestCallback() {
            @Override
            public void requestSuccessed() {
                view.refreshParise(position);
            }

            @Override
            public void requestFailed(String message) {
                view.showFailedToast(message);
            }

            @Override
            public void requestSuccessed(PariseNumEntity entity) {

            }
        });
    }
}
