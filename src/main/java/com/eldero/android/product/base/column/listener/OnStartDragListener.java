/*
 * Lets an item ask for a drag to start on its view holder.
 */
package com.eldero.android.product.base.column.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 开始拖动的监听
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder holder);
}
