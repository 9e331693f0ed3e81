/*
 * Shows a centered prompt bar. The constructor builds a single 14sp text child with 8dp padding,
 * and each call to showview sets the bar color, text color, side icons and message.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表顶部的提示条（如“有N条数据更新”）。
 */
public class TopPromptMessage extends LinearLayout {

    private final TextView messageTv;

    public TopPromptMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        messageTv = new TextView(context);
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Converts 8dp to pixels; at density 2.0 this is 16px on every side.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        messageTv.setPadding(padding, padding, padding, padding);
        messageTv.setGravity(Gravity.CENTER);
        addView(messageTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param bgColorRes    背景颜色资源
     * @param leftIconRes   文字左边的图标，0 为无
     * @param message       提示文字
     * @param textColorRes  文字颜色资源
     * @param rightIconRes  文字右边的图标，0 为无
     */
    public void showview(int bgColorRes, int leftIconRes, String message, int textColorRes, int rightIconRes) {
        // Both color arguments are resolved as color resource ids through ContextCompat, so raw
        // color ints must not be passed.
        setBackgroundColor(ContextCompat.getColor(getContext(), bgColorRes));
        messageTv.setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        // A resource id of 0 leaves that side without an icon; top and bottom are always empty.
        messageTv.setCompoundDrawablesWithIntrinsicBounds(leftIconRes, 0, rightIconRes, 0);
        messageTv.setText(message);
    }
}
