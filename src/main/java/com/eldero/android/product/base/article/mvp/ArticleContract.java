/*
 * Contract for the article page: the presenter, implemented by ArticlePresenter, loads the article
 * html, the info detail, the comment count and the favorite state, and the view shows them or a
 * no-data message.
 */
package com.eldero.android.product.base.article.mvp;

import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

public interface ArticleContract {

    interface View {
        void showArticle(ArticleEntity article, String html);

        void showCollectBtn(boolean isCollection);

        void showCommentNum(String commentNum);

        void showNoDataView(String message);

        void setInfoDetail(InfoListEntity.InfoEntity result);
    }

    interface Presenter {
        void requestInfoDetail(String resourceId);

        void queryIsCollection(String infoId);

        /**
         * ArticlePresenter calls showCommentNum only for a non-empty, non-zero comment count.
         */
        void requestNum(String infoId, String resourceId, int type);

        void requestArticle(InfoListEntity.InfoEntity entity);

        void cancleCollection(String infoId);

        void collectInfo(InfoListEntity.InfoEntity entity);
    }
}
