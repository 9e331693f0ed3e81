/*
 * Holds an album's response as built by PhotoResponseParser through xUtils' HttpResponse
 * annotation: one download URL plus the picture list.
 */
package com.eldero.android.product.base.photobrowse.mvp;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 图集图片
 */
@HttpResponse(parser = PhotoResponseParser.class)
public class PhotoEntity {

    private String downurl;
    private List<PicsBean> pics;

    public String getDownurl() {
        return downurl;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    /**
     * Wraps one picture's URL.
     */
    public static class PicsBean {
        private String picurl;

        public String getPicurl() {
            return picurl;
        }
    }
}
