/*
 * Splash ad data built by SplashResponseParser through xUtils' HttpResponse annotation: a flag, a
 * login type, an overall value and a list of picture entries.
 */
package com.eldero.android.product.base.splash;

import org.xutils.http.annotation.HttpResponse;

import java.util.List;

/**
 * 闪屏广告实体，由SplashResponseParser解析
 */
@HttpResponse(parser = SplashResponseParser.class)
public class SplashEntity {

    private String flag;
    private String logintype;
    private String overall;
    /**
     * Nothing in this class initializes it, so it stays null until setPics is called.
     */
    private List<PicsBean> pics;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    /**
     * One splash entry; its three strings are stored exactly as given through the setters.
     */
    public static class PicsBean {
        private String pic;
        private String link;
        private String text;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
