/*
 * Contract for the splash screen. The presenter fetches any cached picture, requests splash data,
 * downloads the picture and can cancel the request. RequestCallback carries the asynchronous
 * results, including the downloaded picture's local path, and the presenter passes them on to
 * View.
 */
package com.eldero.android.product.base.splash;

/**
 * 闪屏页契约
 */
public interface SplashConstract {

    interface View {
        /**
         * @param picUrl 本地缓存图片路径，null或""表示没有缓存
         */
        void showLocalPic(String picUrl);

        void showSplash(SplashEntity entity);

        void downloadSuccess();

        void downloadFailed();
    }

    interface Preserent {
        void getLocalPic();

        void requestSplash();

        void downloadPic();

        void cancleRequest();
    }

    interface RequestCallback {
        void requestSuccessed(SplashEntity entity);

        void requestFailed();

        void downloadSucessed(String localPic);

        void downloadFailed();
    }
}
