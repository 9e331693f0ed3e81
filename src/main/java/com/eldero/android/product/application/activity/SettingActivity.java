/*
 * Settings screen: puts a NavigationFragment into the setting_fl container when data loads.
 */
package com.eldero.android.product.application.activity;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.fragment.NavigationFragment;

/**
 * 设置：承载NavigationFragment
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.setting_title);
    }

    @Override
    protected void initData() {
        // replace swaps out whatever is in the container for a new NavigationFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.setting_fl, new NavigationFragment())
                .commit();
    }

    @Override
    public void setPresenter() {

    }
}
