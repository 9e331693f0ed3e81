/*
 * Shows the app's version name on the about page, read from the package manager when data loads.
 */
package com.eldero.android.product.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;

import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们：应用图标、名称与版本
 */
public class AboutUsActivity extends BaseActivity {

    @ViewInject(R.id.aboutus_version_tv)
    private TextView versionTv;

    /**
     * Opens this page from the given activity.
     */
    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.aboutus_title);
    }

    @Override
    protected void initData() {
        // Stays empty if the lookup fails, so the formatted version text still renders, just
        // without a number.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionTv.setText(getString(R.string.aboutus_version, versionName));
    }

    @Override
    public void setPresenter() {

    }
}
