package com.eldero.android.platform.base;

/**
 * 所有 Presenter 的基类：持有界面 view，由 BaseActivity / BaseFragment 在界面创建时挂上，销毁时置空。
 * 回调在置空后仍可能到达，此时 view 为 null。
 */
public class BasePresenterImp<V> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
