/*
 * RecyclerView adapter that lists column resources by name only, with an optional click listener
 * that receives the row position. Data arrives through notifyChanged, which swaps in a new list
 * and redraws every row.
 */
package com.eldero.android.product.base.column.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.listener.MyRecyclerListener;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.ArrayList;
import java.util.List;

public class ColumnMultiAdapter extends RecyclerView.Adapter{

  /**
   * Starts empty so getItemCount works before the first notifyChanged.
   */
  private List<ColumnEntity.ResourceEntity> list = new ArrayList<>();

  private MyRecyclerListener.ItemClickListener mOnItemClickListener;

  public void setOnItemClickListener(MyRecyclerListener.ItemClickListener mOnItemClickListener) {
    this.mOnItemClickListener = mOnItemClickListener;
  }

  /**
   * A null list becomes an empty one, so binding and counting never meet null; a non-null list is
   * kept by reference, not copied.
   */
  public void notifyChanged(List<ColumnEntity.ResourceEntity> list) {
    if (list == null){
      this.list = new ArrayList<>();
    } else {
      this.list = list;
    }
    notifyDataSetChanged();
  }

  public int getColumnCount(){
    // Gives the same count as getItemCount, with a guard for a null list.
    return list != null ? list.size() : 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View mulitView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.column_mulit_item, parent, false);
    MulitHolder holder = new MulitHolder(mulitView);
    handleMoreOnClick(holder);
    return holder;
  }

  /**
   * Only rows created after the listener is set get a click handler; the position is read at click
   * time, so recycled rows report their current row.
   */
  private void handleMoreOnClick(MulitHolder holder) {
    if (mOnItemClickListener != null) {
      holder.itemView.setOnClickListener(v -> mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition()));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ColumnEntity.ResourceEntity entity = list.get(position);
    MulitHolder mulitHolder = (MulitHolder) holder;
    mulitHolder.titleTv.setText(entity.getResourceName());
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  private static class MulitHolder extends RecyclerView.ViewHolder{
    private TextView titleTv;

    MulitHolder(View itemView) {
      super(itemView);
      titleTv = itemView.findViewById(R.id.item_mult_tv);
    }
  }
}
