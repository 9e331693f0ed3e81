/*
 * Presenter that owns a SingleInfoModel and forwards its callback to the view: a built page goes
 * to showArticle together with its entity, and any failure message goes to showNoDataView.
 */
package com.eldero.android.product.base.singleinfo.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.article.mvp.ArticleEntity;

public class SingleInfoPresenter extends BasePresenterImp<SingleInfoContract.View> implements SingleInfoContract.Presenter {

    private SingleInfoModel mSingleInfoModel;

    public SingleInfoPresenter() {
        mSingleInfoModel = new SingleInfoModel();
    }

    @Override
    public void requestArticle(String resourceId) {
        //请求数据
        mSingleInfoModel.requestArticle(resourceId, new SingleInfoContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(ArticleEntity entity, String content) {
                view.showArticle(entity, content);
            }

            @Override
            public void requestFailed(String message) {
                view.showNoDataView(message);
            }
        });
    }
}
