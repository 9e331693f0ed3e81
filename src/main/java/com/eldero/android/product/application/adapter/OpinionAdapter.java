/*
 * Feeds a list widget with rows of opinion entries, each showing the author name, the formatted
 * creation time and the indented content. notifyRefresh replaces the backing list and notifyMore
 * appends to it, and both trigger a redraw.
 */
package com.eldero.android.product.application.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.application.mvp.OpinionEntity;

import java.util.ArrayList;
import java.util.List;

public class OpinionAdapter extends BaseAdapter{

    private Activity activity;
    private List<OpinionEntity> list = new ArrayList<>();

    public OpinionAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<OpinionEntity> getList() {
        return list;
    }

    public void notifyRefresh(List<OpinionEntity> refreshdata) {
        // From here on the adapter holds the caller's list object itself, so a later notifyMore
        // appends into that same list.
        this.list = refreshdata;
        notifyDataSetChanged();
    }

    public void notifyMore(List<OpinionEntity> loadmoredata) {
        this.list.addAll(loadmoredata);
        notifyDataSetChanged();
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
        // The id is just the position, so it identifies a row only until the list is refreshed or
        // extended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Recycled row views are reused, and every field is rebound below so no text carries over
        // from an earlier entry.
        if (null == convertView) {
            view = LayoutInflater.from(activity).inflate(R.layout.product_opinion_list_item, parent, false);
        }else {
            view = convertView;
        }
        TextView title = ViewHolder.get(view, R.id.opinionlist_item_title);
        TextView timeTv = ViewHolder.get(view, R.id.opinionlist_item_time);
        TextView content = ViewHolder.get(view, R.id.opinionlist_item_content);

        OpinionEntity opinionEntity = list.get(position);
        String loginName = opinionEntity.getLoginname();
        String displayName = "游客";
        // A null or empty login name falls back to a fixed placeholder name.
        if (loginName != null && !"".equals(loginName)) {
            displayName = loginName;
        }

        String timestr = opinionEntity.getCreatetime();
        String timeText = "";
        if (timestr != null && !"".equals(timestr)) {
            // The creation time is parsed as a long number before formatting; a null or empty
            // value leaves the time blank, while non-numeric text throws NumberFormatException.
            timeText = TimeUtils.formatDate2(Long.parseLong(timestr));
        }

        // Two leading full-width spaces indent the first line; a null content becomes the text
        // "null" through string concatenation.
        String opinioncontent = "　　" + opinionEntity.getContent();
        title.setText(displayName);
        timeTv.setText(timeText);
        content.setText(opinioncontent);
        return view;
    }
}
