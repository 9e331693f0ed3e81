/*
 * Login and register screen wired to UserPresenter. Taps on the login, register and code buttons
 * call the presenter with the current account type. The presenter reads the field values back
 * through the getters and reports through showInputError, successed, failed and showCode.
 * Subclasses call initView here, then change type, the account hint and click handling, and reuse
 * the rest.
 */
package com.eldero.android.product.base.user.activity;

import android.view.View;
import android.widget.EditText;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;

import org.xutils.view.annotation.ViewInject;

/**
 * 手机号登录/注册（login_type "1"，用户type "1"）。
 * 登录填手机号和密码；注册另填昵称和短信验证码。
 */
public class UserPhoneLogin extends BaseActivity<UserConstract.Presenter> implements UserConstract.View, View.OnClickListener {

    @ViewInject(R.id.user_account_et)
    protected EditText accountEt;
    @ViewInject(R.id.user_password_et)
    protected EditText passwordEt;
    @ViewInject(R.id.user_nickname_et)
    protected EditText nicknameEt;
    @ViewInject(R.id.user_code_et)
    protected EditText codeEt;
    @ViewInject(R.id.user_code_btn)
    protected View codeBtn;
    @ViewInject(R.id.user_login_btn)
    protected View loginBtn;
    @ViewInject(R.id.user_register_btn)
    protected View registerBtn;

    /** 账号类型：0 邮箱，1 手机 */
    protected String type = "1";

    @Override
    protected int getContentViewId() {
        return R.layout.user_login;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.user_login_title);
        codeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setPresenter() {
        // Subclasses inherit this presenter; only the screen's setup and click handling differ
        // between them.
        presenter = new UserPresenter();
    }

    /**
     * Unlisted ids are ignored; subclasses handle their own ids first, then delegate here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_login_btn:
                presenter.requestLogin(type);
                break;
            case R.id.user_register_btn:
                // true marks a new registration; UserCommonLogin passes false from its
                // change-password button.
                presenter.requestRegister(type, true);
                break;
            case R.id.user_code_btn:
                presenter.requestPhoneCode();
                break;
        }
    }

    @Override
    public String getAccount() {
        // Trimmed, so spaces typed around the account are not sent.
        return accountEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Not trimmed, unlike the other fields, so leading or trailing spaces are part of the
        // password.
        return passwordEt.getText().toString();
    }

    @Override
    public String getNickname() {
        return nicknameEt.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return codeEt.getText().toString().trim();
    }

    @Override
    public void showInputError() {
        ToastUtils.showShort(R.string.user_phone_error);
    }

    @Override
    public void successed() {
        // Any success just closes this screen.
        finish();
    }

    @Override
    public void failed(String message) {
        // A null or empty message shows nothing, so such a failure stays silent.
        if (message != null && !"".equals(message)) {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void showCode(String message) {
        // For example "" shows the user_code_sent text, while any other message is shown exactly
        // as received.
        if ("".equals(message)) {
            ToastUtils.showShort(R.string.user_code_sent);
        } else {
            ToastUtils.showShort(message);
        }
    }
}
