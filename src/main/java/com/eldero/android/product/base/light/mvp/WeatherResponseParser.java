/*
 * Converts a weather JSON reply into a WeatherEntity for xUtils and ignores the requested result
 * type. A reply carrying modecode yields an entity holding only its message. A resultcode of "200"
 * fills PM2.5 and advice from airindex and today's fields from the first future entry. Any other
 * reply, or malformed JSON, yields a blank entity instead of throwing.
 */
package com.eldero.android.product.base.light.mvp;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class WeatherResponseParser implements ResponseParser {

	public WeatherResponseParser() {

	}

	@Override
	public void checkResponse(UriRequest request) throws Throwable { }
	
	@Override
	public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
		WeatherEntity weatherInfoDomain = new WeatherEntity();
		try {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("modecode")) {
				weatherInfoDomain.setMessage(json.optString("message", ""));
				return weatherInfoDomain;
			} else {
				String errcode = json.optString("resultcode", "");
				if ("200".equals(errcode)) { // 表示返回数据成功
					JSONObject data = json.getJSONObject("result");
	                JSONObject airindex = data.getJSONObject("airindex");
	                JSONObject todayobj = null;
	                weatherInfoDomain.setPM(airindex.optString("PM2.5", "暂无"));
	                weatherInfoDomain.setAdvice(airindex.optString("advice", "暂无"));
	                JSONArray futurearr = data.getJSONArray("future");
	                // Only index 0 of future is read, as today's forecast; later days are skipped.
	                if(futurearr != null && futurearr.length() > 0) {
	                	todayobj = futurearr.getJSONObject(0);
						weatherInfoDomain.setDaypicurl(todayobj.optString("daypicurl", ""));
						weatherInfoDomain.setWeather(todayobj.optString("weather", "暂无"));
						weatherInfoDomain.setTemperature(todayobj.optString("temperature", "暂无"));
						weatherInfoDomain.setWind(todayobj.optString("wind", "暂无"));

	                }
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weatherInfoDomain;
	}
}
