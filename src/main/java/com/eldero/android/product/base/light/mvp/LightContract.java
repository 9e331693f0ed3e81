/*
 * Presentr requests city info by name and weather by code and city name; RequestCallback returns a
 * weather entity, a failure or a city code; View shows the weather and a column list.
 */
package com.eldero.android.product.base.light.mvp;

import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

public interface LightContract {

    interface Presentr {
        void requestWeatherInfo(String code, String cityname);

        void requestCityInfo(String cityname);

        void getColInfo(String parentid);

        void requestColUrl(String id);
    }

    interface View {
        void showWeatherInfo(WeatherEntity entity);

        void showColumnList(List<ColumnEntity.ResourceEntity> list);
    }

    interface RequestCallback {
        void requestSuccessed(WeatherEntity entity);

        void requestFailed();

        void requestCitySuccessed(String code);
    }
}
