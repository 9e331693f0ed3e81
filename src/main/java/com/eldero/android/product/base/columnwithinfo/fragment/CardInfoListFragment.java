/*
 * Shows the same banner and column-with-info list as its parent and only changes the dividers,
 * which become 8dp light grey gaps so rows look like separate cards.
 */
package com.eldero.android.product.base.columnwithinfo.fragment;

import android.graphics.drawable.ColorDrawable;

import com.fenghj.android.utilslibrary.DensityUtils;

/**
 * 定制栏目的卡片样式：与栏目带信息同样的数据（子栏目标题行和最新信息），条目之间以灰色间隔分成卡片
 */
public class CardInfoListFragment extends ColumnInfoListFragment {

    public static CardInfoListFragment newInstance(String id) {
        CardInfoListFragment fragment = new CardInfoListFragment();
        // Uses the parent's argument bundle so initView finds the column id under CATE_ID.
        fragment.setArguments(args(id));
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        infoLv.setDivider(new ColorDrawable(0xFFEEEEEE));
        infoLv.setDividerHeight(DensityUtils.dp2px(8));
    }
}
