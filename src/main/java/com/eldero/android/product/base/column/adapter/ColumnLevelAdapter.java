/*
 * RecyclerView adapter that shows each column resource as one row with its name and a network
 * image. Clicks go to one optional listener and report the row position. The list is shared by
 * reference with the caller, who must call the notify methods after changing it.
 */
package com.eldero.android.product.base.column.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.listener.MyRecyclerListener;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

public class ColumnLevelAdapter extends RecyclerView.Adapter {

  /**
   * Held by reference, not copied, so every change the caller makes shows here and must be
   * followed by a notify call.
   */
  private List<ColumnEntity.ResourceEntity> list;

  private MyRecyclerListener.ItemClickListener mOnItemClickListener;

  public ColumnLevelAdapter(List<ColumnEntity.ResourceEntity> list) {
    this.list = list;
  }

  /**
   * Must be called before the RecyclerView creates its rows, because the click handler is attached
   * only when a holder is created; rows created earlier stay without one.
   */
  public void setOnItemClickListener(MyRecyclerListener.ItemClickListener mOnItemClickListener) {
    this.mOnItemClickListener = mOnItemClickListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View levelView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.column_level_item, parent, false);
    LevelHolder holder = new LevelHolder(levelView);
    handleMoreOnClick(holder);
    return holder;
  }

  private void handleMoreOnClick(LevelHolder holder) {
    if (mOnItemClickListener != null) {
      // The position is read at click time instead of at creation, so a holder that is recycled or
      // shifted reports the row it shows now.
      holder.itemView.setOnClickListener(
          v -> mOnItemClickListener.OnItemClickListener(v, holder.getLayoutPosition()));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ColumnEntity.ResourceEntity resourceEntity = list.get(position);
    LevelHolder levelHolder = (LevelHolder) holder;
    levelHolder.titleTv.setText(resourceEntity.getResourceName());
    // The image is loaded from the entry's URL into the row's view on every bind, so a recycled
    // row gets the image of its new entry.
    XImageUtils.loadNetImage(resourceEntity.getCateimgUrl(), levelHolder.columnIv);
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  private static class LevelHolder extends RecyclerView.ViewHolder {

    private TextView titleTv;

    private ImageView columnIv;

    LevelHolder(View itemView) {
      super(itemView);
      titleTv = itemView.findViewById(R.id.item_level_tv);
      columnIv = itemView.findViewById(R.id.item_level_iv);
    }
  }
}
