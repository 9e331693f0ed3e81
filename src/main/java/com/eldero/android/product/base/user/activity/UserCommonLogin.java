/*
 * Reuses the phone login screen for e-mail accounts. After the parent wires its buttons, it
 * switches the account type to "0", sets the hint and keyboard for e-mail, and shows a
 * change-password button. Code requests go to e-mail instead of SMS, and the change-password tap
 * calls requestRegister with isRegister false. All other taps go to the parent.
 */
package com.eldero.android.product.base.user.activity;

import android.text.InputType;
import android.view.View;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;

import org.xutils.view.annotation.ViewInject;

/**
 * 邮箱账号登录/注册（login_type "2"，用户type "0"），
 * 另可凭邮箱验证码修改密码（修改成功后自动登录）。
 */
public class UserCommonLogin extends UserPhoneLogin {

    @ViewInject(R.id.user_updatepass_btn)
    private View updatepassBtn;

    @Override
    protected void initView() {
        super.initView();
        // Must follow super.initView; this value is what every later login or register tap passes
        // to the presenter.
        type = "0";
        accountEt.setHint(R.string.user_email_hint);
        accountEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        updatepassBtn.setVisibility(View.VISIBLE);
        updatepassBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Caught before the parent's switch, so the parent's SMS code request never runs on
            // this screen.
            case R.id.user_code_btn:
                presenter.requestEmailCode();
                break;
            case R.id.user_updatepass_btn:
                presenter.requestRegister(type, false);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void showInputError() {
        ToastUtils.showShort(R.string.user_email_error);
    }
}
