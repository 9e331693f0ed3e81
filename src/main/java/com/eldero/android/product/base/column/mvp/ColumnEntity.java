/*
 * Gson target for the column endpoints and, through its nested class, the row type of the local
 * column_resource table. The outer object is read once per response: a non-null modecode marks an
 * error whose text is in message, otherwise flag and resource hold the payload. ResourceEntity
 * serves as a database row through the xUtils annotations and as a Parcelable so a column can be
 * passed between Android components; its parcel write and read orders mirror each other field for
 * field.
 */
package com.eldero.android.product.base.column.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 栏目接口（chancates.do / cates.do）的返回：{flag, resource:[...]}，出错时为{modecode, message}
 */
public class ColumnEntity {

    /**
     * Version marker of the response; ColumnModel stores it and skips rewriting the table when the
     * next response returns the same value.
     */
    private String flag;
    /**
     * ColumnModel treats any non-null value as a failed request and reports message.
     */
    private String modecode;
    private String message;
    /**
     * Null when the response has no resource array; ColumnModel then leaves local data untouched.
     */
    private List<ResourceEntity> resource;

    public String getFlag() {
        return flag;
    }

    public String getModecode() {
        return modecode;
    }

    public String getMessage() {
        return message;
    }

    public List<ResourceEntity> getResource() {
        return resource;
    }

    /**
     * 栏目，本地存于column_resource表：频道栏目channelid为频道id，子栏目channelid为""，以parid挂在父栏目下
     */
    @Table(name = "column_resource")
    public static class ResourceEntity implements Parcelable {

        /**
         * Primary key of the table row; it is written to and read from the parcel but has no
         * getter or setter here.
         */
        @Column(name = "id", isId = true)
        private int id;
        /**
         * Server-side id of the column; unlike the local id key, it identifies a column when
         * merging server data and in the update filters.
         */
        @Column(name = "resourceid")
        private String resourceid;
        @Column(name = "resourcename")
        private String resourcename;
        //1定制栏目 2普通栏目 3链接
        @Column(name = "resourcetype")
        private String resourcetype;
        @Column(name = "commontype")
        private String commontype;
        @Column(name = "inventtype")
        private String inventtype;
        @Column(name = "bannerid")
        private String bannerid;
        /**
         * Stored as an int, unlike the other flag-like fields, which are strings.
         */
        @Column(name = "issearch")
        private int issearch;
        @Column(name = "lightapptype")
        private String lightapptype;
        @Column(name = "lightappurl")
        private String lightappurl;
        @Column(name = "isshowtopview")
        private String isshowtopview;
        @Column(name = "cateimgurl")
        private String cateimgurl;
        /**
         * Resource id of the parent column; ColumnModel selects child columns by this value.
         */
        @Column(name = "parid")
        private String parid;
        /**
         * Position among siblings; both ColumnModel list queries sort by it in ascending order,
         * and ColumnModel overwrites it when saving or reordering.
         */
        @Column(name = "orderid")
        private int orderid;
        @Column(name = "showtype")
        private String showtype;
        @Column(name = "time")
        private String time;
        @Column(name = "hudongtype")
        private String hudongtype;
        @Column(name = "hudongurl")
        private String hudongurl;
        @Column(name = "islogin")
        private String islogin;
        @Column(name = "weibotype")
        private String weibotype;
        //1显示 0不显示
        @Column(name = "isshow")
        private String isshow;
        /**
         * Set by ColumnModel before saving: the channel id for channel columns and an empty string
         * for sub-columns.
         */
        @Column(name = "channelid")
        private String channelid;

        /**
         * No-argument constructor for the reflective builders, Gson and the xUtils database, that
         * create instances.
         */
        public ResourceEntity() {
        }

        public String getResourceId() {
            return resourceid;
        }

        public void setResourceId(String resourceid) {
            this.resourceid = resourceid;
        }

        public String getResourceName() {
            return resourcename;
        }

        public void setResourceName(String resourcename) {
            this.resourcename = resourcename;
        }

        public String getResourceType() {
            return resourcetype;
        }

        public void setResourceType(String resourcetype) {
            this.resourcetype = resourcetype;
        }

        public String getCommonType() {
            return commontype;
        }

        public void setCommonType(String commontype) {
            this.commontype = commontype;
        }

        public String getInventtype() {
            return inventtype;
        }

        public String getBannerid() {
            return bannerid;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public int getIssearch() {
            return issearch;
        }

        public void setIssearch(int issearch) {
            this.issearch = issearch;
        }

        public String getLightapptype() {
            return lightapptype;
        }

        public String getLightappurl() {
            return lightappurl;
        }

        public String getIsshowtopview() {
            return isshowtopview;
        }

        public String getCateimgUrl() {
            return cateimgurl;
        }

        public String getParid() {
            return parid;
        }

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public String getShowtype() {
            return showtype;
        }

        public String getTime() {
            return time;
        }

        public void setHudongType(String hudongtype) {
            this.hudongtype = hudongtype;
        }

        public void setHudongUrl(String hudongurl) {
            this.hudongurl = hudongurl;
        }

        public void setIslogin(String islogin) {
            this.islogin = islogin;
        }

        public void setWeibotype(String weibotype) {
            this.weibotype = weibotype;
        }

        public String getIsShow() {
            return isshow;
        }

        public void setIsShow(String isshow) {
            this.isshow = isshow;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all fields, the key included, in a fixed order; the Parcel constructor must read
         * them back in exactly this order and with matching int or string calls, or values land in
         * the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(resourceid);
            dest.writeString(resourcename);
            dest.writeString(resourcetype);
            dest.writeString(commontype);
            dest.writeString(inventtype);
            dest.writeString(bannerid);
            dest.writeInt(issearch);
            dest.writeString(lightapptype);
            dest.writeString(lightappurl);
            dest.writeString(isshowtopview);
            dest.writeString(cateimgurl);
            dest.writeString(parid);
            dest.writeInt(orderid);
            dest.writeString(showtype);
            dest.writeString(time);
            dest.writeString(hudongtype);
            dest.writeString(hudongurl);
            dest.writeString(islogin);
            dest.writeString(weibotype);
            dest.writeString(isshow);
            dest.writeString(channelid);
        }

        /**
         * Rebuilds an entity from a parcel written by writeToParcel; adding a field means adding
         * it at the same place in both methods.
         */
        protected ResourceEntity(Parcel in) {
            id = in.readInt();
            resourceid = in.readString();
            resourcename = in.readString();
            resourcetype = in.readString();
            commontype = in.readString();
            inventtype = in.readString();
            bannerid = in.readString();
            issearch = in.readInt();
            lightapptype = in.readString();
            lightappurl = in.readString();
            isshowtopview = in.readString();
            cateimgurl = in.readString();
            parid = in.readString();
            orderid = in.readInt();
            showtype = in.readString();
            time = in.readString();
            hudongtype = in.readString();
            hudongurl = in.readString();
            islogin = in.readString();
            weibotype = in.readString();
            isshow = in.readString();
            channelid = in.readString();
        }

        /**
         * Factory Android uses to recreate entities, and arrays of them, from a Parcel.
         */
        public static final Creator<ResourceEntity> CREATOR = new Creator<ResourceEntity>() {
            @Override
            public ResourceEntity createFromParcel(Parcel in) {
                return new ResourceEntity(in);
            }

            @Override
            public ResourceEntity[] newArray(int size) {
                return new ResourceEntity[size];
            }
        };
    }
}
