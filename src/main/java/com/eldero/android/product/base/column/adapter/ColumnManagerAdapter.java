/*
 * RecyclerView adapter for the column manager: one instance shows either the user's own columns or
 * the extra columns, chosen once by the type given to the constructor. In edit mode the own-column
 * rows show delete icons and can be dragged, except the first CANDELETECOLUMNNUM rows, which stay
 * fixed. Drags arrive through onItemMove from ItemDragHelperCallback, which reorders the shared
 * list and then reports the move to an optional MoveListener. add and delete let callers move
 * entries between two such adapters.
 */
package com.eldero.android.product.base.column.adapter;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.base.column.listener.MyRecyclerListener;
import com.eldero.android.product.base.column.listener.OnStartDragListener;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnManagerAdapter extends RecyclerView.Adapter implements ItemDragHelperCallback.OnItemMoveListener {
  private List<ColumnEntity.ResourceEntity> list = new ArrayList<>();

  private MyRecyclerListener.ItemClickListener mOnItemClickListener;

  private MyRecyclerListener.MoveListener mMoveListener;

  private ItemDragHelperCallback mItemDragHelperCallback;

  private final OnStartDragListener mDragStartListener;

  /**
   * Fixed at construction; compared with MINE_COLUMN, and any other value makes every row an
   * extra-column row.
   */
  private int mType;

  private boolean isEdit = false;

  private final int MINE_COLUMN = 0;

  private final int MORE_COLUMN = 1;

  /**
   * The list is kept by reference, so add, delete and drags change the caller's list too.
   */
  public ColumnManagerAdapter(List<ColumnEntity.ResourceEntity> list, int type,
                              OnStartDragListener dragStartListener) {
    this.list = list;
    this.mType = type;
    mDragStartListener = dragStartListener;
  }

  public void setOnItemClickListener(MyRecyclerListener.ItemClickListener mOnItemClickListener) {
    this.mOnItemClickListener = mOnItemClickListener;
  }

  /**
   * Must be set before rows are created; otherwise handleLongPress installs no touch listener and
   * the rows cannot be dragged.
   */
  public void setItemDragHelperCallback(ItemDragHelperCallback itemDragHelperCallback) {
    this.mItemDragHelperCallback = itemDragHelperCallback;
  }

  public void setMoveListener(MyRecyclerListener.MoveListener moveListener) {
    mMoveListener = moveListener;
  }

  /**
   * Rebinds every row so the delete icons appear or disappear at once.
   */
  public void setEdit(boolean edit) {
    isEdit = edit;
    notifyDataSetChanged();
  }

  public boolean isEdit() {
    return isEdit;
  }

  public void add(int position, ColumnEntity.ResourceEntity entity) {
    list.add(position, entity);
    notifyItemInserted(position);
  }

  public List<ColumnEntity.ResourceEntity> getList() {
    return list;
  }

  public void delete(int position) {
    list.remove(position);
    notifyItemRemoved(position);
  }

  @Override
  public int getItemViewType(int position) {
    // Every position gets the same type, so one adapter never mixes the two row layouts.
    return mType == MINE_COLUMN ? MINE_COLUMN : MORE_COLUMN;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == MINE_COLUMN) {
      View mineView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.column_manager_mine_item, parent, false);
      MineViewHolder holder = new MineViewHolder(mineView);
      handleLongPress(holder);
      handleMineOnClick(holder);
      handleDeleteClick(holder);
      return holder;
    } else if (viewType == MORE_COLUMN) {
      View moreView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.column_manager_more_item, parent, false);
      MoreViewHolder holder = new MoreViewHolder(moreView);
      handleMoreOnClick(holder);
      return holder;
    }
    return null;
  }

  private void handleLongPress(MineViewHolder holder) {
    if (mItemDragHelperCallback != null) {
      // Runs on each touch, so long-press dragging is switched on or off depending on the row
      // touched; returning false lets the click listener still get the event.
      holder.nameTv.setOnTouchListener((v, event) -> {
        //移动可点位处 > 需要大于可移动栏目的数量的限制
        if (isEdit()
            && holder.getLayoutPosition() >= BaseConfig.CANDELETECOLUMNNUM) {
          mItemDragHelperCallback.setLongPressEnabled(true);
          if (MotionEventCompat.getActionMasked(event)
              == MotionEvent.ACTION_DOWN) {
            // In edit mode dragging starts at once on finger down, without waiting for a long
            // press.
            mDragStartListener.onStartDrag(holder);
          }
        } else {
          mItemDragHelperCallback.setLongPressEnabled(false);
        }

        return false;
      });
    }
  }

  private void handleMineOnClick(MineViewHolder holder) {
    if (mOnItemClickListener != null) {
      holder.nameTv.setOnClickListener(v -> {
        //普通状态 跳转频道栏目
        if (!isEdit) {
          // In edit mode clicks on the name are ignored, so a drag does not also open the column.
          mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition());
        }
      });
    }
  }

  private void handleDeleteClick(MineViewHolder holder) {
    if (mOnItemClickListener != null) {
      // The delete icon reports through the same item listener, so the listener has to tell the
      // two apart by the view it receives.
      holder.deleteIv.setOnClickListener(
          v -> mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition()));
    }
  }

  private void handleMoreOnClick(MoreViewHolder holder) {
    if (mOnItemClickListener != null) {
      holder.itemView.setOnClickListener(
          v -> mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition()));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ColumnEntity.ResourceEntity resourceEntity = list.get(position);
    switch (holder.getItemViewType()) {
      case MINE_COLUMN:
        MineViewHolder mineViewHolder = (MineViewHolder) holder;
        mineViewHolder.nameTv.setText(resourceEntity.getResourceName());
        // For example, with CANDELETECOLUMNNUM of 2, rows 0 and 1 never show a delete icon, even
        // in edit mode.
        if (isEdit && position >= BaseConfig.CANDELETECOLUMNNUM) {
          mineViewHolder.deleteIv.setVisibility(View.VISIBLE);
        } else {
          mineViewHolder.deleteIv.setVisibility(View.GONE);
        }
        break;
      case MORE_COLUMN:
        MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
        moreViewHolder.nameTv.setText(resourceEntity.getResourceName());
        break;
    }
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    // Refusing a target inside the fixed rows keeps them from being pushed down by a dragged item.
    if (toPosition < BaseConfig.CANDELETECOLUMNNUM) {
      return false;
    }
    notifyItemMoved(fromPosition, toPosition);
    ColumnEntity.ResourceEntity entity = list.get(fromPosition);
    // Neighbours are swapped. For longer moves the item is inserted first and the old copy
    // removed: from 5 to 2, [a,b,c,d,e,f,g] becomes [a,b,f,c,d,e,f,g] and then removing index 6
    // gives [a,b,f,c,d,e,g]; from 2 to 5, inserting at 6 and removing index 2 leaves c at 5.
    if (Math.abs(fromPosition - toPosition) == 1) {
      // 左右拖动
      Collections.swap(list, fromPosition, toPosition);
    } else {
      // 跨行拖动
      if (fromPosition - toPosition > 0) {
        list.add(toPosition, entity);
        list.remove(fromPosition + 1);
      } else {
        list.add(toPosition + 1, entity);
        list.remove(fromPosition);
      }
    }
    if (mMoveListener != null) {
      // Called after the list is reordered; ColumnScrollAdapter.sort follows the same rule, so
      // passing these two positions to it keeps the pages in step with this list.
      mMoveListener.OnItemMovedListener(fromPosition, toPosition);
    }
    return true;
  }

  private static class MineViewHolder extends RecyclerView.ViewHolder{
    private TextView nameTv;

    private ImageView deleteIv;

    MineViewHolder(View itemView) {
      super(itemView);
      nameTv = itemView.findViewById(R.id.item_name_tv);
      deleteIv = itemView.findViewById(R.id.item_delete_iv);
    }
  }

  private static class MoreViewHolder extends RecyclerView.ViewHolder{
    private TextView nameTv;

    MoreViewHolder(View itemView) {
      super(itemView);
      nameTv = itemView.findViewById(R.id.item_more_tv);
    }
  }
}
