/*
 * Makes the comment HTTP calls through xUtils and reports both of them to a RequestDataCallback. A
 * GET fetches a page of comments, and its parsed info list goes back through the list overload. A
 * form POST submits a new comment, and the autoaudit string from its JSON reply goes back through
 * the string overload. Failures in either call reach requestFailed with a message, while a
 * cancelled call invokes neither callback method.
 */
package com.eldero.android.product.base.comment.mvp;

import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.Date;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentModel {

    /**
     * 请求评论列表数据
     * @param titleId
     * @param resourceId
     * @param parentId
     * @param lastId
     * @param pageType //0：下拉刷新  1:加载更多
     * @param callback
     */
    public void requestCommentList(String titleId, String resourceId, String parentId, String lastId, final int pageType,final CommentConstract.RequestDataCallback callback) {
        // All paging values go into the URL built by BaseRequestUrl, so this GET carries no body.
        String commentListUrl = BaseRequestUrl.getInstance().getCommentListUrl(titleId,resourceId,parentId,lastId,pageType);
        RequestParams params = new RequestParams(commentListUrl);
        x.http().get(params, new Callback.CommonCallback<CommentEntity>() {
            @Override
            public void onSuccess(CommentEntity commentEntity) {
                // The CommonCallback type parameter makes xUtils convert the body into a
                // CommentEntity before this runs; only its info list is forwarded.
                callback.requestSuccessed(commentEntity.getInfolist());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any network or conversion error is reported with the app's generic data-error
                // string, read through the library's global context.
                callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 评论
     * @param titleId
     * @param resourceId
     * @param context
     * @param address
     * @param lgname
     * @param ctype
     * @param callback
     */
    public void requestComment(String titleId, String resourceId, String context, String address, String lgname, String ctype, final CommentConstract.RequestDataCallback callback) {
        String commentUrl = BaseRequestUrl.getInstance().getCommentUrl();
        RequestParams params = new RequestParams(commentUrl);
        params.addBodyParameter("siteid","21");
        // Client type "3" is the code that the list adapter labels as the Android client.
        params.addBodyParameter("clienttype","3");
        params.addBodyParameter("uuid",BaseConfig.UUID);
        params.addBodyParameter("version","4.0.1");
        params.addBodyParameter("titleid", titleId);
        params.addBodyParameter("resourceid", resourceId);
        params.addBodyParameter("context", context);
        params.addBodyParameter("address", address);
        params.addBodyParameter("lgname", lgname);
        params.addBodyParameter("ctype", ctype);
        // One Date feeds both uniquecode and tokenuuid, so the two carry the same millisecond
        // value.
        Date currentDate = new Date();
        params.addBodyParameter("uniquecode", ""+currentDate.getTime());
        // The token is the MD5 of that millisecond value, a fixed string and the device UUID,
        // joined in that order.
        params.addBodyParameter("tokenuuid", MD5.md5(currentDate.getTime()+"YOUR_TOKEN_SALT"+BaseConfig.UUID));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Only a result field that is exactly "true" counts as success; a missing
                    // field defaults to "" and is treated as a failure.
                    if ("true".equals(object.optString("result", ""))) {
                        // The autoaudit value, or "" if it is absent, is passed on; the presenter
                        // treats "true" as published and "false" as awaiting review.
                        callback.requestSuccessed(object.optString("autoaudit",""));
                    } else {
                        String msg = object.optString("message","");
                        // A reply without a message falls back to a fixed comment-failed text.
                        if (msg == null || "".equals(msg)) {
                            callback.requestFailed("评论失败");
                        } else {
                            callback.requestFailed(msg);
                        }
                    }
                } catch (Exception e) {
                    // A body that is not JSON is logged and reported as a failure.
                    e.printStackTrace();
                    callback.requestFailed("评论失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed("评论失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
