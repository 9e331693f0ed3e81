/*
 * Shows the weather for a stored or located city, together with the column grids of one category.
 * initView restores the city name and code from SPUtils, falling back to BaseConfig. initData then
 * asks the LightPresenter for the weather, the column info and the column URL, and the presenter
 * answers through showWeatherInfo and showColumnList. Tapping the city area requests the weather
 * and, when location is enabled and permission is granted, starts a location run whose result
 * reaches MyHandle as a message. A located city that differs from the stored one opens
 * CityChangeDialog, which can switch the stored city.
 */
package com.eldero.android.product.base.light.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.utils.GetLocationUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.light.mvp.LightContract;
import com.eldero.android.product.base.light.mvp.LightPresenter;
import com.eldero.android.product.base.light.mvp.WeatherEntity;
import com.eldero.android.product.base.light.view.AddView;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.CityChangeDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class LightListFragment extends BaseFragment<LightContract.Presentr> implements LightContract.View {
    /**
     * Arguments key under which newInstance stores the category id that initView reads back.
     */
    public static final String CATE_ID = "CATE_ID";
    private String cateId;

    @ViewInject(R.id.weather_city_r1)
    private LinearLayout weather_city_r1;
    @ViewInject(R.id.weather_temp_r1)
    private RelativeLayout weather_temp_r1;
    @ViewInject(R.id.weather_temp_txt)
    private TextView weather_temp_txt;
    @ViewInject(R.id.weather_temp_img)
    private ImageView weather_temp_img;
    @ViewInject(R.id.temperature_txt)
    private TextView temperature_txt;
    @ViewInject(R.id.weather_airquality_r1)
    private RelativeLayout weather_airquality_r1;
    @ViewInject(R.id.airquality_txt)
    private TextView airquality_txt;
    @ViewInject(R.id.airquality_level)
    private TextView airquality_level;
    @ViewInject(R.id.city_txt)
    private TextView city_txt;
    @ViewInject(R.id.weather_air)
    private LinearLayout weather_air;

    private MyHandle mHandle;
    private GetLocationUtil mGetLocationUtil;
    private RxPermissions mRxPermissions;
    /**
     * Current city name: MyHandle compares located cities against it, and it is sent with each
     * weather request alongside citycode.
     */
    public String cityname;
    private String citycode;
    private AddView myaddView;
    @ViewInject(R.id.add_grad_view)
    private LinearLayout add_grad_view;

    /**
     * Building the fragment through this factory puts cateId in the arguments, so the id survives
     * when the system re-creates the fragment.
     */
    public static LightListFragment newInstance(String cateId) {
        Bundle bundle = new Bundle();
        bundle.putString(CATE_ID, cateId);
        LightListFragment fragment = new LightListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A pending location run is stopped and pending messages are dropped here; handleMessage
     * ignores a result that is still on its way.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGetLocationUtil != null) {
            mGetLocationUtil.mLocClient.stop();
        }
        if (mHandle != null) {
            mHandle.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void initView() {
        // The handler must exist before any location run, because GetLocationUtil posts its
        // results to it.
        mHandle = new MyHandle(this);
        mRxPermissions = new RxPermissions(getActivity());
        Bundle bundle = getArguments();
        if (null != bundle) {
            cateId = bundle.getString(CATE_ID, "");
        }

        // The city saved by the last change takes priority over the BaseConfig defaults, and the
        // name is shown before any weather arrives.
        cityname = SPUtils.init().getString("currentcityname", BaseConfig.CITYNAME);
        citycode = SPUtils.init().getString("currentcitycode", BaseConfig.CITYCODE);
        city_txt.setText(cityname);

        myaddView = new AddView(getActivity());
        weather_city_r1.setOnClickListener(v -> {
            locationOnClick();
        });
        weather_air.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewActivity.intentActivity(getActivity(), "http://www.jszwfw.gov.cn/jmopen/webapp/html5/jsweather/index.html", "天气预报", "0", "0");
            }
        });
    }

    public void locationOnClick(){
        // Weather for the stored city is requested first, so it shows even if permission is
        // refused or location fails. The code is re-read: a city change saves it only in SP.
        citycode = SPUtils.init().getString("currentcitycode", BaseConfig.CITYCODE);
        presenter.requestWeatherInfo(citycode, cityname);
        if (BaseConfig.OPEN_LOCATION) {
           // The subscription is tied to the fragment's lifecycle. A refusal only shows a toast
           // and leaves the weather request already sent.
           mRxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).compose(this.bindToLifecycle()).subscribe(granted -> {
                if (granted) {
                    location();
                } else {
                    ToastUtils.showShort("您没有授权，请在设置中打开授权");
                }
            });
        } else {
            presenter.requestWeatherInfo(citycode, cityname);
        }
    }

    @Override
    protected void initData() {
        // The weather request uses the city restored in initView. Column info and column URL both
        // use cateId, which stays null when the fragment has no arguments.
        presenter.requestWeatherInfo(citycode, cityname);
        presenter.getColInfo(cateId);
        presenter.requestColUrl(cateId);
    }

    private void location() {
        // Each run creates a new GetLocationUtil that replaces the previous one. Its client is
        // stopped again in MyHandle once a result arrives, and in onDestroy.
        mGetLocationUtil = new GetLocationUtil(mHandle);
        mGetLocationUtil.mLocClient.start();
    }

    /**
     * Sets the level of the ImageView's drawable from the weather image file name. The thirteen
     * listed names map in order to levels 1 to 13, e.g. "yin.png" gives level 3; any other name
     * leaves the current level unchanged.
     */
    public static void setWeatherPic(ImageView imageView, String url) {
        if ("qing.png".equals(url)) {
            imageView.setImageLevel(1);
        } else if ("duoyun.png".equals(url)) {
            imageView.setImageLevel(2);
        } else if ("yin.png".equals(url)) {
            imageView.setImageLevel(3);
        } else if ("xiaoyu.png".equals(url)) {
            imageView.setImageLevel(4);
        } else if ("zhongyu.png".equals(url)) {
            imageView.setImageLevel(5);
        } else if ("zhenyu.png".equals(url)) {
            imageView.setImageLevel(6);
        } else if ("leizhenyu.png".equals(url)) {
            imageView.setImageLevel(7);
        } else if ("dayu.png".equals(url)) {
            imageView.setImageLevel(8);
        } else if ("baoyu.png".equals(url)) {
            imageView.setImageLevel(9);
        } else if ("yujiaxue.png".equals(url)) {
            imageView.setImageLevel(10);
        } else if ("xiaoxue.png".equals(url)) {
            imageView.setImageLevel(11);
        } else if ("zhongxue.png".equals(url)) {
            imageView.setImageLevel(12);
        } else if ("daxue.png".equals(url)) {
            imageView.setImageLevel(13);
        }
    }

    @Override
    public void showWeatherInfo(WeatherEntity entity) {
        // City, weather text, temperature and PM value are always overwritten. The icon changes
        // only for a non-empty picture name, so a blank name keeps the previous icon.
        city_txt.setText(entity.getCity());
        weather_temp_txt.setText(entity.getWeather());
        if (entity.getDaypicurl() != null && !"".equals(entity.getDaypicurl())) {
            setWeatherPic(weather_temp_img, entity.getDaypicurl());
        }
        temperature_txt.setText(entity.getTemperature());
        airquality_txt.setText(entity.getPM());
        // The advice row is shown only when there is advice text, and is removed from the layout
        // with GONE otherwise.
        if(!StringUtils.isEmpty(entity.getAdvice())){
            airquality_level.setVisibility(View.VISIBLE);
            airquality_level.setText(entity.getAdvice());
        } else {
            airquality_level.setVisibility(View.GONE);
        }
    }

    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> mList) {
        // Existing grids are removed first, so each call rebuilds the area from scratch, and a
        // null or empty list leaves it blank.
        add_grad_view.removeAllViews();
        if (mList != null && mList.size() > 0) {
            for (ColumnEntity.ResourceEntity myitem : mList) {
                // The static AddView flag is set before each grid is built and is true only when
                // the list has exactly one column, e.g. size 1 gives true, while size 3 gives
                // false for all three grids.
                if (mList.size() > 1) {
                    AddView.ISONECLASSIFYCOLUMN = false;
                } else {
                    AddView.ISONECLASSIFYCOLUMN = true;
                }
                add_grad_view.addView(myaddView.LifeAddGradView(myitem));
            }
        }
    }

    public void showCityChangeDialog(final String city) {
        // Accepting stores only the new city name and asks the presenter for that city's info.
        // Cancelling requests the weather for the unchanged city and code.
        CityChangeDialog dialog = new CityChangeDialog(getActivity(), city);
        dialog.setListener(new CityChangeDialog.OnClickListener() {
            @Override
            public void onChangeClick() {
                cityname = city;
                SPUtils.init().put("currentcityname", city);
                presenter.requestCityInfo(city);
            }

            @Override
            public void onCancleClick() {
                presenter.requestWeatherInfo(citycode, cityname);
            }
        });
        dialog.show();
    }

    @Override
    public void setPresenter() {
        presenter = new LightPresenter();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.light_list_fragment;
    }

    /**
     * Holds the fragment weakly, so queued location messages do not keep a destroyed fragment in
     * memory. Messages for a fragment that has been collected or has no activity are dropped.
     */
    private static class MyHandle extends Handler {
        private WeakReference<LightListFragment> mFragment;

        private MyHandle(LightListFragment fragment) {
            this.mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mFragment.get() == null || mFragment.get().getActivity() == null) {
                return;
            }
            // The location client is stopped on the first message, so one tap yields one result.
            if (mFragment.get().mGetLocationUtil.mLocClient != null && mFragment.get().mGetLocationUtil.mLocClient.isStarted()) {
                mFragment.get().mGetLocationUtil.mLocClient.stop();
            }
            switch (msg.what) {
                case GetLocationUtil.LOCATION_FAILED:
                    // When location fails, the stored city's weather is requested so that the
                    // display still updates.
                    mFragment.get().presenter.requestWeatherInfo(mFragment.get().citycode, mFragment.get().cityname);
                    break;
                case GetLocationUtil.LOCATION_CITY:
                    // An absent city, or one shorter than two characters, ends handling without
                    // any weather request.
                    String city = msg.getData().getString("city", "");
                    // A trailing "市" is dropped before the name is compared with the stored one,
                    // e.g. "石家庄市" is taken as "石家庄".
                    if (!StringUtils.isEmpty(city) && city.length() >= 2) {
                        if (!mFragment.get().cityname.equals(city.replaceAll("市$", ""))) {
                            mFragment.get().showCityChangeDialog(city.replaceAll("市$", ""));
                        } else {
                            // A matching located city lands here, e.g. located "南京市" with stored
                            // "南京", and the weather is requested with the freshly read code.
                            mFragment.get().citycode = SPUtils.init().getString("currentcitycode", BaseConfig.CITYCODE);
                            mFragment.get().presenter.requestWeatherInfo(mFragment.get().citycode, mFragment.get().cityname);
                        }
                    }
                    break;
            }
        }
    }

}
