/*
 * Parsed article content. ArticleParserJson fills these fields; message carries the server's
 * prompt and is shown when content is empty.
 */
package com.eldero.android.product.base.article.mvp;

/**
 * 文章内容
 */
public class ArticleEntity {

    private String title;
    private String titleSubText;
    private String content;
    private String downUrl;
    private String message;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleSubText() {
        return titleSubText;
    }

    public void setTitleSubText(String titleSubText) {
        this.titleSubText = titleSubText;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    /**
     * Set to "" by ArticleParserJson before parsing, so it is never null after parserContent.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
