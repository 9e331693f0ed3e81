/*
 * Loads article pages. requestArticle fetches the content over xUtils http and sends either html
 * or a no-data message to the view. requestInfoDetail and requestNum go through the info-list and
 * praise models, and the favorite calls are direct calls on FavoriteModel. view comes from
 * BasePresenterImp.
 */
package com.eldero.android.product.base.article.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.favorite.mvp.FavoriteModel;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.base.praise.PariseModel;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.base.praise.PariseRequestCallback;
import com.eldero.android.product.base.singleinfo.mvp.SingleInfoModel;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArticlePresenter extends BasePresenterImp<ArticleContract.View> implements ArticleContract.Presenter {

    /**
     * Shared by the favorite query, insert and delete methods.
     */
    private FavoriteModel mFavoriteModel = new FavoriteModel();
    private PariseModel mPariseModel = new PariseModel();

    @Override
    public void requestInfoDetail(String resourceId) {
        // Passes "" as the second argument; only the failure and detail callbacks send anything to
        // the view.
        new InfoListModel().requestInfoDetail(resourceId, "", new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {

            }

            @Override
            public void requestFailed(String msg) {
                view.showNoDataView(msg);
            }

            @Override
            public void getNewsNum(String infoNum) {

            }

            @Override
            public void requestDetailSuccess(InfoListEntity.InfoEntity entity) {
                view.setInfoDetail(entity);
            }
        });
    }

    @Override
    public void queryIsCollection(String infoId) {
        // Queried directly, so the collect button state is set before this method returns.
        view.showCollectBtn(mFavoriteModel.isCollection(infoId));
    }

    @Override
    public void requestNum(String infoId, String resourceId, int type) {
        mPariseModel.requestNums(infoId, resourceId, type, new PariseRequestCallback() {
            @Override
            public void requestSuccessed(PariseNumEntity numEntity) {
                String commentnum = numEntity.getCommentnum();
                // For example "12" is shown, while null, "" and "0" leave the view unchanged.
                if (commentnum != null && !"".equals(commentnum) && !"0".equals(commentnum)) {
                    view.showCommentNum(commentnum);
                }
            }

            @Override
            public void requestFailed(String hint) {

            }

            @Override
            public void requestSuccessed() {

            }
        });
    }

    @Override
    public void requestArticle(final InfoListEntity.InfoEntity entity) {
        // The URL is built from the entry's info id and resource id.
        String url = BaseRequestUrl.getInstance().getUrlContent(entity.getInfoId(), entity.getResourceId());
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ArticleEntity article = new ArticleParserJson().parserContent(result);
                // Empty content means a parse failure or a server answer without content; the
                // server's message, possibly empty, goes to the no-data view.
                if ("".equals(article.getContent())) {
                    view.showNoDataView(article.getMessage());
                } else {
                    // SingleInfoModel.getContent receives the raw content and the entity, and its
                    // result is passed to the view as the html.
                    view.showArticle(article, new SingleInfoModel().getContent(article.getContent(), article));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and http failures show a fixed message instead of the server's.
                view.showNoDataView("获取数据异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void cancleCollection(String infoId) {
        // Removes the favorite by info id; the view's button state is not updated here.
        mFavoriteModel.deleteCollection(infoId);
    }

    @Override
    public void collectInfo(InfoListEntity.InfoEntity entity) {
        // Stores the whole entry as a favorite.
        mFavoriteModel.insertCollection(entity);
    }
}
