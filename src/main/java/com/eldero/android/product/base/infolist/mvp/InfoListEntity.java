/*
 * Data holders for one column's list response: the outer object carries the server message, a
 * per-column flag, a new-item count and the item list, while the nested row type is both an xUtils
 * database table and a Parcelable. InfoListModel fills these from the JSON parser, caches rows
 * marked "c" and stores the flag per column. PhotoBrowseActivity receives a row through an Intent
 * extra, so the order of the parcel write and the parcel read must stay in step.
 */
package com.eldero.android.product.base.infolist.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 信息列表实体，一个资源（栏目）对应一个InfoListEntity
 */
public class InfoListEntity {

    /**
     * Holds the server's error text. InfoListModel treats a response parsed into exactly one
     * entity with a null item list as a failure and passes this message on.
     */
    private String message;
    /**
     * Echoed back on the next refresh: InfoListModel stores it per column under "infolist_flag_"
     * plus the column id and sends it with the following request.
     */
    private String flag;
    /**
     * New-item count. It reaches the callback only on a refresh that returned one entity, and only
     * when it is neither "" nor "0".
     */
    private String infonum;
    /**
     * Null in an error response; otherwise this column's items, which callers merge into one list.
     */
    private List<InfoEntity> info;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getInfonum() {
        return infonum;
    }

    public void setInfonum(String infonum) {
        this.infonum = infonum;
    }

    public List<InfoEntity> getInfo() {
        return info;
    }

    public void setInfo(List<InfoEntity> info) {
        this.info = info;
    }

    /**
     * 单条信息。列表缓存（mark为"c"）和本地收藏（mark为"f"）都存在这张表里
     */
    @Table(name = "infolist")
    public static class InfoEntity implements Parcelable {
        @Column(name = "id", isId = true, autoGen = true)
        private int id;
        /**
         * Cache queries and the cache delete in InfoListModel both filter on "c", so rows with any
         * other mark are not touched when the same column is refreshed.
         */
        @Column(name = "mark")
        private String mark;
        /**
         * The column the item belongs to; the cache is queried and cleared by this value.
         */
        @Column(name = "resourceid")
        private String resourceId;
        @Column(name = "resname")
        private String resName;
        /**
         * Stored as titleid. Detail, comment and favourite calls identify the item by this value.
         */
        @Column(name = "titleid")
        private String infoId;
        @Column(name = "titletext")
        private String infotitle;
        @Column(name = "titlesubtext")
        private String titleSubtext;
        @Column(name = "subtitle")
        private String subTilte;
        @Column(name = "time")
        private String time;
        @Column(name = "source")
        private String source;
        @Column(name = "orderid")
        private int orderId;
        @Column(name = "imageurl")
        private String imageurl;
        @Column(name = "url")
        private String url;
        @Column(name = "topid")
        private int topId;
        @Column(name = "poilocation")
        private String poiLocation;
        @Column(name = "poitype")
        private String poitype;
        @Column(name = "address")
        private String address;
        @Column(name = "infotype")
        private String infoType;
        @Column(name = "listtype")
        private String listType;
        @Column(name = "ztid")
        private String ztid;
        @Column(name = "zname")
        private String zname;
        @Column(name = "commentcount")
        private int commentcount;
        /**
         * Starts at 1, so an entity that never gets this value allows comments;
         * PhotoBrowseActivity shows its comment bar only when this equals 1.
         */
        @Column(name = "iscomment")
        private int iscomment = 1;
        @Column(name = "audiotime")
        private String audiotime;
        @Column(name = "audiourl")
        private String audiourl;
        @Column(name = "tagname")
        private String tagname;
        @Column(name = "tagcolor")
        private String tagcolor;
        private boolean read;
        //音频是否正在由该条目播放（仅界面状态）
        public boolean isAudioPlaying;

