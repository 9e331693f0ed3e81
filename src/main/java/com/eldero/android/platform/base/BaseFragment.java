/*
 * Splits fragment setup across two lifecycle callbacks. onCreateView only inflates the layout and
 * injects views into the root, and onViewCreated runs the subclass hooks once the views exist. The
 * presenter is attached on each view creation and detached in onDestroyView, so a fragment whose
 * view is rebuilt from the back stack attaches it again.
 */
package com.eldero.android.platform.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle.components.support.RxFragment;

import org.xutils.x;

/**
 * Fragment 基类。onCreateView：inflate getContentViewId() 并注入；onViewCreated：setPresenter → 挂上 view
 * → initView → initData；onDestroyView 时取下 view。
 */
public abstract class BaseFragment<P> extends RxFragment {

    protected P presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getContentViewId(), container, false);
        x.view().inject(this, root);
        return root;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setPresenter runs on every view creation, so a subclass that builds a presenter here
        // gets a new one each time.
        setPresenter();
        if (presenter instanceof BasePresenterImp) {
            ((BasePresenterImp) presenter).attachView(this);
        }
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter instanceof BasePresenterImp) {
            ((BasePresenterImp) presenter).detachView();
        }
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void setPresenter();
}
