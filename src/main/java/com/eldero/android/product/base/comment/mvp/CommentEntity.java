/*
 * Holds a comment list response as a list of InfolistBean rows, each a plain set of string fields
 * with getters and setters. The @HttpResponse annotation tells xUtils to build instances through
 * CommentResponseParser, so how the response text maps onto these fields is decided there and not
 * by this class.
 */
package com.eldero.android.product.base.comment.mvp;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 评论列表
 */
@HttpResponse(parser = CommentResponseParser.class)
public class CommentEntity {

    /**
     * Stays null until setInfolist is called, and getInfolist hands it back unchanged, so callers
     * see null when nothing was set.
     */
    private List<InfolistBean> infolist;

    public List<InfolistBean> getInfolist() {
        return infolist;
    }

    public void setInfolist(List<InfolistBean> infolist) {
        this.infolist = infolist;
    }

    /**
     * One comment row; every field is a String, including the counts and flags, so numeric use
     * needs parsing first.
     */
    public static class InfolistBean {
        private String commentid;
        private String clienttype;
        private String context;
        private String infotime;
        private String address;
        private String nameimage;
        private String name;
        /**
         * goodnum and isgood are kept as text; a count such as "12" must be parsed before any
         * arithmetic.
         */
        private String goodnum;
        private String isgood;

        public String getCommentid() {
            return commentid;
        }

        public void setCommentid(String commentid) {
            this.commentid = commentid;
        }

        public String getClienttype() {
            return clienttype;
        }

        public void setClienttype(String clienttype) {
            this.clienttype = clienttype;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getInfotime() {
            return infotime;
        }

        public void setInfotime(String infotime) {
            this.infotime = infotime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getNameimage() {
            return nameimage;
        }

        public void setNameimage(String nameimage) {
            this.nameimage = nameimage;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGoodnum() {
            return goodnum;
        }

        public void setGoodnum(String goodnum) {
            this.goodnum = goodnum;
        }

        public String getIsgood() {
            return isgood;
        }

        public void setIsgood(String isgood) {
            this.isgood = isgood;
        }
    }
}
