/*
 * Supplies a ViewPager with one full-size ImageView page per guide drawable. Each page is inflated
 * from a shared layout when the pager asks for it, added to the container, and removed again when
 * the pager discards it.
 */
package com.eldero.android.product.application.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.product.R;

/**
 * Pager over five fixed guide drawables. The page count is always the array length, and each
 * position indexes guideImgIds directly.
 */
public class HelpGuidAdapter extends PagerAdapter {

    private Context mContext;

    private int[] guideImgIds = {R.drawable.help_guide_0, R.drawable.help_guide_1, R.drawable.help_guide_2,
                            R.drawable.help_guide_3, R.drawable.help_guide_4};

    public HelpGuidAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the field's array itself, so a caller that changes its entries changes which
     * drawables pages inflated afterwards show.
     */
    public int[] getGuideImgIds() {
        return guideImgIds;
    }

    @Override
    public int getCount() {
        return guideImgIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough to match a view to its page.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false so that the explicit addView below is the only attach;
        // the layout's root must be an ImageView or the cast throws.
        ImageView imageView = (ImageView) LayoutInflater.from(mContext)
                .inflate(R.layout.general_imageview, container,false);
        imageView.setImageResource(guideImgIds[position]);
        container.addView(imageView);
        return imageView;
    }
}
