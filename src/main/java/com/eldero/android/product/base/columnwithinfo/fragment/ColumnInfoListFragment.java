/*
 * Lazy fragment showing a column's banner and a mixed list of column header rows and info rows,
 * fed by ColumnInfoListPresenter. On first becoming visible it shows the progress bar and asks the
 * presenter for local data and then a network refresh; the presenter answers through the View
 * methods, which replace the banner or list and then recompute the progress and no-data state.
 * Auto-scroll runs while the fragment is visible and stops, together with video and audio
 * playback, when it is hidden.
 */
package com.eldero.android.product.base.columnwithinfo.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.columnwithinfo.mvp.ColumnInfoListConstract;
import com.eldero.android.product.base.columnwithinfo.mvp.ColumnInfoListPresenter;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 栏目带信息：第一个子栏目的轮播图，之后每个子栏目一个标题行（带"更多"）和它的最新信息
 */
public class ColumnInfoListFragment extends BaseLazyFragment<ColumnInfoListConstract.Presenter> implements ColumnInfoListConstract.View {

    public static final String CATE_ID = "CATE_ID";
    /**
     * Parent column id from the arguments; empty if the argument is missing.
     */
    protected String cateId;
    @ViewInject(R.id.infolist)
    protected SingleLayoutListView infoLv;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;

    private RelativeLayout bannerRl;
    private AutoScrollViewPager bannerVp;
    private TextView bannerTitle;
    private InfolistBannerAdapter mBannerAdapter;
    private InfoListAdapter mListAdapter;
    private List<InfoListEntity.InfoEntity> bannerList = new ArrayList<>();
    /**
     * Columns set by the presenter, used to find the column whose "more" link was tapped.
     */
    private List<ColumnEntity.ResourceEntity> columnList = new ArrayList<>();

    public static ColumnInfoListFragment newInstance(String id) {
        ColumnInfoListFragment fragment = new ColumnInfoListFragment();
        fragment.setArguments(args(id));
        return fragment;
    }

    /**
     * Shared by both newInstance methods so subclasses read the id from the same key.
     */
    protected static Bundle args(String id) {
        Bundle args = new Bundle();
        args.putString(CATE_ID, id);
        return args;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initView() {
        cateId = getArguments().getString(CATE_ID, "");
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, infoLv, false);
        bannerRl = (RelativeLayout) headView.findViewById(R.id.infolist_banner_rl);
        bannerVp = (AutoScrollViewPager) headView.findViewById(R.id.infolist_banner_viewpager);
        bannerTitle = (TextView) headView.findViewById(R.id.infolist_banner_text);
        // Banner height is half the screen width, a 2:1 box; on a 1080 px wide screen it is 540 px
        // tall.
        bannerRl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() / 2));
        // Hidden until showBannerList receives a non-empty list.
        bannerRl.setVisibility(View.GONE);
        bannerVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The modulo maps the pager position onto the list, so with 3 banners position 7
                // shows banner 1.
                bannerTitle.setText(bannerList.get(position % bannerList.size()).getInfotitle());
            }
        });
        bannerVp.setInterval(BaseConfig.BANNER_INTERVAL);
        bannerVp.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        infoLv.addHeaderView(headView);
        mBannerAdapter = new InfolistBannerAdapter(getActivity());
        bannerVp.setAdapter(mBannerAdapter);

        infoLv.setCanRefresh(true);
        // Pull to refresh only; there is no paging, so load-more is off.
        infoLv.setCanLoadMore(false);
        infoLv.setAutoLoadMore(false);
        mListAdapter = new InfoListAdapter(getActivity());
        // 栏目标题行的"更多"打开该栏目
        mListAdapter.setListener(resID -> {
            // Finds the column by resource id; an id with no match does nothing.
            for (ColumnEntity.ResourceEntity resourceEntity : columnList) {
                if (resID.equals(resourceEntity.getResourceId())) {
                    WrapFragmentActivity.intent(getActivity(), resourceEntity);
                    return;
                }
            }
        });
        infoLv.setAdapter(mListAdapter);
        infoLv.setOnRefreshListener(() -> presenter.requestRefresh(cateId));
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            // Returns early when DoubleClickUtils reports a double click, so a rapid second tap
            // opens nothing.
            if (DoubleClickUtils.isDoubleClick()) {
                return;
            }
            // 列表自身的头和轮播图头占前两行；栏目标题行（listType为空）不打开
            if (position >= 2) {
                // Position 2 is the first adapter row, so position p maps to list index p - 2.
                InfoListEntity.InfoEntity entity = mListAdapter.getList().get(position - 2);
                if (entity.getListType() != null && !"".equals(entity.getListType())) {
                    ListIntentMethod.intentActivity(getActivity(), entity, "");
                }
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        // Asks for cached data and a network refresh in that order; both answer through the View
        // methods below.
        presenter.queryLocal(cateId);
        presenter.requestRefresh(cateId);
        bannerVp.startAutoScroll();
    }

    @Override
    protected void onUserVisible() {
        bannerVp.startAutoScroll();
    }

    @Override
    public void onUserInvisible() {
        // Stops banner scrolling and any playing video and audio when the fragment leaves the
        // screen.
        bannerVp.stopAutoScroll();
        JCVideoPlayer.releaseAllVideos();
        mListAdapter.stopAudio();
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnInfoListPresenter();
    }

    private void showState() {
        if (!NetworkUtils.isConnected()) {
            // Only a toast; the list still shows whatever data it has.
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        // The no-data text shows only when both the list and the banner are empty.
        nodataTv.setVisibility(mListAdapter.getList().size() > 0 || bannerList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setColumnList(List<ColumnEntity.ResourceEntity> resList) {
        columnList = resList;
    }

    @Override
    public void hideBannerView() {
        // A fresh empty list replaces the old one, so later page changes and showState see no
        // banners.
        bannerList = new ArrayList<>();
        mBannerAdapter.notifyChanged(bannerList);
        bannerRl.setVisibility(View.GONE);
    }

    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> list) {
        showBannerList(list);
    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> list) {
        // A null list is treated as empty, which hides the banner.
        bannerList = list == null ? new ArrayList<>() : list;
        mBannerAdapter.notifyChanged(bannerList);
        bannerRl.setVisibility(bannerList.size() > 0 ? View.VISIBLE : View.GONE);
        if (bannerList.size() > 0) {
            // Sets the title of the banner now on screen, since onPageSelected fires only when the
            // page changes.
            bannerTitle.setText(bannerList.get(bannerVp.getCurrentItem() % bannerList.size()).getInfotitle());
        }
        showState();
    }

    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> infoList) {
        mListAdapter.notifyRefresh(infoList);
        showState();
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> infoList) {
        // Ends the pull-to-refresh animation before the new rows are shown.
        infoLv.onRefreshComplete();
        mListAdapter.notifyRefresh(infoList);
        showState();
    }

    @Override
    public void showRefreshError() {
        // On failure the old rows stay and only the refresh and progress indicators end.
        infoLv.onRefreshComplete();
        showState();
    }
}
