/*
 * Parses every reply of the subscribe requests into the class the request asked for, using a new
 * Gson instance each call.
 */
package com.eldero.android.product.base.subscribe.mvp;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * 订阅接口的返回按请求的实体类型解析
 */
public class SubscribeResponseParser implements ResponseParser {
    /**
     * Empty, so every response goes straight to parse with no status check.
     */
    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // Only resultClass is used; list element types come from the entities' declared field
        // types, which Gson reads itself.
        return new Gson().fromJson(result, resultClass);
    }
}
