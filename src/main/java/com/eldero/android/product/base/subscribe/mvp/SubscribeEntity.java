/*
 * Holds the reply of the subscribable-resource list request; the response annotation routes it
 * through SubscribeResponseParser, where Gson fills flag and resource by field name. Each
 * ResourceBean also serves as a row of the subscribe_resource table, keyed by the server's
 * resourceid. topid and subscribed have no column and live only in memory, set through their
 * setters.
 */
package com.eldero.android.product.base.subscribe.mvp;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * 订阅资源（bookcateslist.do）：{flag, resource:[...]}
 */
@HttpResponse(parser = SubscribeResponseParser.class)
public class SubscribeEntity {

    /**
     * Kept as text, just as the reply gives it; no check on it happens here.
     */
    private String flag;
    /**
     * Gson leaves this null when the reply has no resource key, so callers must check before
     * iterating.
     */
    private List<ResourceBean> resource;

    public String getFlag() {
        return flag;
    }

    public List<ResourceBean> getResource() {
        return resource;
    }

    @Table(name = "subscribe_resource")
    public static class ResourceBean {
        /**
         * autoGen is false, so the primary key is the resourceid string from the reply rather than
         * a generated number.
         */
        @Column(name = "resourceid", isId = true, autoGen = false)
        private String resourceid;
        @Column(name = "resourcename")
        private String resourcename;
        @Column(name = "resourcetype")
        private String resourcetype;
        @Column(name = "commontype")
        private String commontype;
        @Column(name = "hudongtype")
        private String hudongtype;
        @Column(name = "hudongurl")
        private String hudongurl;
        @Column(name = "islogin")
        private String islogin;
        @Column(name = "bannerid")
        private String bannerid;
        @Column(name = "weibotype")
        private String weibotype;
        /**
         * Stored as int; when the reply omits it, Gson leaves it at 0.
         */
        @Column(name = "issearch")
        private int issearch;
        @Column(name = "classid")
        private String classid;
        @Column(name = "orderid")
        private int orderid;
        //置顶序号，取自我的订阅
        private int topid;
        //是否已订阅
        private boolean subscribed;

        public String getResourceid() {
            return resourceid;
        }

        public String getResourcename() {
            return resourcename;
        }

        public String getResourcetype() {
            return resourcetype;
        }

        public String getCommontype() {
            return commontype;
        }

        public String getHudongtype() {
            return hudongtype;
        }

        public String getHudongurl() {
            return hudongurl;
        }

        public String getIslogin() {
            return islogin;
        }

        public String getBannerid() {
            return bannerid;
        }

        public String getWeibotype() {
            return weibotype;
        }

        public int getIssearch() {
            return issearch;
        }

        public int getTopid() {
            return topid;
        }

        public void setTopid(int topid) {
            this.topid = topid;
        }

        public boolean isSubscribed() {
            return subscribed;
        }

        public void setSubscribed(boolean subscribed) {
            this.subscribed = subscribed;
        }
    }
}
