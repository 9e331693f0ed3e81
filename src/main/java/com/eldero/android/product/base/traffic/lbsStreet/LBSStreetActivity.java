/*
 * Shows street coordinates with the map screen's layout and text, changing only the title. The
 * doubles become strings through String.valueOf, and an empty address is passed.
 */
package com.eldero.android.product.base.traffic.lbsStreet;

import android.content.Context;

import com.eldero.android.product.R;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapActivity;

/**
 * 街景信息：显示给定的坐标（不接入街景SDK）
 */
public class LBSStreetActivity extends LBSMapActivity {

    public static void intent(Context context, double latitude, double longitude, String from) {
        start(context, LBSStreetActivity.class, String.valueOf(latitude), String.valueOf(longitude), "", from);
    }

    @Override
    protected void initView() {
        // super sets the map title first, so this title must come after it to replace it.
        super.initView();
        topTitleTv.setText(R.string.lbs_street_title);
    }
}
