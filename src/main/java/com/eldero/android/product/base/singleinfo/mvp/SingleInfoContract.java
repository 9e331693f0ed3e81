/*
 * Links the single-article screen: the view asks the presenter for a column's article by resource
 * id. RequestDataCallback returns either an ArticleEntity with its HTML content or a failure
 * message, which the view shows as the article or the no-data state.
 */
package com.eldero.android.product.base.singleinfo.mvp;

import com.eldero.android.product.base.article.mvp.ArticleEntity;

public interface SingleInfoContract {

    interface View {
        void showArticle(ArticleEntity entity, String content);

        void showNoDataView(String message);
    }

    interface Presenter {
        void requestArticle(String resourceId);
    }

    interface RequestDataCallback {
        void requestSuccessed(ArticleEntity entity, String content);

        void requestFailed(String message);
    }
}
