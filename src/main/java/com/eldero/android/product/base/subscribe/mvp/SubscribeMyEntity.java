/*
 * Holds the reply of the user's own subscriptions request, parsed by Gson through
 * SubscribeResponseParser, with result and message carrying the status text. Each ResourceBean is
 * also a row of subscribe_my keyed by resourceid. Its topid column can be read and changed through
 * setters, while oprtime can only be written.
 */
package com.eldero.android.product.base.subscribe.mvp;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * 我的订阅（mybookcateslist.do）：{result, message, resource:[{resourceid, oprtime}]}
 */
@HttpResponse(parser = SubscribeResponseParser.class)
public class SubscribeMyEntity {

    private String result;
    private String message;
    private List<ResourceBean> resource;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<ResourceBean> getResource() {
        return resource;
    }

    @Table(name = "subscribe_my")
    public static class ResourceBean {
        /**
         * The key is the server's resourceid, not a generated number.
         */
        @Column(name = "resourceid", isId = true, autoGen = false)
        private String resourceid;
        //置顶序号，0为未置顶
        @Column(name = "topid")
        private int topid;
        @Column(name = "oprtime")
        private String oprtime;

        public String getResourceid() {
            return resourceid;
        }

        public void setResourceid(String resourceid) {
            this.resourceid = resourceid;
        }

        public int getTopid() {
            return topid;
        }

        public void setTopid(int topid) {
            this.topid = topid;
        }

        public void setOprtime(String oprtime) {
            this.oprtime = oprtime;
        }
    }
}