        /**
         * Declaring the Parcel constructor removes Java's implicit one, so this explicit
         * no-argument constructor is what lets code, including reflective row creation, build an
         * empty entity.
         */
        public InfoEntity() {
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public String getInfoId() {
            return infoId;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }

        public String getInfotitle() {
            return infotitle;
        }

        public void setInfotitle(String infotitle) {
            this.infotitle = infotitle;
        }

        public String getTitleSubtext() {
            return titleSubtext;
        }

        public void setTitleSubtext(String titleSubtext) {
            this.titleSubtext = titleSubtext;
        }

        public void setSubTilte(String subTilte) {
            this.subTilte = subTilte;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getTopId() {
            return topId;
        }

        public void setTopId(int topId) {
            this.topId = topId;
        }

        public String getPoiLocation() {
            return poiLocation;
        }

        public void setPoiLocation(String poiLocation) {
            this.poiLocation = poiLocation;
        }

        public String getPoitype() {
            return poitype;
        }

        public void setPoitype(String poitype) {
            this.poitype = poitype;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getInfoType() {
            return infoType;
        }

        public void setInfoType(String infoType) {
            this.infoType = infoType;
        }

        public String getListType() {
            return listType;
        }

        public void setListType(String listType) {
            this.listType = listType;
        }

        public String getZtid() {
            return ztid;
        }

        public void setZtid(String ztid) {
            this.ztid = ztid;
        }

        public String getZname() {
            return zname;
        }

        public void setZname(String zname) {
            this.zname = zname;
        }

        public int getCommentcount() {
            return commentcount;
        }

        public void setCommentcount(int commentcount) {
            this.commentcount = commentcount;
        }

        public int getIscomment() {
            return iscomment;
        }

        public void setIscomment(int iscomment) {
            this.iscomment = iscomment;
        }

        public String getAudiotime() {
            return audiotime;
        }

        public void setAudiotime(String audiotime) {
            this.audiotime = audiotime;
        }

        public String getAudiourl() {
            return audiourl;
        }

        public void setAudiourl(String audiourl) {
            this.audiourl = audiourl;
        }

        public String getTagname() {
            return tagname;
        }

        public void setTagname(String tagname) {
            this.tagname = tagname;
        }

        public String getTagcolor() {
            return tagcolor;
        }

        public void setTagcolor(String tagcolor) {
            this.tagcolor = tagcolor;
        }

        public boolean isRead() {
            return read;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the content flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in a fixed order that the Parcel constructor reads back one for
            // one. Adding, removing or reordering a field must be done in both places, or later
            // values shift into the wrong fields. id, mark, read and isAudioPlaying are outside
            // this sequence.
            dest.writeString(resourceId);
            dest.writeString(resName);
            dest.writeString(infoId);
            dest.writeString(infotitle);
            dest.writeString(titleSubtext);
            dest.writeString(subTilte);
            dest.writeString(time);
            dest.writeString(source);
            dest.writeInt(orderId);
            dest.writeString(imageurl);
            dest.writeString(url);
            dest.writeInt(topId);
            dest.writeString(poiLocation);
            dest.writeString(poitype);
            dest.writeString(address);
            dest.writeString(infoType);
            dest.writeString(listType);
            dest.writeString(ztid);
            dest.writeString(zname);
            dest.writeInt(commentcount);
            dest.writeInt(iscomment);
            dest.writeString(audiotime);
            dest.writeString(audiourl);
            dest.writeString(tagname);
            dest.writeString(tagcolor);
        }

        protected InfoEntity(Parcel in) {
            // Reads exactly the sequence that writeToParcel wrote. iscomment takes the parceled
            // value instead of its default of 1, and fields outside the sequence keep their
            // defaults.
            resourceId = in.readString();
            resName = in.readString();
            infoId = in.readString();
            infotitle = in.readString();
            titleSubtext = in.readString();
            subTilte = in.readString();
            time = in.readString();
            source = in.readString();
            orderId = in.readInt();
            imageurl = in.readString();
            url = in.readString();
            topId = in.readInt();
            poiLocation = in.readString();
            poitype = in.readString();
            address = in.readString();
            infoType = in.readString();
            listType = in.readString();
            ztid = in.readString();
            zname = in.readString();
            commentcount = in.readInt();
            iscomment = in.readInt();
            audiotime = in.readString();
            audiourl = in.readString();
            tagname = in.readString();
            tagcolor = in.readString();
        }

        /**
         * The Parcelable contract requires this; getParcelableExtra in PhotoBrowseActivity uses it
         * to rebuild the item.
         */
        public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
            @Override
            public InfoEntity createFromParcel(Parcel in) {
                return new InfoEntity(in);
            }

            @Override
            public InfoEntity[] newArray(int size) {
                return new InfoEntity[size];
            }
        };
    }
}
