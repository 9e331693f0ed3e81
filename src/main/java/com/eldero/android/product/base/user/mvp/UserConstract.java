/*
 * Contract between the login screens and their presenter. The View supplies typed input and shows
 * results, the Presenter starts each request, and RequestCallback carries back either a
 * UserInfoEntity or an error text.
 */
package com.eldero.android.product.base.user.mvp;

/**
 * 用户登录、注册、验证码、第三方授权
 */
public interface UserConstract {

    interface View {
        String getAccount();

        String getPassword();

        String getNickname();

        String getCode();

        void showInputError();

        void successed();

        void failed(String message);

        /**
         * 空字符串表示验证码已发送，否则为失败信息
         */
        void showCode(String message);
    }

    interface Presenter {
        void requestLogin(String type);

        void requestRegister(String type, boolean isRegister);

        /**
         * Overload that takes a ready entity, with isSocial marking third-party sign-ins.
         */
        void requestRegister(UserInfoEntity infoEntity, String type, boolean isRegister, boolean isSocial);

        void requestEmailCode();

        void requestPhoneCode();

        /**
         * type is the platform's account code; for example, UserGroupLogin passes "2" for QQ.
         */
        void authorPlatform(String platforName, String type);
    }

    interface RequestCallback {
        void requestSuccessed(UserInfoEntity data);

        void requestFailed(String msg);
    }
}
