/*
 * Sends two xUtils GET requests to URLs built by BaseRequestUrl from a title id, resource id and
 * type: requestNums passes a parsed PariseNumEntity to the callback, while requestParise reads the
 * JSON reply itself. Cancellation and completion are ignored.
 */
package com.eldero.android.product.base.praise;

import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PariseModel {
    /**
     * requestNums calls only requestSuccessed with an entity or requestFailed; the no-argument
     * success comes from requestParise.
     */
    public void requestNums(String titleId, String resourceId, int type, final PariseRequestCallback callback){
        String url = BaseRequestUrl.getInstance().getNumUrl(titleId,resourceId,type);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<PariseNumEntity>() {
            @Override
            public void onSuccess(PariseNumEntity result) {
                callback.requestSuccessed(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors become the generic data_error string; the cause is dropped.
                callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void requestParise(String titleId, String resourceId, int type, final PariseRequestCallback callback){
        String url = BaseRequestUrl.getInstance().getPraiseUrl(titleId,resourceId,type);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing result field reads as "", which matches neither branch, so the
                    // callback is not called; a reply that is not JSON is only printed, also
                    // without a callback.
                    String state = jsonObject.optString("result","");
                    String hint = jsonObject.optString("message","");
                    // For {"result":"true"} requestSuccessed() runs; for
                    // {"result":"false","message":"exists"} requestFailed gets "exists".
                    if("true".equals(state)){
                        callback.requestSuccessed();
                    }else if("false".equals(state)){
                        callback.requestFailed(hint);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request errors report parise_fail, unlike the data_error used for counts.
                callback.requestFailed(UtilsInit.getContext().getString(R.string.parise_fail));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
