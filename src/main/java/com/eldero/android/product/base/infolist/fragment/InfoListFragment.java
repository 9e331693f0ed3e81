/*
 * Shows a pull-to-refresh, auto-load-more list of info items for one resource id, with an optional
 * search bar and no banner. The commonType argument picks the adapter: "5" uses InfoListTwoAdapter
 * and any other value uses InfoListAdapter. Only that one adapter field is created, so every
 * callback repeats the same "5" check to reach it. The presenter gets a query and then a refresh
 * for the list only, its results fill the chosen adapter, and the banner callbacks do nothing.
 * Item navigation and the audio stop apply only to the non-"5" style.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.InfoListTwoAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 信息列表，commonType为"5"时使用第二种列表样式
 */

public class InfoListFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {

    /**
     * Bundle keys under which newInstance stores the arguments that initView reads back.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String COMMON_TYPE = "COMMON_TYPE";
    public static final String IS_SEARCH = "IS_SEARCH";
    private String resourceId;
    /**
     * Decides which adapter exists. The other adapter field stays null, so any new code must
     * branch on the same "5" test.
     */
    private String commonType;
    private int isSearch;
    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoLv;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
    @ViewInject(R.id.search_rl)
    private RelativeLayout searchRl;

    private InfoListAdapter mListAdapter;
    private InfoListTwoAdapter mListTwoAdapter;

    public static InfoListFragment newInstance(String resourceId, String commonType, int isSearch) {
        Bundle args = new Bundle();
        args.putString(RESOURCE_ID, resourceId);
        args.putString(COMMON_TYPE, commonType);
        args.putInt(IS_SEARCH, isSearch);
        InfoListFragment fragment = new InfoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void onFirstUserVisible() {
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        // Only the list is requested, with the banner flag false, so showLocalBanner and
        // showBannerList are never given data to show.
        presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT, false);
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onUserInvisible() {
        // Audio is stopped only on InfoListAdapter, which exists only for the non-"5" style. For
        // type "5", hiding the fragment releases nothing.
        if (!("5".equals(commonType))) {
            JCVideoPlayer.releaseAllVideos();
            mListAdapter.stopAudio();
        }
    }

    @Override
    protected void initView() {
        Bundle bundles = getArguments();
        if (bundles != null) {
            // Missing keys fall back to "". With no argument bundle at all, commonType stays null,
            // and "5".equals(null) is false, so the default adapter is used.
            resourceId = bundles.getString(RESOURCE_ID, "");
            commonType = bundles.getString(COMMON_TYPE, "");
            isSearch = bundles.getInt(IS_SEARCH, 0);
        }
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        if ("5".equals(commonType)) {
            mListTwoAdapter = new InfoListTwoAdapter(getActivity());
            infoLv.setAdapter(mListTwoAdapter);
        } else {
            mListAdapter = new InfoListAdapter(getActivity());
            infoLv.setAdapter(mListAdapter);
        }
        searchRl.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchInfoActivity.class);
            intent.putExtra("resourceid", resourceId);
            startActivity(intent);
        });

        infoLv.setOnRefreshListener(() -> presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false));
        infoLv.setOnLoadListener(() -> {
            // With an empty list the key comes from a freshly built entity, so a load-more request
            // is still sent using that entity's default values.
            InfoListEntity.InfoEntity entity = new InfoListEntity.InfoEntity();
            if ("5".equals(commonType)) {
                if (mListTwoAdapter.getList().size() > 0) {
                    entity = mListTwoAdapter.getList().get(mListTwoAdapter.getList().size() - 1);
                }
            } else {
                if (mListAdapter.getList().size() > 0) {
                    entity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                }
            }
            String orderid = String.valueOf(entity.getOrderId());
            String topid = String.valueOf(entity.getTopId());
            String resourceTime = entity.getTime();
            presenter.requestMore(resourceId, topid, orderid, resourceTime, 2, BaseConfig.LIST_COUNT);
        });

        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            if (DoubleClickUtils.isDoubleClick()) {
                return;
            }
            // Type "5" items open nothing. For the other style one row precedes the data, so
            // position 1 opens the first item.
            if (!("5".equals(commonType))) {
                ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(position - 1), "");
            }
        });
    }

    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    private void showInfo() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.GONE);
    }

    private void showNodata() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> bannerlist) {

    }

    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> infoList) {
        showInfo();
        if ("5".equals(commonType)) {
            mListTwoAdapter.notifyRefresh(infoList);
        } else {
            mListAdapter.notifyRefresh(infoList);
        }
    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> bannerlist) {

    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> infoList) {
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        infoLv.onLoadMoreComplete();
        // With no banner, the no-data text depends on the active adapter's list alone.
        if ("5".equals(commonType)) {
            mListTwoAdapter.notifyRefresh(infoList);
            if ((mListTwoAdapter.getList() != null && mListTwoAdapter.getList().size() > 0)) {
                showInfo();
            } else {
                showNodata();
            }
        } else {
            mListAdapter.notifyRefresh(infoList);
            if ((mListAdapter.getList() != null && mListAdapter.getList().size() > 0)) {
                showInfo();
            } else {
                showNodata();
            }
        }

    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> infoList) {
        // An empty or null page shows the no-more toast and flags the list as failed. A non-empty
        // page clears that flag.
        if (infoList != null && infoList.size() > 0) {
            infoLv.setLoadFailed(false);
        } else {
            ToastUtils.showShort("没有更多内容");
            infoLv.setLoadFailed(true);
        }
        infoLv.onLoadMoreComplete();
        if ("5".equals(commonType)) {
            mListTwoAdapter.notifyMore(infoList);
        } else {
            mListAdapter.notifyMore(infoList);
        }
    }

    @Override
    public void showRefreshError() {
        if ("5".equals(commonType)) {
            if ((mListTwoAdapter.getList() != null && mListTwoAdapter.getList().size() > 0)) {
                showInfo();
            } else {
                showNodata();
            }
        } else if ((mListAdapter.getList() != null && mListAdapter.getList().size() > 0)) {
            showInfo();
        } else {
            showNodata();
        }
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
    }

    @Override
    public void showMoreError() {
        // A failed page ends load-more without marking the list failed, so a later scroll can try
        // again.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
    }

    @Override
    public void showTopMessage(String res) {
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0, res, R.color.prompt_text_color2, 0);
        // The prompt hides itself 2000 ms after being shown, and each call posts its own hide.
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000);
    }

}
