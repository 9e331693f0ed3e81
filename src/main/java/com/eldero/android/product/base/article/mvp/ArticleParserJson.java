/*
 * Turns the article JSON into an ArticleEntity that is never null, so callers can test for missing
 * content with a string compare.
 */
package com.eldero.android.product.base.article.mvp;

import org.json.JSONObject;

public class ArticleParserJson {
    /**
     * 解析文章内容。出错时返回content为空、message为服务端提示的实体，不返回null
     */
    public ArticleEntity parserContent(String json) {
        ArticleEntity entity = new ArticleEntity();
        // Set before parsing so that invalid JSON still leaves content and message as "", which
        // ArticlePresenter reads as no data; title, subtitle and download URL stay null in that
        // case.
        entity.setContent("");
        entity.setMessage("");
        try {
            JSONObject result = new JSONObject(json);
            // optString falls back to "" for missing keys.
            entity.setMessage(result.optString("message", ""));
            entity.setTitle(result.optString("title", ""));
            entity.setTitleSubText(result.optString("titlesubtext", ""));
            entity.setContent(result.optString("content", ""));
            entity.setDownUrl(result.optString("downurl", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
