/*
 * Holds one feedback record. Content, createtime and loginname can be read back; iid, siteid and
 * contact can only be set through this class.
 */
package com.eldero.android.product.application.mvp;

/**
 * 意见反馈条目
 */
public class OpinionEntity {

    private String iid;
    private String siteid;
    private String content;
    private String contact;
    private String createtime;
    private String loginname;

    public void setIid(String iid) {
        this.iid = iid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * OpinionActivity uses this value of the last item as the paging cursor.
     */
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }
}
