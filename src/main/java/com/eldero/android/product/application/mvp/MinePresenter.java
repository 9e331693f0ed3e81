/*
 * Drives the user's "mine" screen: it reads the stored user profile, logs the user out, and
 * uploads a new avatar. Profile reads and logout go through UserModel and SubscribeModel. The
 * avatar upload posts the file itself and, when the server accepts it, writes the returned avatar
 * URL into the local UserInfoEntity table through the shared DbManager. The view must be attached
 * before any result comes back, since every path that succeeds reports through view.
 */
package com.eldero.android.product.application.mvp;

import android.graphics.Bitmap;

import com.fenghj.android.utilslibrary.BitmapUtils;
import com.fenghj.android.utilslibrary.JLog;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.subscribe.mvp.SubscribeModel;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MinePresenter extends BasePresenterImp<MineConstract.View> implements MineConstract.Presenter {

    /**
     * Opened from the application-wide daoConfig, so it works on the same database that holds the
     * UserInfoEntity rows read by UserModel.
     */
    private DbManager mDbManager;
    private UserModel mUserModel;
    private SubscribeModel mSubscribeModel;

    public MinePresenter() {
        mDbManager = x.getDb(MyApplication.daoConfig);
        mUserModel = new UserModel();
        mSubscribeModel = new SubscribeModel();
    }

    @Override
    public void queryUserInfo() {
        // When no user is stored the result is null and the view is simply left unchanged.
        UserInfoEntity infoEntity = mUserModel.getUserInfo();
        if (infoEntity != null) {
            view.setUserInfo(infoEntity);
        }
    }

    @Override
    public void loginout(String loginType) {
        // Logs the user out with the given login type, then removes all subscription data so the
        // next user starts with none.
        mUserModel.loginout(loginType);
        mSubscribeModel.deleteAll();
    }

    @Override
    public void uploadHeadpic(final String loginid, File picFile) {
        // With a null or missing file the method does nothing at all: no request is sent and the
        // view gets no error.
        if (picFile != null && picFile.exists()) {
            // Downscale the picture and overwrite the file before uploading
            Bitmap originBitmap = BitmapUtils.getBitmap(picFile.getPath(), 360, 720);
            // The downscaled JPEG replaces the original file contents, so the picture that is
            // uploaded is the resized one.
            BitmapUtils.save(originBitmap, picFile, Bitmap.CompressFormat.JPEG);
            String url = BaseRequestUrl.getInstance().uploadHeadpic();
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("siteid", "21");
            params.addBodyParameter("loginid", loginid);
            // The file is sent as a body part, so the POST carries the image along with the site
            // and login ids.
            params.addBodyParameter("headpic", picFile);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    JLog.v("==onSuccess==" + result);
                    if (result != null && !"".equals(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing or non-boolean "result" counts as failure, which then
                            // shows the server's "message", or the default failure text when there
                            // is none.
                            if (jsonObject.optBoolean("result", false)) {
                                String headpicurl = jsonObject.optString("headurl", "");
                                WhereBuilder whereBuilder = WhereBuilder.b();
                                whereBuilder.and("userid", "=", loginid);
                                KeyValue keyValue = new KeyValue("headurl", headpicurl);
                                // Only rows whose userid equals the uploaded loginid get the new
                                // headurl. If this update throws, the catch below skips
                                // showAvatar, so the view keeps the old picture.
                                mDbManager.update(UserInfoEntity.class, whereBuilder, keyValue);
                                view.showAvatar(headpicurl);
                            } else {
                                ToastUtils.showShort(jsonObject.optString("message", "上传失败"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network errors are only logged. The user gets no toast and the view gets no
                    // callback.
                    JLog.v("==onError==" + ex);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }
}
