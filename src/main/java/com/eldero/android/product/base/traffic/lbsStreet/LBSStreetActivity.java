package com.eldero.android.product.base.traffic.lbsStreet;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;

import org.xutils.view.annotation.ViewInject;

/**
 * 街景信息：显示给定的坐标（不接入街景SDK）
 */
public class LBSStreetActivity extends BaseActivity {

    private static final String LATITUDE = "LATITUDE";
    private static final String LONGITUDE = "LONGITUDE";
    private static final String FROM = "FROM";

    @ViewInject(R.id.lbs_point_tv)
    private TextView pointTv;

    public static void intent(Context context, double latitude, double longitude, String from) {
        Intent intent = new Intent(context, LBSStreetActivity.class);
        intent.putExtra(LATITUDE, latitude);
        intent.putExtra(LONGITUDE, longitude);
        intent.putExtra(FROM, from);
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
        topTitleTv.setText(R.string.lbs_street_title);
        pointTv.setText(getString(R.string.lbs_point, String.valueOf(getIntent().getDoubleExtra(LATITUDE, 0)),
                String.valueOf(getIntent().getDoubleExtra(LONGITUDE, 0)), ""));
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
            Intent it = new Intent();
            it.setComponent(new ComponentName(getPackageName(), BaseConfig.HOME_PACKAGE_URL));
            startActivity(it);
        }
        super.onBackPressed();
    }
}
