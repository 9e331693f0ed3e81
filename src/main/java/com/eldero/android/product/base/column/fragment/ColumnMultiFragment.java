/*
 * Shows the resources of one category as a vertical list, with a progress bar and a no-data text.
 * newInstance stores the category id and a needRequest flag. initView reads them back, defaulting
 * to "" and true, and installs one adapter that is reused for every list. initData shows the
 * progress bar and calls getColInfo. It also calls requestColUrl, but only when needRequest is
 * true. showColumnList feeds the adapter, switches the indicators and routes taps. An entry whose
 * resource type and inventtype are both "1" opens ColumnMultiActivity for that resource. Any other
 * entry opens WrapFragmentActivity.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.activity.ColumnMultiActivity;
import com.eldero.android.product.base.column.adapter.ColumnMultiAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ColumnMultiFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View {
    public static final String CATE_ID = "CATE_ID";
    public static final String NEED_REQUEST = "NEED_REQUEST";
    @ViewInject(R.id.column_rv)
    private RecyclerView columnRv;
    @ViewInject(R.id.column_progressbar)
    private ProgressBar columnPb;
    @ViewInject(R.id.column_nodata_tv)
    private TextView nodataTv;
    private ColumnMultiAdapter mAdapter;
    private String cateId = "";
    /**
     * These defaults stay in effect when the fragment has no arguments bundle.
     */
    private boolean needRequest = true;

    public static ColumnMultiFragment newInstance(String cateId) {
        // The one-argument form always sets needRequest to true.
        return newInstance(cateId,true);
    }

    public static ColumnMultiFragment newInstance(String cateId,boolean needRequest) {
        Bundle args = new Bundle();
        args.putString(CATE_ID, cateId);
        args.putBoolean(NEED_REQUEST, needRequest);
        ColumnMultiFragment fragment = new ColumnMultiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            cateId = bundle.getString(CATE_ID,"");
            needRequest = bundle.getBoolean(NEED_REQUEST,true);
        }
        columnRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        columnRv.setItemAnimator(new DefaultItemAnimator());
        // The adapter is created once here. showColumnList only hands it new data, so the
        // RecyclerView keeps the same adapter throughout.
        mAdapter = new ColumnMultiAdapter();
        columnRv.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The progress bar stays visible and the no-data text stays hidden until showColumnList
        // switches them.
        columnPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        presenter.getColInfo(cateId);
        if(needRequest){
            presenter.requestColUrl(cateId);
        }
    }

    //mvp注册方法
    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(final List<ColumnEntity.ResourceEntity> list) {
        mAdapter.notifyChanged(list);
        // If getColumnCount() is positive, both indicators are hidden. Otherwise the no-data text
        // is shown.
        if (mAdapter.getColumnCount() > 0) {
            columnPb.setVisibility(View.GONE);
            nodataTv.setVisibility(View.GONE);
        }else {
            columnPb.setVisibility(View.GONE);
            nodataTv.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every call and reads from the list passed in that call, so a
        // tap at position 2 looks at list.get(2).
        mAdapter.setOnItemClickListener((v, position) -> {
            // Both fields must equal "1" for the entry to open another list of this kind, keyed by
            // the entry's resource id and titled with its name.
            if ("1".equals(list.get(position).getResourceType()) && "1".equals(list.get(position).getInventtype())) {
                ColumnMultiActivity.intent(getActivity(),list.get(position).getResourceId(),list.get(position).getResourceName());
            } else {
                WrapFragmentActivity.intent(getActivity(),list.get(position));
            }
        });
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
