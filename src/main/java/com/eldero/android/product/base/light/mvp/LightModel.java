/*
 * Fetches weather data for the light page over HTTP with xUtils and reports back through
 * LightContract.RequestCallback. requestWeatherInfo issues a GET for one city and maps the typed
 * WeatherEntity reply to requestSuccessed or requestFailed. requstCityInfo downloads the city list
 * and reports the cityid whose cityname matches the target. Both methods return at once, the
 * callbacks run later when xUtils delivers the reply, and a cancelled request reports nothing to
 * the caller.
 */
package com.eldero.android.product.base.light.mvp;

import com.eldero.android.product.config.BaseRequestUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LightModel {

    /**
     * 获取天气预报信息
     */
    public void requestWeatherInfo(String citycode, final String cityname, final LightContract.RequestCallback callback) {
        String encodedCityName = "";
        try {
            // The city name is percent-encoded for the query string, so "New York" becomes
            // "New+York"; Java always supports UTF-8, so the catch is not expected to run.
            encodedCityName = URLEncoder.encode(cityname, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String weatherInfoUrl = BaseRequestUrl.getInstance().getWeatherInfoUrl(citycode,encodedCityName);
        RequestParams params = new RequestParams(weatherInfoUrl );
        x.http().get(params, new Callback.CommonCallback<WeatherEntity>(){
            @Override
            public void onSuccess(WeatherEntity result) {
                // Only a non-empty message marks the reply as failed; any other result, including
                // one with no message, goes to requestSuccessed.
                if (result !=null&&result.getMessage()!=null&&!"".equals(result.getMessage())){
                    callback.requestFailed();
                }else {
                    callback.requestSuccessed(result);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed();
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 城市编码校正
     */
    public void requstCityInfo(final String targetCityName, final LightContract.RequestCallback callback) {

        String weatherCityUrl = BaseRequestUrl.getInstance().getWeatherCityUrl();
        RequestParams params = new RequestParams(weatherCityUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An error reply, a parse error or a network error reports requestFailed.
                try {
                    JSONObject json = new JSONObject(result);
                    // A reply without modecode is read as the city list; a reply with it is
                    // treated as an error.
                    if (json.isNull("modecode")) {
                        JSONArray cityarr = json.getJSONArray("citys");
                        for (int i = 0; i < cityarr.length(); i++) {
                            JSONObject city = cityarr.getJSONObject(i);
                            String cityname = city.optString("cityname", "");
                            String cityid = city.optString("cityid", "");
                            // The match is exact and case-sensitive, and the loop does not stop at
                            // a match, so every entry with that name calls requestCitySuccessed
                            // with its own cityid.
                            if (targetCityName.equals(cityname)) {
                                callback.requestCitySuccessed(cityid);
                            }
                        }
                    } else {
                        callback.requestFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.requestFailed();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
