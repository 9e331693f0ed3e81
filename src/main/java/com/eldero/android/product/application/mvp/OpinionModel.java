/*
 * Sends user feedback and fetches pages of past feedback from the server as form POSTs through
 * xUtils. Both requests carry the same fixed fields: site, client type, the device UUID, an app
 * version, and the stored user's name, which is empty when no user is stored. Each request also
 * carries a millisecond timestamp and an MD5 token built from that same timestamp. Results come
 * back through OpinionConstract.RequestCallback. The upload uses its String overload of
 * requestSuccessed, and the list request uses its List overload. Cancellation and completion are
 * not reported to the caller.
 */
package com.eldero.android.product.application.mvp;

import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

class OpinionModel {

    void requestUploadfeed(String content, String contact, final OpinionConstract.RequestCallback callback) {
        UserModel userModel = new UserModel();
        UserInfoEntity userInfoEntity = userModel.getUserInfo();
        // Stays empty when no user is stored, so anonymous feedback is still sent with an empty
        // loginname.
        String loginName = "";
        if (userInfoEntity != null) {
            loginName = userInfoEntity.getName();
        }
        String url = BaseRequestUrl.getInstance().responseOpinion();
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("siteid", "21");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", "4.0.1");
        params.addBodyParameter("loginname", loginName);
        params.addBodyParameter("content", content);
        params.addBodyParameter("contact", contact);
        Date date = new Date();
        // The single Date instance is read for both uniquecode and the token, so the two always
        // encode the same millisecond value.
        params.addBodyParameter("uniquecode", "" + date.getTime());
        // Request token: MD5 of timestamp, salt and device UUID
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "<TOKEN_SALT>" + BaseConfig.UUID));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message", "");
                    // getString throws when "result" is absent, and then the failure callback
                    // gets the server-error text. Only the exact string "true" counts as success,
                    // and the message goes to whichever callback is called.
                    if ("true".equals(jsonObject.getString("result"))) {
                        callback.requestSuccessed(message);
                    } else {
                        callback.requestFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.requestFailed(UtilsInit.getContext().getString(R.string.server_error));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure gives the same server-error text as a response that cannot
                // be parsed, so the caller cannot tell the two apart.
                callback.requestFailed(UtilsInit.getContext().getString(R.string.server_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    void requestList(String sendtime, int type, final OpinionConstract.RequestCallback callback) {
        UserModel userModel = new UserModel();
        UserInfoEntity userInfoEntity = userModel.getUserInfo();
        String loginName = "";
        if (userInfoEntity != null) {
            loginName = userInfoEntity.getName();
        }
        // The list URL already carries sendtime, type and loginName as arguments, and the same
        // values are sent again as body parameters.
        String url = BaseRequestUrl.getInstance().responseOpinionlist(sendtime, type, loginName);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("siteid", "21");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", "4.0.1");
        params.addBodyParameter("loginname", loginName);
        params.addBodyParameter("sendtime", sendtime);
        params.addBodyParameter("type", "" + type);
        // The "page" parameter carries BaseConfig.LIST_COUNT, not a page index, and it stays the
        // same for every call.
        params.addBodyParameter("page", "" + BaseConfig.LIST_COUNT);
        Date date = new Date();
        params.addBodyParameter("uniquecode", "" + date.getTime());
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "<TOKEN_SALT>" + BaseConfig.UUID));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Always reports success for a response that reaches this point: a body that fails
                // JSON parsing gives requestSuccessed an empty or partly filled list, never
                // requestFailed.
                callback.requestSuccessed(parserList(result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed(UtilsInit.getContext().getString(R.string.server_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Turns the "infolist" array into OpinionEntity objects in server order. Items parsed before a
     * JSONException stay in the returned list.
     */
    private ArrayList<OpinionEntity> parserList(String result) {
        ArrayList<OpinionEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.optJSONArray("infolist");
            for (int i = 0; i < jsonArray.length(); i++) {
                OpinionEntity entity = new OpinionEntity();
                JSONObject itemObject = jsonArray.optJSONObject(i);
                // getString throws if any of these six fields is missing or null in an item, which
                // stops the loop at that item and drops it and everything after it.
                entity.setIid(itemObject.getString("iid"));
                entity.setSiteid(itemObject.getString("siteid"));
                entity.setContent(itemObject.getString("content"));
                entity.setContact(itemObject.getString("contact"));
                entity.setCreatetime(itemObject.getString("createtime"));
                entity.setLoginname(itemObject.getString("loginname"));
                list.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
