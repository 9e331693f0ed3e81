/*
 * Holds home channel data as ChannelsBean objects of eleven string fields, filled from JSON and
 * passed between components as a Parcelable. The parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, and CREATOR lets Android rebuild beans from a parcel.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页频道实体：{"channels":[ChannelsBean...]}，由IndexFramePresenter解析
 */
public class IndexFrameEntity {

    public static class ChannelsBean implements Parcelable {
        private String id;
        private String name;
        private String type;//0 普通栏目 1 资源类型 其他 我的
        private String channeltype;//1 滚动普通 2 层级普通
        private String coltype;
        private String commontype;
        private String inventtype;
        private String issearch;
        private String bannerid;
        private String lightappurl;
        private String firstpic;

        /**
         * The public no-arg constructor plus the setters let the parser build a bean field by
         * field.
         */
        public ChannelsBean() {
        }

        /**
         * Reads strings in write order; a Parcel carries no field names, so if this order and
         * writeToParcel's drift apart, values land in the wrong fields, for example name would
         * receive the value of type.
         */
        protected ChannelsBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            type = in.readString();
            channeltype = in.readString();
            coltype = in.readString();
            commontype = in.readString();
            inventtype = in.readString();
            issearch = in.readString();
            bannerid = in.readString();
            lightappurl = in.readString();
            firstpic = in.readString();
        }

        /**
         * Any field added to the bean must be written here and read in the constructor at the same
         * position, or it is lost when the bean crosses a parcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(type);
            dest.writeString(channeltype);
            dest.writeString(coltype);
            dest.writeString(commontype);
            dest.writeString(inventtype);
            dest.writeString(issearch);
            dest.writeString(bannerid);
            dest.writeString(lightappurl);
            dest.writeString(firstpic);
        }

        /**
         * Zero because the bean holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by Parcelable: Android looks up this static field by name to unmarshal single
         * beans and arrays of beans.
         */
        public static final Creator<ChannelsBean> CREATOR = new Creator<ChannelsBean>() {
            @Override
            public ChannelsBean createFromParcel(Parcel in) {
                return new ChannelsBean(in);
            }

            @Override
            public ChannelsBean[] newArray(int size) {
                // Returns an array of nulls of the given size for Android to fill.
                return new ChannelsBean[size];
            }
        };

        /**
         * Accessors return stored values unchanged; after IndexFramePresenter parses a channel, a
         * missing key shows up here as an empty string, not null.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getChanneltype() {
            return channeltype;
        }

        public void setChanneltype(String channeltype) {
            this.channeltype = channeltype;
        }

        public String getColtype() {
            return coltype;
        }

        public void setColtype(String coltype) {
            this.coltype = coltype;
        }

        public String getCommontype() {
            return commontype;
        }

        public void setCommontype(String commontype) {
            this.commontype = commontype;
        }

        public String getInventtype() {
            return inventtype;
        }

        public void setInventtype(String inventtype) {
            this.inventtype = inventtype;
        }

        public String getIssearch() {
            return issearch;
        }

        public void setIssearch(String issearch) {
            this.issearch = issearch;
        }

        public String getBannerid() {
            return bannerid;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public String getLightappurl() {
            return lightappurl;
        }

        public void setLightappurl(String lightappurl) {
            this.lightappurl = lightappurl;
        }

        public String getFirstpic() {
            return firstpic;
        }

        public void setFirstpic(String firstpic) {
            this.firstpic = firstpic;
        }
    }
}
