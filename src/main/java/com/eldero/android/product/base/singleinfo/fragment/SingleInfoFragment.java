package com.eldero.android.product.base.singleinfo.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.article.mvp.ArticleEntity;
import com.eldero.android.product.base.singleinfo.mvp.SingleInfoContract;
import com.eldero.android.product.base.singleinfo.mvp.SingleInfoPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xutils.view.annotation.ViewInject;

/**
 * 单篇信息栏目：直接显示该栏目的文章
 */
public class SingleInfoFragment extends BaseLazyFragment<SingleInfoContract.Presenter> implements SingleInfoContract.View {

    /**
     * Argument key that newInstance writes and initView reads.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    private String resourceId;

    @ViewInject(R.id.singleinfo_webview)
    private WebView webView;
    @ViewInject(R.id.singleinfo_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.singleinfo_nodata_tv)
    private TextView nodataTv;

    /**
     * Creates the fragment with the resource id in its arguments; initView reads it back, and a
     * missing id becomes "".
     */
    public static SingleInfoFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(RESOURCE_ID, id);
        SingleInfoFragment fragment = new SingleInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.singleinfo_fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // Kept for onFirstUserVisible, which passes it to the presenter; the "" default covers a
        // missing argument.
        resourceId = getArguments().getString(RESOURCE_ID, "");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // font_pos indexes this array: 0 picks the L size, 1 (the default) the M size and
                // 2 the S size; e.g. a stored 2 passes GOL_ARTICALTEXT_S_FONTSIZE to doZoom.
                String[] sizes = {BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE, BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE};
                // Runs after every finished page, so the saved size applies on each reload; the
                // loaded HTML must define doZoom.
                view.loadUrl("javascript:doZoom('" + sizes[SPUtils.init().getInt("font_pos", 1)] + "')");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("js://")) {
                    // 点击文中图片：arg1为全部图片，arg2为当前图片，arg3为分享文字
                    String decodedUrl = url;
                    try {
                        // First escapes any % not followed by two hex digits as %25, because
                        // URLDecoder throws on a bare %; e.g. "50%off" decodes to "50%off" instead
                        // of failing.
                        decodedUrl = URLDecoder.decode(url.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Expects arg1=, &arg2 and &arg3 in that order; each value is the text between
                    // its marker and the next one, and arg3 runs to the end.
                    new WebViewInterfaceMethods(getActivity()).showImages(decodedUrl.split("arg1=")[1].split("&arg2")[0],
                            decodedUrl.split("arg2=")[1].split("&arg3")[0], decodedUrl.split("arg3=")[1]);
                } else {
                    // A link that no installed app handles does nothing.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // The progress bar stays until showArticle or showNoDataView hides it.
        progressBar.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        // Requested only on first visibility; the later visibility hooks below do nothing.
        presenter.requestArticle(resourceId);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    public void setPresenter() {
        presenter = new SingleInfoPresenter();
    }

    @Override
    public void showArticle(ArticleEntity entity, String content) {
        progressBar.setVisibility(View.GONE);
        // Loads the content as HTML with an empty base URL.
        webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
    }

    @Override
    public void showNoDataView(String message) {
        // Leaves the WebView as it is and swaps the progress bar for the no-data text.
        ToastUtils.showShort(message);
        progressBar.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }
}
