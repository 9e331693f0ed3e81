/*
 * Shows the app download link and shares it through ShareSDK's one-key share panel when the share
 * button is tapped.
 */
package com.eldero.android.product.application.activity;

import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;

import org.xutils.view.annotation.ViewInject;

/**
 * 推荐给好友：应用下载地址与分享
 */
public class TuijianActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tuijian_url_tv)
    private TextView urlTv;
    @ViewInject(R.id.tuijian_share_btn)
    private View shareBtn;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tuijian;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.tuijian_title);
        shareBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // BaseConfig.DownloadUrl is used both for the shown text and for every share field.
        urlTv.setText(BaseConfig.DownloadUrl);
    }

    @Override
    public void setPresenter() {

    }

    @Override
    public void onClick(View view) {
        // Each tap builds a new share panel. The title link, the page URL and the end of the share
        // text all carry the download URL, and non-silent mode shows the platform picker.
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(getString(R.string.app_name));
        oks.setTitleUrl(BaseConfig.DownloadUrl);
        oks.setText(getString(R.string.tuijian_share_text) + BaseConfig.DownloadUrl);
        oks.setUrl(BaseConfig.DownloadUrl);
        oks.setSilent(false);
        oks.show(this);
    }
}
