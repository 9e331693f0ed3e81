/*
 * Contract for the settings page cache: the presenter computes and clears the cache, reports back
 * through Callback, and the view shows the size string.
 */
package com.eldero.android.product.application.mvp;

/**
 * 设置页：缓存大小与清除
 */
public interface NavigationConstract {

    interface View {
        void showCacheSize(String size);
    }

    interface Presenter {
        void computeCacheSize();

        void clearCache();
    }

    interface Callback {
        void computeSuccess(String cacheSize);

        void clearSuccess();
    }
}
