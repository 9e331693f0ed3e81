/*
 * Gives every activity the same onCreate skeleton: the subclass's layout and xUtils injection come
 * first, then title-bar views looked up by fixed ids, then status-bar handling, then the subclass
 * hooks. The subclass fills the presenter field in setPresenter. It is attached only when it is a
 * BasePresenterImp, and onDestroy detaches it after super.onDestroy. Subclasses can call
 * setStatusBar again later to recolour the placeholder.
 */
package com.eldero.android.platform.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.OsUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.xutils.x;

/**
 * Activity 基类。顺序：setContentView → x.view().inject → 标题栏控件 → setPresenter → 挂上 view
 * → initView → initData。标题栏来自布局里 include 的 platform_title_bar（没有时这些字段为 null）；
 * 导航按钮执行 onBackPressed()。
 */
public abstract class BaseActivity<P> extends RxAppCompatActivity {

    /**
     * Filled by the subclass inside setPresenter; may stay null, in which case attach and detach
     * are skipped.
     */
    protected P presenter;

    /** 状态栏占位 */
    protected View mViewStatusBarPlace;
    protected Toolbar mToolbar;
    protected TextView topTitleTv;
    /** 标题栏整体（状态栏占位 + Toolbar） */
    protected ViewGroup rootLayout;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Injection runs right after setContentView so annotated fields are bound before initView
        // and initData use them.
        x.view().inject(this);
        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        mToolbar = (Toolbar) findViewById(R.id.general_toolbar);
        topTitleTv = (TextView) findViewById(R.id.platform_title_tv);
        rootLayout = (ViewGroup) findViewById(R.id.platform_title_root);
        // 布局里有状态栏占位时，状态栏透明，内容从屏幕顶部开始，占位撑出状态栏的高度
        if (mViewStatusBarPlace != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // The placeholder height becomes the system status bar height, or 0 when that
                // dimen is not found.
                mViewStatusBarPlace.getLayoutParams().height = getStatusBarHeight();
                // -1 is Color.WHITE, so the placeholder starts white, with dark status-bar text
                // where the device allows it.
                setStatusBar(true, -1);
            } else {
                // Below KitKat the window is not made translucent, so the content already starts
                // under the status bar and the placeholder is removed.
                mViewStatusBarPlace.setVisibility(View.GONE);
            }
        }
        if (mToolbar != null) {
            mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        setPresenter();
        // A raw call: attachView receives the activity as V without any check, so a presenter
        // whose V the activity does not implement fails only where it uses view.
        if (presenter instanceof BasePresenterImp) {
            ((BasePresenterImp) presenter).attachView(this);
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter instanceof BasePresenterImp) {
            ((BasePresenterImp) presenter).detachView();
        }
    }

    /**
     * MIUI、Flyme 和 API 23 以上把状态栏文字改为深色；否则 -1 换成浅灰。占位的背景设为该颜色（-1 即白色）。
     */
    protected void setStatusBar(boolean darkStatusBar, int backDarkColor) {
        // With darkStatusBar false the text colour is left alone and backDarkColor is used as
        // given.
        if (darkStatusBar) {
            if (OsUtils.isMIUI()) {
                BarUtils.setStatusBarModeByMIUI(this, true);
            } else if (OsUtils.isFlyme()) {
                BarUtils.setStatusBarModeByFlyme(this, true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BarUtils.setStatusBarMode(this, true);
            } else if (backDarkColor == -1) {
                backDarkColor = android.graphics.Color.LTGRAY;
            }
        }
        if (mViewStatusBarPlace != null) {
            mViewStatusBarPlace.setBackgroundColor(backDarkColor);
        }
    }

    private int getStatusBarHeight() {
        // Looks up the framework dimen by name; id 0 means not found, which yields height 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void setPresenter();
}
