/*
 * Shows the columns of one channel as a two-span vertical grid and opens the tapped column in
 * WrapFragmentActivity. newInstance stores the channel id in the arguments bundle, and initView
 * reads it back. initData passes that id, with an empty second argument, to the presenter twice:
 * once through getAllcolInfo and once through requestAllcolUrl. The view callback showColumnList
 * installs a new adapter over whatever list it receives. The other view callbacks do nothing here.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ColumnLevelFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View {
    public static final String CHANNEL_ID = "CHANNEL_ID";
    private String channelid;

    @ViewInject(R.id.column_rv)
    private RecyclerView columnRv;

    /**
     * The id goes into the arguments bundle rather than a field, because Android restores that
     * bundle when it recreates the fragment.
     */
    public static ColumnLevelFragment newInstance(String chanldId) {
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, chanldId);
        ColumnLevelFragment fragment = new ColumnLevelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // With no arguments, channelid stays null, and that null is what initData hands to the
        // presenter.
        if (bundle != null) {
            channelid = bundle.getString(CHANNEL_ID);
        }
        columnRv.setLayoutManager(new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false));
        columnRv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initData() {
        presenter.getAllcolInfo(channelid, "");
        presenter.requestAllcolUrl(channelid, "");
    }

    //mvp注册方法
    @Override
    public void setPresenter() {
        // initData calls through this presenter, so it must be set before initData runs.
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(final List<ColumnEntity.ResourceEntity> list) {
        // Each call builds a fresh adapter and replaces the previous one rather than updating it.
        ColumnLevelAdapter mAdapter = new ColumnLevelAdapter(list);
        columnRv.setAdapter(mAdapter);
        // The listener reads from the same list the adapter was built from, so a tap at position 3
        // opens list.get(3).
        mAdapter.setOnItemClickListener((v, position) -> WrapFragmentActivity.intent(getActivity(), list.get(position)));
    }

    @Override
    public void showNodataView() {

    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_fragment;
    }

}
