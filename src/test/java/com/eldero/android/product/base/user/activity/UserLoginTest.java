/*
 * Robolectric tests of account creation and login against the stub backend, using the login,
 * start, type and tap helpers of ScreenActions and TestSupport. Each test makes a new account,
 * with a number or mail built from System.nanoTime(), so the server has not seen it before.
 * Verification codes are read back from the stub server with sentCode. The mine screen's nickname
 * text is what proves a login took effect.
 */
package com.eldero.android.product.base.user.activity;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.eldero.android.product.TestSupport.*;
import static com.eldero.android.product.application.ScreenActions.*;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

    @Test
    public void registerAndLogin() throws Exception {
        // A 3-digit number is rejected with the phone-format toast.
        login("123", "x");
        waitToast(str(R.string.user_phone_error));
        // nanoTime % 1e8 + 1e8 always has 9 digits starting with 1, and substring(1) drops that 1
        // but keeps the leading zeros. For example, 4521 becomes 100004521, then "00004521",
        // giving "13900004521", which is 11 digits.
        String phone = "139" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
        login(phone, "pw1");
        waitToast("账号不存在");

        UserPhoneLogin form = start(UserPhoneLogin.class);
        type(form, R.id.user_account_et, phone);
        form.findViewById(R.id.user_code_btn).performClick();
        waitToast(str(R.string.user_code_sent));
        // The stub server records the code it sent, and the test reads it back instead of
        // receiving an SMS.
        String code = TestSupport.server().sentCode(phone);
        assertNotNull(code);
        type(form, R.id.user_password_et, "pw1");
        // substring(7) of the 11-digit number gives its last four digits.
        type(form, R.id.user_nickname_et, "新用户" + phone.substring(7));
        type(form, R.id.user_code_et, code);
        form.findViewById(R.id.user_register_btn).performClick();
        TestSupport.waitUntil(form::isFinishing); // registered, then logged in

        // Now that the account exists, a wrong password gets the wrong-password toast rather than
        // the unknown-account one.
        login(phone, "wrong");
        waitToast("密码错误");
        WrapFragmentActivity mine = mine().get();
        waitText(mine, "新用户" + phone.substring(7));

        SPUtils.init().put("login_type", "3");
        UserSocialLogin social = start(UserSocialLogin.class);
        tap(social.getWindow().getDecorView(), str(R.string.user_login_sina));
        TestSupport.waitUntil(social::isFinishing);
        // The Platform stub gives a new account the nickname of the platform's name followed by
        // 用户, so the mine screen shows SinaWeibo用户.
        waitText(mine().get(), "SinaWeibo用户");
    }

    @Test
    public void emailAccountChangesItsPassword() throws Exception {
        // The common login form is opened with login_type 2 in preferences and expects a mail
        // address.
        SPUtils.init().put("login_type", "2");
        UserCommonLogin form = start(UserCommonLogin.class);
        type(form, R.id.user_account_et, "no-mail");
        form.findViewById(R.id.user_login_btn).performClick();
        waitToast(str(R.string.user_email_error));
        String mail = "u" + System.nanoTime() + "@example.com";
        type(form, R.id.user_account_et, mail);
        type(form, R.id.user_password_et, "old1");
        type(form, R.id.user_nickname_et, "邮箱用户");
        form.findViewById(R.id.user_register_btn).performClick();
        TestSupport.waitUntil(form::isFinishing);

        UserCommonLogin change = start(UserCommonLogin.class);
        type(change, R.id.user_account_et, mail);
        change.findViewById(R.id.user_code_btn).performClick();
        waitToast(str(R.string.user_code_sent));
        type(change, R.id.user_code_et, TestSupport.server().sentCode(mail));
        type(change, R.id.user_password_et, "new2");
        change.findViewById(R.id.user_updatepass_btn).performClick();
        TestSupport.waitUntil(change::isFinishing); // changed, then logged in with the new password
        waitText(mine().get(), "邮箱用户");
        // After the change, the old password must be refused.
        UserCommonLogin old = start(UserCommonLogin.class);
        type(old, R.id.user_account_et, mail);
        type(old, R.id.user_password_et, "old1");
        old.findViewById(R.id.user_login_btn).performClick();
        waitToast("密码错误");
    }
}
