/*
 * Lists the user's subscribed resources by name and shows a pin marker on rows whose topid is
 * non-zero. notifyChanged swaps in a new list and redraws. getList returns the same list the
 * adapter draws from.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅列表，置顶的行带置顶标记
 */
public class SubscribeMyListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Starts empty so the adapter can be attached before data arrives.
     */
    private List<SubscribeEntity.ResourceBean> list = new ArrayList<>();

    public SubscribeMyListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's reference, so later edits to that list show only after the next redraw.
     */
    public void notifyChanged(List<SubscribeEntity.ResourceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<SubscribeEntity.ResourceBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.subscribe_my_item, parent, false);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.my_item_name);
        TextView topTv = (TextView) convertView.findViewById(R.id.my_item_top);
        nameTv.setText(list.get(position).getResourcename());
        // Any non-zero topid shows the marker, e.g. 5 shows it and 0 hides it; visibility is set
        // both ways because rows are recycled.
        topTv.setVisibility(list.get(position).getTopid() != 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
