/*
 * Connects the cache-settings view to NavigationModel. Each request passes an anonymous callback
 * that fills in only the method its operation uses. A finished clear starts a new size
 * computation, so the displayed size refreshes after clearing.
 */
package com.eldero.android.product.application.mvp;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.R;

public class NavigationPresenter extends BasePresenterImp<NavigationConstract.View> implements NavigationConstract.Presenter{

    private NavigationModel mNavigationModel;

    public NavigationPresenter() {
        mNavigationModel = new NavigationModel();
    }

    @Override
    public void computeCacheSize() {
        mNavigationModel.computeCacheSize(new NavigationConstract.Callback() {
            @Override
            public void computeSuccess(String cacheSize) {
                view.showCacheSize(cacheSize);
            }

            @Override
            public void clearSuccess() {

            }
        });
    }

    @Override
    public void clearCache() {
        mNavigationModel.clearCache(new NavigationConstract.Callback() {
            @Override
            public void computeSuccess(String cacheSize) {

            }

            @Override
            public void clearSuccess() {
                // Recomputes rather than showing zero, so the view shows whatever size actually
                // remains, for example an empty string when the directory is gone.
                computeCacheSize();
                ToastUtils.showShort(R.string.navigation_clearcache_success);
            }
        });
    }
}
