/*
 * Shows a location as text. A static starter packs latitude, longitude, address and a source tag
 * into intent extras, and initView formats the first three into the point label. When the tag is
 * "push", the activity starts in a new task; on back it opens the home screen named in BaseConfig
 * before closing. LBSStreetActivity reuses the same starter and extras with its own class.
 */
package com.eldero.android.product.base.traffic.lbsMap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;

import org.xutils.view.annotation.ViewInject;

/**
 * 位置信息：显示给定的坐标和地址（不接入地图SDK）
 */
public class LBSMapActivity extends BaseActivity {

    /**
     * Extra keys shared by start and initView; subclasses depend on them through the inherited
     * starter.
     */
    private static final String LATITUDE = "LATITUDE";
    private static final String LONGITUDE = "LONGITUDE";
    private static final String ADDRESS = "ADDRESS";
    private static final String FROM = "FROM";

    @ViewInject(R.id.lbs_point_tv)
    private TextView pointTv;

    public static void intent(Context context, String latitude, String longitude, String address, String from) {
        start(context, LBSMapActivity.class, latitude, longitude, address, from);
    }

    /**
     * Protected so subclasses can start themselves with the same extras; cls decides which
     * activity opens.
     */
    protected static void start(Context context, Class<?> cls, String latitude, String longitude, String address, String from) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(LATITUDE, latitude);
        intent.putExtra(LONGITUDE, longitude);
        intent.putExtra(ADDRESS, address);
        intent.putExtra(FROM, from);
        // A push may arrive through a context that is not an activity, which Android requires to
        // start with FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP drops activities above an existing
        // instance.
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.lbs_activity;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.lbs_map_title);
        // The three extras fill the lbs_point format arguments in this order: latitude, longitude,
        // address.
        pointTv.setText(getString(R.string.lbs_point, getIntent().getStringExtra(LATITUDE),
                getIntent().getStringExtra(LONGITUDE), getIntent().getStringExtra(ADDRESS)));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setPresenter() {
    }

    @Override
    public void onBackPressed() {
        // 从推送进入时返回首页
        if ("push".equals(getIntent().getStringExtra(FROM))) {
            // Opening home first gives a task started from a push a screen to return to; super
            // then finishes this activity.
            Intent it = new Intent();
            it.setComponent(new ComponentName(getPackageName(), BaseConfig.HOME_PACKAGE_URL));
            startActivity(it);
        }
        super.onBackPressed();
    }
}
