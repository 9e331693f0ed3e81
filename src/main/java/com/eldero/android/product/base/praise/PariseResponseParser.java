/*
 * Does no response checks and turns every body into a PariseNumEntity with Gson, whatever result
 * type xUtils asks for.
 */
package com.eldero.android.product.base.praise;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class PariseResponseParser implements ResponseParser{
    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        return new Gson().fromJson(result,PariseNumEntity.class);
    }
}
