/*
 * Phone login screen plus a visible row of third-party buttons. Each button asks the presenter to
 * authorise its platform with that platform's account type code.
 */
package com.eldero.android.product.base.user.activity;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;

import org.xutils.view.annotation.ViewInject;

/**
 * 组合登录（login_type "4"）：手机号登录/注册，加第三方登录（微博、QQ、微信）
 */
public class UserGroupLogin extends UserPhoneLogin {

    @ViewInject(R.id.user_social_lin)
    private View socialLin;

    @Override
    protected void initView() {
        super.initView();
        socialLin.setVisibility(View.VISIBLE);
    }

    /**
     * Public with a View parameter, the shape an android:onClick layout attribute needs; initView
     * does not bind these.
     */
    public void sinaClick(View view) {
        presenter.authorPlatform(SinaWeibo.NAME, "3");
    }

    public void qqClick(View view) {
        presenter.authorPlatform(QQ.NAME, "2");
    }

    public void wechatClick(View view) {
        try {
            // Throws when the WeChat package is not installed; the catch then shows a toast and no
            // authorisation starts.
            getPackageManager().getPackageInfo("com.tencent.mm", 0);
            presenter.authorPlatform(Wechat.NAME, "5");
        } catch (Exception e) {
            ToastUtils.showShort(R.string.userlogin_install_noapp);
        }
    }
}
