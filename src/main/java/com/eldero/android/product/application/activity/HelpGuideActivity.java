/*
 * Shows the help guide images as pages in a ViewPager backed by HelpGuidAdapter.
 */
package com.eldero.android.product.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.HelpGuidAdapter;

import org.xutils.view.annotation.ViewInject;

/**
 * 使用帮助：引导图翻页
 */
public class HelpGuideActivity extends BaseActivity {

    @ViewInject(R.id.help_guide_vp)
    private ViewPager guideVp;

    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, HelpGuideActivity.class));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_help_guide;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.helpguide_title);
    }

    @Override
    protected void initData() {
        // The adapter receives this activity as its context.
        guideVp.setAdapter(new HelpGuidAdapter(this));
    }

    @Override
    public void setPresenter() {

    }
}
