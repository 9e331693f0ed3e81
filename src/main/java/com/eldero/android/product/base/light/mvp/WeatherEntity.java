/*
 * Holds one day's weather for a city. The @HttpResponse annotation makes xUtils build it through
 * WeatherResponseParser when a request asks for this type, and LightContract passes it on to the
 * view.
 */
package com.eldero.android.product.base.light.mvp;

import org.xutils.http.annotation.HttpResponse;

/**
 * 当天天气，由WeatherResponseParser解析；message非空表示请求出错
 */
@HttpResponse(parser = WeatherResponseParser.class)
public class WeatherEntity {

    /**
     * Test this before using the other fields: a field that the parser never set stays null.
     */
    private String message;
    private String PM;
    private String advice;
    private String daypicurl;
    private String weather;
    private String temperature;
    private String wind;
    private String city;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPM() {
        return PM;
    }

    public void setPM(String PM) {
        this.PM = PM;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getDaypicurl() {
        return daypicurl;
    }

    public void setDaypicurl(String daypicurl) {
        this.daypicurl = daypicurl;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
