/*
 * Lists subscription classes by name and marks one row through the TextView's selected state, so
 * the item layout can highlight it. The caller can replace the list and the selection together
 * with notifyChanged, or move only the selection with notifyChangeItem. Both redraw every row.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅分类列表，选中的分类高亮
 */
public class SubscribeClassifyAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Starts empty so getCount works before the first notifyChanged.
     */
    private List<SubscribeClassifyEntity.ClassesBean> classList = new ArrayList<>();
    /**
     * Position of the highlighted row; 0 marks the first row by default, and a value outside the
     * list marks no row.
     */
    private int choicePoi = 0;

    public SubscribeClassifyAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<SubscribeClassifyEntity.ClassesBean> getClassList() {
        return classList;
    }

    /**
     * Stores the caller's list, not a copy; getClassList returns this same reference.
     */
    public void notifyChanged(List<SubscribeClassifyEntity.ClassesBean> classes, int choicePoi) {
        this.classList = classes;
        this.choicePoi = choicePoi;
        notifyDataSetChanged();
    }

    /**
     * Redraws the whole list, although only the old and new selected rows change.
     */
    public void notifyChangeItem(int choicePoi) {
        this.choicePoi = choicePoi;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classList.size();
    }

    @Override
    public Object getItem(int position) {
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.subscribe_classify_item, parent, false);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.classify_item_tv);
        nameTv.setText(classList.get(position).getClassname());
        // Set on every bind because convertView is recycled; without it, a reused row could keep
        // an old highlight.
        nameTv.setSelected(position == choicePoi);
        return convertView;
    }
}
