/*
 * Grid adapter that shows each ColumnEntity.ResourceEntity as an icon loaded from its image URL,
 * together with its resource name. The list is replaced as a whole, through the constructor or
 * notifyData. getView reuses the recycled cell and resets its visibility and image every time, so
 * state left over from an earlier item never shows.
 */
package com.eldero.android.product.base.light.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.ArrayList;

public class LightApplyMoreAdapter extends BaseAdapter {

    private ArrayList<ColumnEntity.ResourceEntity> list = new ArrayList<>();
    private Activity activity;

    /**
     * The given list is kept by reference, not copied, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public LightApplyMoreAdapter(ArrayList<ColumnEntity.ResourceEntity> mlist, Activity activity){
        this.list = mlist;
        this.activity = activity;
    }

    /**
     * mlist must not be null, since getCount reads its size on the redraw that follows.
     */
    public void notifyData(ArrayList<ColumnEntity.ResourceEntity> mlist){
        this.list = mlist;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ColumnEntity.ResourceEntity entity = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.lightcolumn_grid_adapter, null);
        }
        ImageView lightapply_img = (ImageView) convertView.findViewById(R.id.lightapply_img);
        TextView lightapply_txt = (TextView) convertView.findViewById(R.id.lightapply_txt);
        RelativeLayout lightapply = (RelativeLayout) convertView.findViewById(R.id.lightapply);
        lightapply_txt.setText(entity.getResourceName());
        // A blank name hides the cell with INVISIBLE rather than GONE, so the cell still holds its
        // place in the grid.
        if(TextUtils.isEmpty(entity.getResourceName())){
            lightapply.setVisibility(View.INVISIBLE);
        }else {
            lightapply.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(entity.getCateimgUrl())){
            XImageUtils.loadNetImage(entity.getCateimgUrl(),lightapply_img);
        } else {
            // Clearing the drawable stops a recycled cell from showing the previous item's icon.
            lightapply_img.setImageDrawable(null);
        }
        return convertView;
    }
}
