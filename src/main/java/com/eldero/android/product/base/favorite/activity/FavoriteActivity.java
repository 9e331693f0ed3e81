/*
 * Shows the locally saved favorites in a ListView and opens the tapped entry through
 * ListIntentMethod. Nothing is loaded in initData. Each onResume reads all favorites from
 * FavoriteModel, hands them to the adapter and shows the no-data text when the result is empty, so
 * changes made on other screens appear on return.
 */
package com.eldero.android.product.base.favorite.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.favorite.mvp.FavoriteModel;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的收藏：本地收藏的信息，最新的在前，点击按信息类型打开
 */
public class FavoriteActivity extends BaseActivity {

    @ViewInject(R.id.favorite_list)
    private ListView favoriteLv;
    @ViewInject(R.id.favorite_nodata_tv)
    private TextView nodataTv;

    private InfoListAdapter mAdapter;
    /**
     * Created with the activity, so the database handle is ready before the first onResume.
     */
    private FavoriteModel mFavoriteModel = new FavoriteModel();

    @Override
    protected int getContentViewId() {
        return R.layout.favorite_activity;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.favorite_title);
        mAdapter = new InfoListAdapter(this);
        favoriteLv.setAdapter(mAdapter);
        favoriteLv.setOnItemClickListener((parent, view, position, id) -> {
            // Ignores a tap that DoubleClickUtils treats as a double click, so one entry is not
            // opened twice.
            if (DoubleClickUtils.isDoubleClick()) {
                return;
            }
            ListIntentMethod.intentActivity(this, mAdapter.getList().get(position), "");
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 文章页可能取消了收藏，回到本页时重新读取
        mAdapter.notifyRefresh(mFavoriteModel.queryCollection());
        nodataTv.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPresenter() {

    }
}
