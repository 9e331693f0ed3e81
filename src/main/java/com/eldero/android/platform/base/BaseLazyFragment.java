/*
 * Tracks whether views exist (isPrepared) and whether the first visible dispatch has happened
 * (isFirstVisible). Every visibility source funnels into dispatchVisible, which picks the
 * first-visible or the repeat hook. Visibility changes that arrive before the view exists are
 * dropped, and onViewCreated reads the current hint and hidden state instead.
 */
package com.eldero.android.platform.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 懒加载 Fragment：视图创建时只做 setPresenter、挂上 view 和 initView；第一次对用户可见时
 * onFirstUserVisible，之后可见/不可见时 onUserVisible/onUserInvisible。可见性来自
 * setUserVisibleHint（ViewPager）或 onHiddenChanged（hide/show）；直接加入容器时视为可见。
 * 视图销毁后标记复位，同一实例重新加入时会再次加载。
 */
public abstract class BaseLazyFragment<P> extends BaseFragment<P> {

    private boolean isPrepared;
    private boolean isFirstVisible = true;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // BaseFragment: setPresenter、挂上 view、initView（initData 在这里为空）
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        // An off-screen ViewPager page has hint false at this point and waits for
        // setUserVisibleHint(true) to load.
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint set before onViewCreated, as ViewPager does while instantiating pages, only
        // updates the stored hint, which onViewCreated then reads.
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            // Not paired with a visible dispatch: this can fire for a prepared fragment that was
            // never shown.
            onUserInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isPrepared) {
            return;
        }
        if (hidden) {
            onUserInvisible();
        } else {
            dispatchVisible();
        }
    }

    private void dispatchVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        isPrepared = false;
        isFirstVisible = true;
        super.onDestroyView();
    }

    /** 数据在 onFirstUserVisible 里加载 */
    @Override
    protected void initData() {
    }

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    public abstract void onUserInvisible();
}
