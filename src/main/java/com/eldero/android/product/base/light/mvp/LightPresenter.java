/*
 * Connects the light page view to LightModel and ColumnModel and pushes their results to the
 * attached view. requestCityInfo resolves a city name to a code, saves it under currentcitycode,
 * then chains into requestWeatherInfo, which shows the weather tagged with that city name.
 * requestColUrl asks for the categories of a column and, on success, reloads them with getColInfo,
 * whose list goes to showColumnList. Every failure callback is empty, so the view receives nothing
 * when a request fails.
 */
package com.eldero.android.product.base.light.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnModel;

import java.util.List;

public class LightPresenter extends BasePresenterImp<LightContract.View> implements LightContract.Presentr {

    private LightModel mLightModel;
    private ColumnModel mColumnModel;

    public LightPresenter() {
        mLightModel = new LightModel();
        mColumnModel = new ColumnModel();
    }

    @Override
    public void requestWeatherInfo(String code,String cityname) {
        mLightModel.requestWeatherInfo(code, cityname, new LightContract.RequestCallback() {
            @Override
            public void requestSuccessed(final WeatherEntity weatherInfoDomain) {
                // The caller's city name is put on the entity before it is displayed.
                weatherInfoDomain.setCity(cityname);
                view.showWeatherInfo(weatherInfoDomain);
            }

            @Override
            public void requestFailed() {
            }

            @Override
            public void requestCitySuccessed(String code) {
            }
        });
    }


    @Override
    public void requestCityInfo(final String cityname) {
        mLightModel.requstCityInfo(cityname, new LightContract.RequestCallback() {
            @Override
            public void requestSuccessed(WeatherEntity weatherInfoDomain) {

            }

            @Override
            public void requestFailed() {

            }

            @Override
            public void requestCitySuccessed(String code) {
                // The code is saved before the weather request starts, so it stays stored even if
                // that request fails; a second matching city overwrites it and sends another
                // request.
                SPUtils.init().put("currentcitycode", code);
                requestWeatherInfo(code,cityname);
            }
        });
    }


    @Override
    public void getColInfo(final String parentid) {
        mColumnModel.queryCates(parentid, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> sublists) {
                view.showColumnList(sublists);
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
    }

    @Override
    public void requestColUrl(final String id) {
        mColumnModel.requestCates(id, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> result) {
                // The list passed in here is not used; the categories are read again by id through
                // queryCates.
                getColInfo(id);
            }
            @Override
            public void requestFailed(String errorMsg) {
            }
        });
    }
}
