/*
 * Returns a child of a recycled row view. The first lookup per id uses findViewById; later ones
 * come from the SparseArray cached on the row. A missing id caches null, so findViewById runs
 * again for it on every call.
 */
package com.eldero.android.platform.utils;

import android.util.SparseArray;
import android.view.View;

import com.eldero.android.product.R;

/**
 * 列表行的控件缓存：每行一个 SparseArray，存在行视图的 tag（按键 platform_view_holder 存，不占用普通 tag）里。
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag(R.id.platform_view_holder);
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            convertView.setTag(R.id.platform_view_holder, viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
