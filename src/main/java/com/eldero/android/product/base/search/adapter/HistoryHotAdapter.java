/*
 * Adapts a list of HotsearchEntity words to an AdapterView, one TextView per word inflated from
 * search_word_item. The caller can swap the data with notifyDataSetChanged(list), which replaces
 * the reference and redraws.
 */
package com.eldero.android.product.base.search.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.List;

/**
 * 热搜词网格
 */
public class HistoryHotAdapter extends BaseAdapter {

    private List<HotsearchEntity> list;
    private Activity activity;

    public HistoryHotAdapter(List<HotsearchEntity> list, Activity activity, Handler handler) {
        this.list = list;
        this.activity = activity;
    }

    /**
     * Stores the passed list itself rather than a copy, so later edits to that list appear on the
     * next redraw.
     */
    public void notifyDataSetChanged(List<HotsearchEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null; the constructor and notifyDataSetChanged(list) store whatever
        // they receive.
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
        // Relies on the root of search_word_item being a TextView; a recycled view is reused as is
        // and only its text is reset.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.search_word_item, parent, false);
        }
        textView.setText(list.get(position).getName());
        return textView;
    }
}
