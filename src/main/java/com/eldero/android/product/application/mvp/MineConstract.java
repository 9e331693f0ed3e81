/*
 * Contract for the personal center: the presenter loads the user info and avatar, logs out, and
 * uploads a head picture file, and the view displays them.
 */
package com.eldero.android.product.application.mvp;

import com.eldero.android.product.base.user.mvp.UserInfoEntity;

import java.io.File;

/**
 * 个人中心
 */
public interface MineConstract {

    interface View {
        void setUserInfo(UserInfoEntity userInfoEntity);

        void showAvatar(String avatarUrl);
    }

    interface Presenter {
        void queryUserInfo();

        void loginout(String loginType);

        void uploadHeadpic(String loginid, File picFile);
    }
}
