/*
 * Hosts WebViewDIYFragment. intentActivity packs the URL, title, go-back flag and top type into
 * extras under the fragment's key constants, and initData reads them back in the same order to
 * build the fragment in webview_diy_fl.
 */
package com.eldero.android.product.application.activity;

import android.content.Context;
import android.content.Intent;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.fragment.WebViewDIYFragment;

/**
 * 承载WebViewDIYFragment的网页页面（标题栏由fragment提供）
 */
public class WebviewDiyActivity extends BaseActivity {

    /**
     * All four values travel as strings; the fragment interprets them.
     */
    public static void intentActivity(Context context, String url, String title, String isgoback, String topType) {
        Intent intent = new Intent(context, WebviewDiyActivity.class);
        intent.putExtra(WebViewDIYFragment.URL, url);
        intent.putExtra(WebViewDIYFragment.TITLE, title);
        intent.putExtra(WebViewDIYFragment.ISGOBACK, isgoback);
        intent.putExtra(WebViewDIYFragment.TOP_TYOE, topType);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_webview_diy;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Extras missing from the intent come back as null and are passed on to newInstance as
        // null.
        Intent intent = getIntent();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.webview_diy_fl, WebViewDIYFragment.newInstance(
                        intent.getStringExtra(WebViewDIYFragment.URL),
                        intent.getStringExtra(WebViewDIYFragment.TITLE),
                        intent.getStringExtra(WebViewDIYFragment.ISGOBACK),
                        intent.getStringExtra(WebViewDIYFragment.TOP_TYOE)))
                .commit();
    }

    @Override
    public void setPresenter() {

    }
}
