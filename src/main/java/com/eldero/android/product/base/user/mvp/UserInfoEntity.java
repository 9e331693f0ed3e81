/*
 * One type serves as both the login reply and the saved user. Gson fills result and message along
 * with the profile, and the fields annotated with @Column form the userinfo row, keyed by the
 * login account. password and code have no column and are carried only in memory through their
 * setters.
 */
package com.eldero.android.product.base.user.mvp;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * 用户信息：登录接口的返回（经UserResponseParser解析），也是本地用户表的一行。
 * type：0 邮箱，1 手机，2 QQ，3 新浪微博，5 微信。
 */
@HttpResponse(parser = UserResponseParser.class)
@Table(name = "userinfo")
public class UserInfoEntity {

    /**
     * Reply status only; having no column, it is not stored.
     */
    private String result;
    private String message;

    /** 登录账号，存于userid列（MinePresenter按userid更新头像） */
    @Column(name = "userid", isId = true, autoGen = false)
    private String loginid;
    @Column(name = "name")
    private String name;
    @Column(name = "headurl")
    private String headurl;
    @Column(name = "type")
    private String type;
    @Column(name = "phone")
    private String phone;
    @Column(name = "email")
    private String email;

    /**
     * No column, so a saved user row holds neither password nor code.
     */
    private String password;
    private String code;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
