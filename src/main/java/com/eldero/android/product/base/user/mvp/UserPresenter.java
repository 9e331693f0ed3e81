/*
 * Connects a UserConstract.View to UserModel. It reads input through the view's getters, checks
 * email or mobile format depending on type, calls the model, and maps each callback to successed,
 * failed, showCode or showInputError. A successful registration or password update leads into
 * requestLogin. A social authorization leads into requestRegister with isSocial true, where server
 * success counts as logged in. The static doLogin flag is set to true on each successful login
 * path and is never reset in this class.
 */
package com.eldero.android.product.base.user.mvp;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.R;

/**
 * 用户presenter
 */

public class UserPresenter extends BasePresenterImp<UserConstract.View> implements UserConstract.Presenter {
    private UserModel mUserModel;
    /**
     * Static, so the flag is shared by every presenter instance and can be read by other classes.
     */
    public static boolean doLogin = false;

    public UserPresenter() {
        this.mUserModel = new UserModel();
    }

    @Override
    public void requestLogin(final String type) {
        String account = this.view.getAccount();
        String password = this.view.getPassword();
        // 邮箱登录且邮箱格式不正确
        if ("0".equals(type) && !StringUtils.isEmail(account)) {
            this.view.showInputError();
            return;
        }
        // 手机号登录且手机号格式不正确
        if ("1".equals(type) && !StringUtils.isMobileExact(account)){
            this.view.showInputError();
            return;
        }
        mUserModel.requestLogin(account, password, type, new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity data) {
                // Set before view.successed, so the flag is already true when the view reacts.
                doLogin = true;
                view.successed();
            }

            @Override
            public void requestFailed(String msg) {
                view.failed(msg);
            }
        });
    }

    @Override
    public void requestRegister(String type, boolean isRegister) {
        String account = this.view.getAccount();
        String password = this.view.getPassword();
        String nickname = this.view.getNickname();
        String code = this.view.getCode();
        // 注册用户邮箱
        if ("0".equals(type) && !StringUtils.isEmail(account)) {
            // Invalid input only calls showInputError, and no request is sent.
            this.view.showInputError();
        } else if ("1".equals(type) && !StringUtils.isMobileExact(account)){
            // 注册用户手机号
            this.view.showInputError();
        }else {
            UserInfoEntity infoEntity = new UserInfoEntity();
            infoEntity.setType(type);
            infoEntity.setLoginid(account);
            infoEntity.setPassword(password);
            infoEntity.setName(nickname);
            // The account is also stored as the email, so for a phone registration the email field
            // holds the phone number.
            infoEntity.setEmail(account);
            infoEntity.setCode(code);
            // isSocial false means a successful registration or update is followed by a login
            // request.
            requestRegister(infoEntity, type, isRegister, false);
        }
    }

    @Override
    public void requestRegister(final UserInfoEntity infoEntity, final String type, final boolean isRegister, final boolean isSocial) {
        // 第三方登录时注册成功即视为登录成功，否则注册或修改成功后再请求登录
        mUserModel.requestRegister(infoEntity, isRegister, new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity data) {
                if(isSocial){//社交登陆
                    doLogin = true;
                    // Social success triggers no login request, so the authorized entity is saved
                    // locally here. The callback's data is null and is not used.
                    mUserModel.saveUserInfo(infoEntity);
                    view.successed();
                }else {//注册或修改
                    if(isRegister){
                        ToastUtils.showShort(R.string.user_register_success);
                        // requestLogin reads the account and password from the view again rather
                        // than from infoEntity.
                        requestLogin(type);
                    }else {//修改且修改成功，调用请求登陆接口
                        ToastUtils.showShort(R.string.user_updatepass_success);
                        requestLogin(type);
                    }
                }

            }

            @Override
            public void requestFailed(String msg) {
                if(isRegister){
                    view.failed(msg);
                }else {
                    // Update failures swap the server's message for the fixed user_updatepass_fail
                    // text.
                    view.failed(UtilsInit.getContext().getString(R.string.user_updatepass_fail));
                }
            }
        });
    }

    @Override
    public void requestEmailCode() {
        String mailAddress = this.view.getAccount();
        mUserModel.requestMailCode(mailAddress, new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity data) {
                // Success is signalled with an empty message and failure with the model's message,
                // both through showCode.
                view.showCode("");
            }

            @Override
            public void requestFailed(String msg) {
                view.showCode(msg);
            }
        });
    }

    @Override
    public void requestPhoneCode() {
        String phoneAddress = this.view.getAccount();
        // Only phone numbers are checked here; requestEmailCode sends the account without any
        // check.
        if (StringUtils.isMobileExact(phoneAddress)){
            mUserModel.requestPhoneCode(phoneAddress, new UserConstract.RequestCallback() {
                @Override
                public void requestSuccessed(UserInfoEntity data) {
                    view.showCode("");
                }

                @Override
                public void requestFailed(String msg) {
                    view.showCode(msg);
                }
            });
        }else {
            this.view.showInputError();
        }
    }

    /**
     * 授权第三方平台
     */
    @Override
    public void authorPlatform(String platforName, final String type) {
        // A successful authorization is registered with isRegister true and isSocial true.
        // Failures and cancellations pass the model's fixed text to view.failed.
        mUserModel.authorPlatform(platforName, type, new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity data) {
                // 授权成功后向服务端注册第三方账号
                requestRegister(data, type, true, true);
            }

            @Override
            public void requestFailed(String msg) {
                view.failed(msg);
            }
        });
    }
}
