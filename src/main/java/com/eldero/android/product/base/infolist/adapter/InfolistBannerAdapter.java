/*
 * Shows banner entries as full-width image pages in a ViewPager. Each page is a single ImageView
 * created on demand and removed when the pager drops it. Tapping a page opens its entry through
 * ListIntentMethod, guarded against double clicks. notifyChanged replaces the entries, treating
 * null as empty.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每页一张大图，点击按信息类型打开。标题由列表页自己显示
 */
public class InfolistBannerAdapter extends PagerAdapter {

    private Activity activity;
    private List<InfoListEntity.InfoEntity> bannerList = new ArrayList<>();

    public InfolistBannerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void notifyChanged(List<InfoListEntity.InfoEntity> list) {
        bannerList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager discard and recreate every page on
        // notifyDataSetChanged, so new banner data replaces pages already on screen.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the ImageView itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        InfoListEntity.InfoEntity entity = bannerList.get(position);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default background stays visible while the image loads, or alone when loading is
        // skipped.
        imageView.setBackgroundResource(R.drawable.general_default_imagebg2_1);
        String imageurl = entity.getImageurl();
        // An image is loaded only when the URL is non-empty and the issetting_saveflowopen
        // preference is false.
        if (imageurl != null && !"".equals(imageurl) && !SPUtils.init().getBoolean("issetting_saveflowopen", false)) {
            // Uses the first of the comma-separated URLs and swaps "_middle" for "_big":
            // "a_middle.jpg,b.jpg" loads "a_big.jpg".
            Glide.with(activity).load(imageurl.split(",")[0].replaceAll("_middle", "_big")).into(imageView);
        }
        imageView.setOnClickListener(v -> {
            if (DoubleClickUtils.isDoubleClick()) {
                return;
            }
            ListIntentMethod.intentActivity(activity, entity, "");
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
