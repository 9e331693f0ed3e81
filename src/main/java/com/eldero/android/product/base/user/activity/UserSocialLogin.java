/*
 * Runs the social-login screen. Each of the three click handlers passes a ShareSDK platform name
 * and a type code to the presenter's authorPlatform. The presenter later calls back successed or
 * failed, and both callbacks close the wait dialog. On success the screen may open the activity
 * class named by the tragetName extra, passing along the tragetBundle extra, and then finishes.
 * The account, password, nickname and code getters return null because the presenter's
 * authorization path never reads them.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;

public class UserSocialLogin extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {

    /**
     * Fully qualified class name of an activity in this app to open after success. If it is null
     * or empty, the screen only finishes.
     */
    private String tragetName;
    private Bundle tragetBundle;
    private ProgressDialog mProgressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.user_social_login;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.user_login_title);
    }

    @Override
    protected void initData() {
        // getStringExtra and getBundleExtra return null when the caller sent no such extra, and
        // successed allows for that.
        tragetName = getIntent().getStringExtra("tragetName");
        tragetBundle = getIntent().getBundleExtra("tragetBundle");
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    public void sinaClick(View view) {
        // The type codes "3", "2" and "5" become the UserInfoEntity type. UserModel.loginout maps
        // these same codes back to SinaWeibo, QQ and Wechat.
        platfomLogin(SinaWeibo.NAME,"3");
    }

    public void qqClick(View view) {
        platfomLogin(QQ.NAME,"2");
    }

    public void wechatClick(View view) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, so
            // the catch below is where a missing app is reported.
            PackageInfo wechatInfo = getPackageManager().getPackageInfo("com.tencent.mm", 0);
            if(wechatInfo == null){
                ToastUtils.showShort(R.string.userlogin_install_noapp);
            }else {
                platfomLogin(Wechat.NAME, "5");
            }
        } catch (Exception e) {
            ToastUtils.showShort(R.string.userlogin_install_noapp);
        }
    }

    private void platfomLogin(String name, String type) {
        // The dialog is only shown while the window has focus. Otherwise authorization still
        // starts, and mProgressDialog keeps its earlier value, which may be null; that is why both
        // callbacks null-check it.
        if (hasWindowFocus()) {
            mProgressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
            mProgressDialog.setCanceledOnTouchOutside(true);
        }
        presenter.authorPlatform(name, type);
    }

    @Override
    public String getAccount() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getNickname() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public void showInputError() {

    }

    @Override
    public void successed() {
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }
        if (tragetName != null && !"".equals(tragetName)) {
            Intent intent = new Intent();
            // The component is built with this app's own package, so tragetName must name an
            // activity inside this app.
            intent.setComponent(new ComponentName(getPackageName(), tragetName));
            intent.putExtra("tragetBundle", tragetBundle);
            startActivity(intent);
        }
        // The screen finishes on every success, whether or not a target was started.
        finish();
    }

    @Override
    public void failed(String message) {
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }
        // Null or empty failure messages produce no toast, but the dialog is still dismissed.
        if(message != null && !"".equals(message)){
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void showCode(String message) {

    }

}
