package com.eldero.android.product.base.article.mvp;

import android.text.TextUtils;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.favorite.mvp.FavoriteModel;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.base.praise.PariseModel;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.base.praise.PariseRequestCallback;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArticlePresenter extends BasePresenterImp<ArticleContract.View> implements ArticleContract.Presenter {

    private FavoriteModel mFavoriteModel = new FavoriteModel();
    private PariseModel mPariseModel = new PariseModel();

    @Override
    public void requestInfoDetail(String resourceId) {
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
        view.showCollectBtn(mFavoriteModel.isCollection(infoId));
    }

    @Override
    public void requestNum(String infoId, String resourceId, int type) {
        mPariseModel.requestNums(infoId, resourceId, type, new PariseRequestCallback() {
            @Override
            public void requestSuccessed(PariseNumEntity numEntity) {
                String commentnum = numEntity.getCommentnum();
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
        String url = BaseRequestUrl.getInstance().getUrlContent(entity.getInfoId(), entity.getResourceId());
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ArticleEntity article = new ArticleParserJson().parserContent(result);
                if ("".equals(article.getContent())) {
                    view.showNoDataView(article.getMessage());
                } else {
                    view.showArticle(article, getContent(article));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
        mFavoriteModel.deleteCollection(infoId);
    }

    @Override
    public void collectInfo(InfoListEntity.InfoEntity entity) {
        mFavoriteModel.insertCollection(entity);
    }

    /**
     * 组装文章页面：doZoom(fontSize)调整#zoom字号，图片点击跳转js://webview?arg1=所有图片;&arg2=当前图片&arg3=副标题;标题
     */
    private String getContent(ArticleEntity article) {
        String title = TextUtils.htmlEncode(article.getTitle());
        String share = escapeJsString(article.getTitleSubText() + ";" + article.getTitle());
        return "<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes'>"
                + "<meta charset=\"utf-8\"><script type=\"text/javascript\">function doZoom(fontSize)"
                + "{ var divNode = document.getElementById('zoom');divNode.style.fontSize=fontSize;}</script>"
                + "<style type=\"text/css\">body {padding:0px;margin:0px;line-height:" + BaseConfig.GOL_TEXT_LINEHEIGHT + ";"
                + "color:#333333;word-wrap:break-word;background:#FFFFFF;}img {height:auto;max-width:100%;}a {text-decoration:none;}</style></head>"
                + "<body><br><div style='padding-left:" + BaseConfig.GOL_ARTICAL_PADDINGSIZE + ";padding-right:" + BaseConfig.GOL_ARTICAL_PADDINGSIZE
                + ";font-size:" + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + ";font-weight:bold'>" + title + "</div>"
                + "<div id='zoom' style='font-size:" + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + ";padding-left:" + BaseConfig.GOL_ARTICAL_PADDINGSIZE
                + ";padding-right:" + BaseConfig.GOL_ARTICAL_PADDINGSIZE + ";'><p>" + article.getContent() + "</p></div>"
                + "<script type=\"text/javascript\">var picBrowseNeed = '" + share + "';var list = '';var images = document.getElementsByTagName(\"img\");"
                + "for (var k = 0; k < images.length; k++){list = list + images[k].src+';';}"
                + "for (var j = 0; j < images.length; j++){images[j].onclick = function() {document.location = 'js://webview?arg1='"
                + "+list+'&arg2='+this.src+'&arg3='+picBrowseNeed;}}</script></body></html>";
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
