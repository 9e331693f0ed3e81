package com.eldero.android.utils;

import com.eldero.android.product.config.BaseConfig;
import com.fenghj.android.utilslibrary.SPUtils;

/**
 * 原生登录与网页 JS SDK 之间的桥：保存登录接口返回的用户信息供网页读取（WebviewActivity 的
 * window.ElderoJSSDK.getUserInfo()），注销时清掉。两者都让 WebViewDIYFragment 的网页在回到前台时重新加载。
 */
public class ElderoJSSDKUtil {

    private static final String KEY_USER_INFO = "jssdk_userinfo";

    /**
     * @param json 用户接口返回的原始 JSON
     * @param type 信息来源（2：用户接口）
     */
    public static void TransmittingUserInfo(String json, int type) {
        SPUtils.init().put(KEY_USER_INFO, json);
        BaseConfig.isReload = true;
    }

    public static void LoginOut() {
        SPUtils.init().put(KEY_USER_INFO, "");
        BaseConfig.isReload = true;
    }

    /** 保存的用户信息 JSON，未登录时为 "" */
    public static String getUserInfo() {
        return SPUtils.init().getString(KEY_USER_INFO, "");
    }
}
