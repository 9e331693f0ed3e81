/*
 * Adapts a list of InfoEntity rows to a ListView, binding each row's time, title and subtext into
 * the infolist_two_item layout. notifyRefresh replaces the whole list and notifyMore appends a
 * page; both redraw the list.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 第二种列表样式：时间、标题、摘要的纯文字时间轴，条目不可点击
 */
public class InfoListTwoAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Starts empty so getCount is 0 before the first refresh.
     */
    private List<InfoListEntity.InfoEntity> list = new ArrayList<>();

    public InfoListTwoAdapter(Activity activity) {
        this.activity = activity;
    }

    public void notifyRefresh(List<InfoListEntity.InfoEntity> list) {
        // Keeps the caller's list object rather than a copy, so a later notifyMore adds into that
        // same list; a null list here would fail in getCount.
        this.list = list;
        notifyDataSetChanged();
    }

    public void notifyMore(List<InfoListEntity.InfoEntity> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<InfoListEntity.InfoEntity> getList() {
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
            // Inflated only when no recycled view is passed in; a recycled row's text views are
            // overwritten below.
            convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_two_item, parent, false);
        }
        InfoListEntity.InfoEntity entity = list.get(position);
        TextView timeTv = ViewHolder.get(convertView, R.id.two_item_time);
        TextView titleTv = ViewHolder.get(convertView, R.id.two_item_title);
        TextView contentTv = ViewHolder.get(convertView, R.id.two_item_content);
        // time is a numeric string, parsed with Long.parseLong and formatted by
        // TimeUtils.formatDate1; when StringUtils reports it empty, the label is left blank.
        timeTv.setText(StringUtils.isEmpty(entity.getTime()) ? "" : TimeUtils.formatDate1(Long.parseLong(entity.getTime())));
        titleTv.setText(entity.getInfotitle());
        contentTv.setText(entity.getTitleSubtext());
        return convertView;
    }
}
