/*
 * Holds the user data layer. It stores UserInfoEntity rows through an xUtils DbManager, sends
 * login, register/update and verification-code requests with xUtils HTTP, and runs ShareSDK
 * third-party authorization. Each network method reports only through the
 * UserConstract.RequestCallback it is given: requestSuccessed or requestFailed, and nothing on
 * cancellation. Login and register bodies share the same fixed fields plus a timestamp uniquecode
 * and an MD5 tokenuuid. A successful login response is saved with saveUserInfo, and getUserInfo
 * later picks a stored row according to the login_type preference.
 */
package com.eldero.android.product.base.user.mvp;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenghj.android.utilslibrary.JLog;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.android.utils.ElderoJSSDKUtil;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用户model
 *
 */
public class UserModel {

    /**
     * The database comes from MyApplication.daoConfig, so every UserModel instance reads and
     * writes the same tables.
     */
    private DbManager mDbManager;

    /**
     * Request codes that xRequestOnThread checks to choose how to parse the response and which
     * failure text to report.
     */
    private static int USER_REGISTER = 2;
    private static int USER_CODE = 3;

    public UserModel(){
        mDbManager = x.getDb(MyApplication.daoConfig);
    }

    /**
     * 根据登录类型从数据库取出用户信息
     */
    public UserInfoEntity getUserInfo() {
        // When no login_type preference has been stored, the default "1" is used.
        String loginType = SPUtils.init().getString("login_type", "1");
        UserInfoEntity infoEntity = null;
        try {
            // Each preference value maps to its own type filter. "1" matches type "1", "2" matches
            // type 0, "3" matches any of 2 to 5, and "4" matches 1 to 5. For example, login_type
            // "3" with a stored row of type 5 returns that row. An unknown value leaves the result
            // null.
            if ("1".equals(loginType)) {
                infoEntity = mDbManager.selector(UserInfoEntity.class).where("type", "=", loginType).findFirst();
            } else if ("2".equals(loginType)) {
                infoEntity = mDbManager.selector(UserInfoEntity.class).where("type", "=", 0).findFirst();
            } else if ("3".equals(loginType)) {
                infoEntity = mDbManager.selector(UserInfoEntity.class).where("type", "in", new int[]{2, 3, 4, 5}).findFirst();
            } else if ("4".equals(loginType)) {
                infoEntity = mDbManager.selector(UserInfoEntity.class).where("type", "in", new int[]{1, 2, 3, 4, 5}).findFirst();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return infoEntity;
    }

    /**
     * 往数据库中存入用户信息
     */
    public void saveUserInfo(UserInfoEntity infoEntity){
        try {
            // saveOrUpdate updates the row if its key already exists and inserts it otherwise.
            // Failures are logged and not reported to the caller.
            mDbManager.saveOrUpdate(infoEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销该账号，同时取消授权第三方
     */
    public void loginout(String loginType){
        try {
            // Clears the JS SDK login state first, before the local rows are deleted.
            ElderoJSSDKUtil.LoginOut();
            // Deletes every stored row whose type equals loginType, not only the current user.
            mDbManager.delete(UserInfoEntity.class, WhereBuilder.b("type", "=", loginType));
            Platform platform = null;
            // Uses the same type codes the social-login screen sends: "3", "2" and "5". Any other
            // code leaves platform null, so the ShareSDK step is skipped.
            if ("3".equals(loginType)){
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            } else if ("4".equals(loginType)){
                // 该类型无对应的第三方平台
            } else if ("2".equals(loginType)){
                platform = ShareSDK.getPlatform(QQ.NAME);
            } else if ("5".equals(loginType)){
                platform = ShareSDK.getPlatform(Wechat.NAME);
            }
            // The cookie-removal setting is only changed when the mapped platform still holds a
            // valid authorization.
            if (platform != null && platform.isAuthValid()) {
                ShareSDK.removeCookieOnAuthorize(true);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 网络请求登录
     */
    public void requestLogin(String username, String password, final String type, final UserConstract.RequestCallback callback){
        String loginUrl = BaseRequestUrl.getInstance().getUserLoginUrl();
        final RequestParams params = new RequestParams(loginUrl);
        params.addBodyParameter("siteid", "21");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", "4.0.1");
        params.addBodyParameter("loginid", username);
        // The password goes over the wire as its MD5 hash, not as plain text.
        params.addBodyParameter("password", MD5.md5(password));
        params.addBodyParameter("type", type);
        // A single Date feeds both fields, so uniquecode and tokenuuid carry the same millisecond
        // value. The token is the MD5 of that value, a fixed string and BaseConfig.UUID.
        Date date = new Date();
        params.addBodyParameter("uniquecode", date.getTime()+"");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime()+"318qwe"+BaseConfig.UUID));

        // The response body reaches onSuccess already converted to a UserInfoEntity, and its
        // result and message fields decide the outcome.
        x.http().post(params, new Callback.CommonCallback<UserInfoEntity>() {

            @Override
            public void onSuccess(UserInfoEntity loginInfo) {
                String result = loginInfo.getResult();
                JLog.v("==onSuccess=="+loginInfo.getHeadurl());
                // Only the exact string "true" counts as success. The entity is stored before the
                // callback runs, and the callback itself gets null data.
                if (result != null && "true".equals(result)) {
                    saveUserInfo(loginInfo);//数据库操作
                    callback.requestSuccessed(null);
                } else {
                    callback.requestFailed(loginInfo.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport or conversion error becomes the fixed user_login_fail text, and
                // the server's own message is lost.
                callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.user_login_fail));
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
     * 注册或修改网络请求登录
     */
    public void requestRegister(UserInfoEntity infoEntity, boolean isRegister, final UserConstract.RequestCallback callback){
        String registerUrl;
        // Registration and update post the same body; only the target URL differs.
        if(isRegister){
            registerUrl = BaseRequestUrl.getInstance().getUserRegisterUrl();
        }else{
            registerUrl = BaseRequestUrl.getInstance().getUserUpdateUrl();
        }
        RequestParams params = new RequestParams(registerUrl);
        params.addBodyParameter("siteid", "21");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", "4.0.1");
        params.addBodyParameter("loginid", infoEntity.getLoginid());
        params.addBodyParameter("type", infoEntity.getType());
        params.addBodyParameter("name", infoEntity.getName());
        params.addBodyParameter("headurl", infoEntity.getHeadurl());
        params.addBodyParameter("phone", infoEntity.getPhone());
        // The password is sent exactly as it is set on the entity; this method does not hash it.
        params.addBodyParameter("password", infoEntity.getPassword());
        // The entity's code field is sent under the name phonecode.
        params.addBodyParameter("phonecode", infoEntity.getCode());
        params.addBodyParameter("email", infoEntity.getEmail());
        Date date = new Date();
        params.addBodyParameter("uniquecode", date.getTime()+"");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime()+"318qwe"+BaseConfig.UUID));
        xRequestOnThread(params, USER_REGISTER, callback);
    }

    /**
     * 网络请求获取手机验证码
     */
    public void requestPhoneCode(String phoneNum, UserConstract.RequestCallback callback){
        // The number is carried only in the URL from BaseRequestUrl, so the POST body is empty.
        String codeUrl = BaseRequestUrl.getInstance().getPhoneCode(phoneNum);
        RequestParams params = new RequestParams(codeUrl);
        xRequestOnThread(params, USER_CODE, callback);
    }

    /**
     * 网络请求获取邮箱验证码
     */
    public void requestMailCode(String mailNum, UserConstract.RequestCallback callback){
        String codeUrl = BaseRequestUrl.getInstance().getMailCode(mailNum);
        RequestParams params = new RequestParams(codeUrl);
        xRequestOnThread(params, USER_CODE, callback);
    }

    /**
     * Shared POST helper. The body is read as a raw string and parsed as JSON here, and
     * requsetCode chooses the branch.
     */
    private void xRequestOnThread(RequestParams params, final int requsetCode, final UserConstract.RequestCallback callback) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(USER_REGISTER == requsetCode){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String flag = jsonObject.optString("result", "");
                        String message = jsonObject.optString("message", "");
                        // For registration, result "true" means success. Otherwise the server's
                        // message is passed on, or an empty string if there is none.
                        if (flag != null && "true".equals(flag)) {
                            callback.requestSuccessed(null);
                        } else {
                            callback.requestFailed(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.user_register_fail));
                    }
                }else if(USER_CODE == requsetCode){
                    String flag = "";
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        flag = jsonObject.optString("result", "");
                        // Code requests ignore the server message. For example,
                        // {"result":"false","message":"x"} reports user_gain_code_fail, not "x".
                        if (flag != null && "true".equals(flag)) {
                            callback.requestSuccessed(null);
                        } else {
                            callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.user_gain_code_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.user_gain_code_fail));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors map to user_register_fail for registration and to data_error for
                // both code requests.
                if(requsetCode == USER_REGISTER){
                    callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.user_register_fail));
                }else {
                    callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.data_error));
                }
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
     * 请求第三方平台授权
     */
    public void authorPlatform(final String platforName, final String type, final UserConstract.RequestCallback callback) {
        // 包括第三方平台QQ，微博，微信，先在第三方平台进行授权登录，然后实现第二步的注册方法
        Platform platform = ShareSDK.getPlatform(platforName);
        // ShareSDK.getPlatform is assumed to return a platform for platforName, since no null
        // check comes before this call.
        if (platform.isAuthValid()) {
            // 删除cookie,防止自动登录第三方
            ShareSDK.removeCookieOnAuthorize(true);
        }
        platform.SSOSetting(false);// false表示可以通过本地或web授权
        platform.setPlatformActionListener(new PlatformActionListener() {
            // Builds the entity from the platform's stored account data: user id, nickname and
            // icon, plus the caller's type. It is handed to the callback without being saved here.
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                //授权成功
                UserInfoEntity infoEntity = new UserInfoEntity();
                infoEntity.setLoginid(platform.getDb().getUserId());
                infoEntity.setName(platform.getDb().get("nickname"));
                infoEntity.setHeadurl(platform.getDb().getUserIcon());
                infoEntity.setType(type);

                callback.requestSuccessed(infoEntity);
            }

            public void onError(Platform platform, int action, Throwable t) {
                //授权失败
                callback.requestFailed("授权失败");//Tip授权失败
            }

            public void onCancel(Platform platform, int action) {
                //授权取消
                callback.requestFailed("取消授权");//Tip授权取消
            }
        });
        // The listener is set before authorize starts the flow, so its callbacks can receive the
        // result.
        platform.authorize();
    }
}
