/*
 * Turns the xUtils HTTP response text for the splash screen into a SplashEntity holding the
 * top-level flag, logintype and overall strings plus a list of picture entries. checkResponse
 * accepts every response without checks, so all conversion happens in parse.
 */
package com.eldero.android.product.base.splash;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class SplashResponseParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        SplashEntity bean = new SplashEntity();
        // Null, empty and literal "{}" bodies return null rather than an empty entity, so callers
        // can tell "no data" from a parsed result.
        if(result!=null&&!"".equals(result)&&!"{}".equals(result)) {
            try {
                JSONObject object = new JSONObject(result);
                String flag = object.optString("flag","");
                String logintype = object.optString("logintype","");
                String overall = object.optString("overall","");

                bean.setFlag(flag);
                bean.setLogintype(logintype);
                bean.setOverall(overall);

                JSONArray picsarray = object.optJSONArray("pics");
                List<SplashEntity.PicsBean> picslist = new ArrayList<SplashEntity.PicsBean>();
                for (int i = 0; i < picsarray.length(); i++){
                    JSONObject pic_obj = picsarray.optJSONObject(i);
                    SplashEntity.PicsBean picBean = new SplashEntity.PicsBean();

                    String picurl = pic_obj.optString("pic","");
                    String piclink = pic_obj.optString("link","");
                    String pictext = pic_obj.optString("text","");


                    // Entries with an empty pic are skipped, so a pics array of three where one
                    // has an empty pic yields a list of two.
                    if(picurl!=null&&!"".equals(picurl)) {

                        picBean.setPic(picurl);
                        picBean.setText(pictext);
                        picBean.setLink(piclink);

                        picslist.add(picBean);
                    }
                }

                bean.setPics(picslist);
            } catch (Exception e) {
                // A parse failure is only printed, and the bean is still returned with whatever
                // fields were set before the failure.
                e.printStackTrace();
            }
            return bean;
        }
        return null;
    }
}
