/*
 * Two callback contracts for a RecyclerView: one reports a clicked item's view and position, the
 * other a move between two positions.
 */
package com.eldero.android.product.base.column.listener;

import android.view.View;

/**
 * RecyclerView的点击与移动监听
 */
public interface MyRecyclerListener {

    interface ItemClickListener {
        void OnItemClickListener(View v, int position);
    }

    interface MoveListener {
        void OnItemMovedListener(int fromPosition, int toPosition);
    }
}
