/*
 * Shows the resources of one class in a RecyclerView. Each row has a name and a button whose text
 * and selected state follow the resource's subscribed flag. Taps go to the ListItemListener: a row
 * tap passes its position, and a button tap passes the resource id, the action type (2 when
 * already subscribed, else 1) and the position. The caller then calls changeItem to store the new
 * state or reserItem to redraw the old one.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类下的订阅资源，每行带订阅/取消订阅按钮
 */
public class SubscribeListAdapter extends RecyclerView.Adapter<SubscribeListAdapter.ListHolder> {

    private List<SubscribeEntity.ResourceBean> list = new ArrayList<>();

    /**
     * Must be set before any tap, because the click lambdas call it without a null check.
     */
    private ListItemListener mListener;

    public void setListener(ListItemListener listener) {
        mListener = listener;
    }

    public void changeList(List<SubscribeEntity.ResourceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * @param type 成功的请求类型（1 添加 2 取消）
     */
    public void changeItem(int poi, int type) {
        // type 1 marks the row subscribed; any other value, e.g. 2, marks it unsubscribed.
        list.get(poi).setSubscribed(type == 1);
        notifyItemChanged(poi);
    }

    /**
     * 请求失败，按原订阅状态重绘该行
     */
    public void reserItem(int poi, int type) {
        // The bean is not changed when the button is tapped, so redrawing the row brings back its
        // previous button.
        notifyItemChanged(poi);
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_list_item, parent, false);
        ListHolder holder = new ListHolder(view);
        // Listeners are set once per holder and read getLayoutPosition at tap time, so they stay
        // right after the holder is rebound to another row.
        holder.itemView.setOnClickListener(v -> mListener.OnItemClickListener(v, holder.getLayoutPosition()));
        holder.addTv.setOnClickListener(v -> {
            SubscribeEntity.ResourceBean bean = list.get(holder.getLayoutPosition());
            // Example: tapping the button on a subscribed row at position 3 reports type 2 for
            // position 3; the button's look changes only after changeItem.
            mListener.OnAddBtnClick(bean.getResourceid(), bean.isSubscribed() ? 2 : 1, holder.getLayoutPosition());
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        SubscribeEntity.ResourceBean bean = list.get(position);
        holder.nameTv.setText(bean.getResourcename());
        // Text and selected state are both set on every bind so recycled holders show the current
        // state.
        holder.addTv.setText(bean.isSubscribed() ? R.string.subscribe_cancle : R.string.subscribe_add);
        holder.addTv.setSelected(bean.isSubscribed());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ListHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;
        private TextView addTv;

        ListHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.subscribe_item_name);
            addTv = (TextView) itemView.findViewById(R.id.subscribe_item_add);
        }
    }

    public interface ListItemListener {
        void OnItemClickListener(View view, int poi);

        void OnAddBtnClick(String resourceId, int btnType, int poi);
    }
}
