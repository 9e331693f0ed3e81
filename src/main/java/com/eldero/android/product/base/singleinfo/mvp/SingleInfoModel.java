/*
 * Downloads one article by resource id, turns the parsed JSON into a complete HTML page, and
 * reports either the page or a failure message through the contract callback. requestArticle
 * issues the GET and, when the body has content, passes the entity to getContent. getContent
 * builds the page head, the title and the body, then appends a script, and getShareInfo and
 * escapeJsString prepare the share text that the script carries. The class keeps no state between
 * calls, so each request stands alone.
 */
package com.eldero.android.product.base.singleinfo.mvp;

import android.text.TextUtils;

import com.eldero.android.product.base.article.mvp.ArticleEntity;
import com.eldero.android.product.base.article.mvp.ArticleParserJson;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SingleInfoModel {

    public void requestArticle(String resourceId, final SingleInfoContract.RequestDataCallback callback) {
        String requestUrl = BaseRequestUrl.getInstance().getUrlContent("", resourceId);
        RequestParams params = new RequestParams(requestUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ArticleEntity entity = new ArticleParserJson().parserContent(result);
                String articleContent = entity.getContent();
                // A response whose content is null or empty counts as a failure even though the
                // HTTP call succeeded, and the entity's own message is passed on as the reason.
                if (articleContent == null || "".equals(articleContent)) {
                    callback.requestFailed(entity.getMessage());
                } else {
                    callback.requestSuccessed(entity, getContent(articleContent, entity));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every error reported here maps to one fixed message, and the throwable itself is
                // dropped.
                callback.requestFailed("获取数据异常");
            }

            // Cancellation and completion need no action, so the callback hears nothing when a
            // request is cancelled.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Builds the page in three parts: a head with the viewport, a doZoom(fontSize) function and
     * the CSS; a body with the title and the article HTML; and a trailing script that handles
     * image clicks. Sizes, paddings and line height come from BaseConfig, so changing them there
     * restyles every article.
     */
    public String getContent(String articalContent, ArticleEntity bena) {
        // Escaped because the share text is placed inside a single-quoted JavaScript literal in
        // the trailing script.
        String showsharebox = escapeJsString(getShareInfo(bena));
        // The title goes into HTML, so it is HTML-encoded instead, while the article body is
        // inserted as markup unchanged.
        String title = bena.getTitle() == null ? null : TextUtils.htmlEncode(bena.getTitle());
        String headStr = "<!DOCTYPE  html><head><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes"
                + "??target-densitydpi= device-width'><meta charset=\"utf-8\"><script type=\"text/javascript\">function doZoom(fontSize)"
                + "{ var divNode = document.getElementById('zoom');divNode.style.fontSize=fontSize;}</script>"
                + "<style type=\"text/css\">body {padding:0px;margin: 0px;line-height: "
                + BaseConfig.GOL_TEXT_LINEHEIGHT + ";"
                + "font-family: KannadaSangamMN;font-color: #333333;word-wrap: break-word;overflow: auto;background: #FFFFFF; text-indent: 0em;}"
                + "img {border:1px solid #eee;height:auto;max-width: 100%;width:expression(this.width > 100%"
                + " ? '100%' : this.width+'px');}a {text-decoration: none;}* {-webkit-tap-highlight-color: rgba(0,0,0,0);}"
                + "</style></head>";
        // The article div has id 'zoom', so doZoom changes the text size of the body only, and the
        // title div keeps its own font size.
        String html = headStr
                + "<body><br><div style='padding-left:" + BaseConfig.GOL_ARTICAL_PADDINGSIZE + ";padding-right:"
                + BaseConfig.GOL_ARTICAL_PADDINGSIZE + ";" + "font-size: " + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + ";" + "color: #333333;" +
                "font-weight:bold'>"
                + title + "</div><div id='zoom' style='color: #333333;position: relative;width: inherit;font-size: "
                + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "; padding-right:" + BaseConfig.GOL_ARTICAL_PADDINGSIZE + "; "
                + "padding-left: " + BaseConfig.GOL_ARTICAL_PADDINGSIZE + ";" +
                " position: relative;  width: inherit;'>" +
                "<p>" + articalContent + "</p> </div></body></html>";
        return html
                + "<script type=\"text/javascript\">" + "var picBrowseNeed = '" + showsharebox + "';var list = '';var images = document.getElementsByTagName(\"img\");" +
                "for (var k = 0; k < images.length; k++){list = list + images[k].src+';';}c();" +
                "function c(){for (var j = 0; j < images.length; j++){images[j].onclick = function test() {document.location = 'js://webview?arg1='"
                + "+list+'&arg2='+this.src+'&arg3='+picBrowseNeed;}}}</script>";
    }

    /**
     * Joins subtitle and title with ';', so 'Sub' and 'Title' give 'Sub;Title'. StringBuffer
     * appends a null part as the text null, so the result is never null.
     */
    private String getShareInfo(ArticleEntity bean) {
        StringBuffer myBuffer = new StringBuffer();
        return String.valueOf(myBuffer.append(bean.getTitleSubText()).append(";").append(bean.getTitle()));
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                // Locale.US keeps the hex digits ASCII whatever the device locale, and four digits
                // always suffice because a char never exceeds 0xFFFF.
                sb.append(String.format(java.util.Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
