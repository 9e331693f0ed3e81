/*
 * Bottom dialog that lists the extra home channels in a grid. The window is stretched to full
 * width, anchored to the bottom and lifted by the navigation bar height so it sits above the bar.
 * An inline adapter draws each channel's icon and name from the list it was given, and a tap opens
 * that channel in WrapFragmentActivity and then closes the dialog.
 */
package com.eldero.android.product.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;

import java.util.List;

/**
 * 首页"更多"频道弹窗：贴在底部导航栏之上，点击频道后单独打开。
 */
public class HomeMoreDialog extends Dialog {

    private Activity activity;
    private List<IndexFrameEntity.ChannelsBean> channelsList;
    private int bottomHeight;

    /**
     * @param bottomHeight 底部导航栏高度（px），弹窗向上偏移该高度
     */
    public HomeMoreDialog(Activity activity, List<IndexFrameEntity.ChannelsBean> channelsList, int bottomHeight) {
        super(activity);
        this.activity = activity;
        this.channelsList = channelsList;
        this.bottomHeight = bottomHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_home_more);
        // A tap anywhere outside the grid window, the navigation bar included, closes it.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        // With BOTTOM gravity, y counts up from the bottom edge; for example, bottomHeight 150
        // leaves the lowest 150 px uncovered for the bar.
        lp.y = bottomHeight;
        window.setAttributes(lp);

        GridView gridView = (GridView) findViewById(R.id.home_more_gv);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The list must be non-null; an empty one shows an empty grid.
                return channelsList.size();
            }

            @Override
            public Object getItem(int position) {
                return channelsList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so both the icon and the name are set again on every call, or
                // a reused row would keep the previous channel.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.custom_home_tab, parent, false);
                }
                XImageUtils.loadNetImage(channelsList.get(position).getFirstpic(), (ImageView) convertView.findViewById(R.id.tab_iv));
                ((TextView) convertView.findViewById(R.id.tab_tv)).setText(channelsList.get(position).getName());
                return convertView;
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Starts the channel from the activity passed to the constructor, then dismisses.
            WrapFragmentActivity.intent(activity, channelsList.get(position));
            dismiss();
        });
    }
}
