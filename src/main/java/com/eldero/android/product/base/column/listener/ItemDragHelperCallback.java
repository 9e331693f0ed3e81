/*
 * Makes RecyclerView items reorderable by dragging through ItemTouchHelper: every item may move
 * up, down, left or right, and swiping is turned off. Each drag step is passed to the
 * OnItemMoveListener as a pair of adapter positions, and its boolean result tells ItemTouchHelper
 * whether the move happened. Long-press dragging stays off until setLongPressEnabled(true) is
 * called.
 */
package com.eldero.android.product.base.column.listener;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 栏目拖动排序：网格内上下左右拖动，不可滑动删除
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    private OnItemMoveListener mListener;

    private boolean mLongPressEnabled;

    public ItemDragHelperCallback(OnItemMoveListener listener) {
        mListener = listener;
    }

    public void setLongPressEnabled(boolean longPressEnabled) {
        mLongPressEnabled = longPressEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags of 0 mean no item can be swiped away, which is why onSwiped is left empty.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return mListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mLongPressEnabled;
    }

    public interface OnItemMoveListener {
        boolean onItemMove(int fromPosition, int toPosition);
    }
}
