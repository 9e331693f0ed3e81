/*
 * Parses xUtils responses. Each raw response string is passed to
 * ElderoJSSDKUtil.TransmittingUserInfo with argument 2, then deserialized by Gson into a
 * UserInfoEntity, whatever result type was requested. checkResponse accepts every response.
 */
package com.eldero.android.product.base.user.mvp;

import com.google.gson.Gson;
import com.eldero.android.utils.ElderoJSSDKUtil;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * 用户信息返回类
 */
public class UserResponseParser implements ResponseParser{
    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        Gson gson = new Gson();
        ElderoJSSDKUtil.TransmittingUserInfo(result, 2);
        return gson.fromJson(result, UserInfoEntity.class);
    }
}
