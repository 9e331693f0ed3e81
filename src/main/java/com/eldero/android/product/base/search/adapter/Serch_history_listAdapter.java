/*
 * Reuses the hot-word adapter for the search history list, only reordering the constructor
 * arguments, so history rows look the same as hot-word cells.
 */
package com.eldero.android.product.base.search.adapter;

import android.app.Activity;
import android.os.Handler;

import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.List;

/**
 * 搜索历史列表：一行一个词，与热搜词网格的格子相同
 */
public class Serch_history_listAdapter extends HistoryHotAdapter {

    public Serch_history_listAdapter(Activity activity, Handler handler, List<HotsearchEntity> list) {
        super(list, activity, handler);
    }
}
