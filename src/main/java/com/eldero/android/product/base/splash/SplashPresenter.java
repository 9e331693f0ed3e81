/*
 * Connects SplashActivity and SplashModel: each presenter call maps to one model call, and the
 * results go to the view. Request and download failures are ignored, so the screen keeps its
 * current image.
 */
package com.eldero.android.product.base.splash;

import com.eldero.android.platform.base.BasePresenterImp;

class SplashPresenter extends BasePresenterImp<SplashConstract.View> implements SplashConstract.Preserent {

    private SplashModel mSplashModel;
    SplashPresenter(){
        mSplashModel = new SplashModel();
    }

    @Override
    public void getLocalPic() {
        view.showLocalPic(mSplashModel.getLocalPic());
    }

    @Override
    public void requestSplash() {
        // Config results show the caption and store the link. Download results show the new image,
        // or the default background when the path is null.
        mSplashModel.requestSplash(new SplashConstract.RequestCallback() {
            @Override
            public void requestSuccessed(SplashEntity entity) {
                //闪屏广告请求
                view.showSplash(entity);
            }

            @Override
            public void requestFailed() {

            }

            @Override
            public void downloadSucessed(String localPic) {
                view.showLocalPic(localPic);
            }

            @Override
            public void downloadFailed() {

            }
        });
    }

    @Override
    public void downloadPic() {
        // The copy runs on the calling thread, and its boolean result picks the success or failure
        // message.
        if (mSplashModel.copySplashImg()){
            view.downloadSuccess();
        }else{
            view.downloadFailed();
        }
    }

    @Override
    public void cancleRequest() {
        mSplashModel.cancelRequest();
    }

}
