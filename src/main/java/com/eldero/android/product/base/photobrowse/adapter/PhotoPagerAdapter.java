/*
 * Feeds a ViewPager one zoomable PhotoView per URL in picList, loading each image over the network
 * with xUtils when its page is created. The tap listener is attached only at creation, so it must
 * be set before pages are built to reach them.
 */
package com.eldero.android.product.base.photobrowse.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.platform.thirdgit.photoview.PhotoView;
import com.eldero.android.platform.thirdgit.photoview.PhotoViewAttacher;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * Starts empty so getCount returns 0 until setPicList; it must never be null, since getCount
     * calls size on it.
     */
    private ArrayList<String> picList = new ArrayList<>();
    private PhotoViewAttacher.OnPhotoTapListener mTapListener;

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
        notifyDataSetChanged();
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    public void setOnTapListener(PhotoViewAttacher.OnPhotoTapListener mTapListener) {
        this.mTapListener = mTapListener;
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself as the page key, so view and key match by
        // equals.
        return view.equals(object);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        loadNetImage(picList.get(position),photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if(mTapListener != null){
            photoView.setOnPhotoTapListener(mTapListener);
        }
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4, so a 1080x1920 image takes about 4 MB rather
     * than 8 MB.
     */
    private void loadNetImage(String url, ImageView imageview) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFadeIn(true)                                            //淡入效果
                .setIgnoreGif(false)                                        //不忽略GIF
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setConfig(Bitmap.Config.RGB_565)
                .build();
        x.image().bind(imageview, url, imageOptions);
    }
}
