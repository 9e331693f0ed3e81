/*
 * Static helpers that pass straight through to xUtils' x.image(). Loading binds the result to the
 * ImageView, and the callback overload also reports success, error or cancellation to the caller.
 */
package com.eldero.android.platform.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * xUtils 图片加载的简单封装。url 也可以是本地绝对路径。
 */
public class XImageUtils {

    public static void loadNetImage(String url, ImageView imageView) {
        x.image().bind(imageView, url);
    }

    public static void loadNetImage(String url, ImageView imageView, Callback.CommonCallback<Drawable> callback) {
        x.image().bind(imageView, url, callback);
    }

    /**
     * Memory cache only; cached files stay on disk.
     */
    public static void clearMemCache() {
        x.image().clearMemCache();
    }

    /** 清除图片的磁盘缓存和内存缓存 */
    public static void clearCache() {
        x.image().clearCacheFiles();
        x.image().clearMemCache();
    }
}
