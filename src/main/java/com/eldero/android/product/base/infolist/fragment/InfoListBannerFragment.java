/*
 * Shows a pull-to-refresh, auto-load-more list of info items with a banner pager set as a list
 * header, and a search bar that can be turned on. newInstance stores the list resource id, the
 * banner id and the search flag as arguments. initView reads them back, builds the banner header
 * and both adapters, and routes refresh, load-more and item clicks to the presenter. Each id gets
 * a query call and then a refresh call, and the results come back through the show* callbacks,
 * which fill the adapters and choose between content and the no-data text. The page listener and
 * pagerselectdian share bannerList, viewpagerPoi and textViews so that the title and dots follow
 * the current page.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 顶部带轮播图的信息列表
 */

public class InfoListBannerFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {

    /**
     * Bundle keys under which newInstance stores the arguments that initView reads back.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String BANNER_ID = "BANNER_ID";
    public static final String IS_SEARCH = "IS_SEARCH";
    private String resourceId;
    private String bannerId;
    /**
     * A value of 0 hides the search bar and any other value shows it.
     */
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

    /**
     * The banner views come from the header layout inflated in prepareHeadView, not from view
     * injection, so they are null until initView has run.
     */
    private AutoScrollViewPager bannerVp;
    /**
     * Container of the dot row; it stays hidden until a banner result holds at least two entries.
     */
    private RelativeLayout item_relative1;
    private LinearLayout dianLinear;
    private TextView bannerTitle;
    //一排点
    private TextView[] textViews;
    private InfoListAdapter mListAdapter;
    private InfolistBannerAdapter mBannerAdapter;
    /**
     * Latest banner result, null until the first one arrives. The page listener reads it for the
     * title and dots, and the show* callbacks read it with the list to decide on the no-data text.
     */
    private List<InfoListEntity.InfoEntity> bannerList;

    /**
     * Last position the pager reported. It can exceed the banner count, so readers take it modulo
     * bannerList.size(): position 7 with 3 banners gives dot 1.
     */
    private int viewpagerPoi = 0;

    public static InfoListBannerFragment newInstance(String resourceId, String bannerId, int isSearch) {
        Bundle args = new Bundle();
        args.putString(RESOURCE_ID, resourceId);
        args.putString(BANNER_ID, bannerId);
        args.putInt(IS_SEARCH, isSearch);
        InfoListBannerFragment fragment = new InfoListBannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void onFirstUserVisible() {
        // The progress bar stays up until the first show* callback calls showInfo or showNodata.
        infoPb.setVisibility(View.VISIBLE);
        nodataTv.setVisibility(View.GONE);
        if (BaseConfig.ISAUTO) {
            bannerVp.startAutoScroll();
        }

        // The boolean tells the presenter whether a request is for the banner or the list, and
        // each carries its own count. Both ids are queried first and then refreshed, so each view
        // can receive two results.
        presenter.queryInfoList(bannerId, BaseConfig.BANNER_LIST_COUNT, true);
        presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT, false);

        presenter.requestRefresh(bannerId, BaseConfig.BANNER_LIST_COUNT, true);
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);
    }

    @Override
    public void onUserInvisible() {
        if (BaseConfig.ISAUTO) {
            bannerVp.stopAutoScroll();
        }
        // Stops video and list audio so that playback does not go on while the fragment is hidden.
        JCVideoPlayer.releaseAllVideos();
        mListAdapter.stopAudio();
    }

    @Override
    protected void onUserVisible() {
        if (BaseConfig.ISAUTO) {
            bannerVp.startAutoScroll();
        }
        // Redraws the banner pages on return, because the pager's pages may have been dropped
        // while it was hidden.
        mBannerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        // Without arguments both ids stay null and isSearch stays 0, so the search bar is hidden.
        Bundle bundles = getArguments();
        if (bundles != null) {
            resourceId = bundles.getString(RESOURCE_ID);
            bannerId = bundles.getString(BANNER_ID);
            isSearch = bundles.getInt(IS_SEARCH, 0);
        }
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);
        searchRl.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchInfoActivity.class);
            intent.putExtra("resourceid", resourceId);
            startActivity(intent);
        });
        // Must run before bannerVp.setAdapter, since prepareHeadView is what assigns bannerVp.
        prepareHeadView();
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);

        mBannerAdapter = new InfolistBannerAdapter(getActivity());
        bannerVp.setAdapter(mBannerAdapter);

        mListAdapter = new InfoListAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);

        // Pull-to-refresh reloads the banner as well as the list, so the banner does not keep
        // showing stale entries.
        infoLv.setOnRefreshListener(() -> {
            presenter.requestRefresh(bannerId, BaseConfig.BANNER_LIST_COUNT, true);
            presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);
        });
        // The next page is keyed on the last loaded item's order id, top id and time. With an
        // empty list there is nothing to page after, so load-more is closed at once and no request
        // is sent.
        infoLv.setOnLoadListener(() -> {
            if (mListAdapter.getList().size() > 0) {
                InfoListEntity.InfoEntity entity = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                String orderid = String.valueOf(entity.getOrderId());
                String topid = String.valueOf(entity.getTopId());
                String resourceTime = entity.getTime();
                presenter.requestMore(resourceId, topid, orderid, resourceTime, 2, BaseConfig.LIST_COUNT);
            } else {
                infoLv.onLoadMoreComplete();
            }
        });

        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            if (DoubleClickUtils.isDoubleClick()) {
                return;
            }
            // Two rows come before the data, one of them the banner header, so item n sits at
            // position n + 2. Position 2 opens the first item, and taps on rows 0 and 1 are
            // ignored.
            if (position >= 2) {
                ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(position - 2), "");
            }
        });

    }

    private void prepareHeadView() {
        // Inflating against infoLv without attaching gives the header list-appropriate layout
        // params. addHeaderView attaches it later.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, infoLv, false);
        bannerVp = (AutoScrollViewPager) headView.findViewById(R.id.infolist_banner_viewpager);
        bannerTitle = (TextView) headView.findViewById(R.id.infolist_banner_text);
        RelativeLayout bannerRl = (RelativeLayout) headView.findViewById(R.id.infolist_banner_rl);
        item_relative1 = (RelativeLayout) headView.findViewById(R.id.item_relative1);
        item_relative1.setVisibility(View.GONE);
        dianLinear = (LinearLayout) headView.findViewById(R.id.dian);
        //宽高比
        int bannerHeight = ScreenUtils.getScreenWidth() / 2;
        bannerRl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight));
        bannerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Saved before the empty check, so pagerselectdian can still highlight the right
                // dot once banners arrive.
                viewpagerPoi = position;
                // The pager also reports a scroll with no page, before the first banner result or
                // after one that came back empty: there is no title or dot to follow then.
                if (bannerList == null || bannerList.size() == 0) {
                    return;
                }
                bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size()).getInfotitle());
                // textViews is null until pagerselectdian runs. A null slot, left when the
                // activity was gone during the build, ends the loop early.
                for (int x = 0; textViews != null && x < textViews.length; x++) {
                    if (textViews[x] == null) {
                        return;
                    }
                    if (x == viewpagerPoi % bannerList.size()) {
                        textViews[x].setBackgroundResource(R.drawable.infolist_banner_select);
                    } else {
                        textViews[x].setBackgroundResource(R.drawable.infolist_banner_normal);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        bannerVp.setInterval(BaseConfig.BANNER_INTERVAL);
        // Cycle mode wraps from the last banner to the first, which is why positions are reduced
        // modulo the banner count.
        bannerVp.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
        infoLv.addHeaderView(headView);
    }

    /**
     * Rebuilds the dot row, one dot per banner, and shows its container. Callers invoke it only
     * when bannerList has two or more entries, since it reads bannerList.size() without a null
     * check.
     */
    public void pagerselectdian(){
        dianLinear.removeAllViews();
        item_relative1.setVisibility(View.VISIBLE);
        textViews = new TextView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            // While the fragment is detached no view can be built, so that slot of textViews stays
            // null.
            if (getActivity() == null) {
                continue;
            }
            // With a 2dp unit each dot is 8dp wide and 2dp tall, with a 4dp right margin.
            int size = DensityUtils.dp2px(2.0F);
            TextView textView = new TextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size * 4, size);
            params.setMargins(0, 0, size * 2, 0);//4个参数按顺序分别是左上右下
            textView.setLayoutParams(params);
            textViews[i] = textView;
            // The initial highlight matches the page the pager last reported, so a rebuild after
            // refresh does not jump the indicator to the first dot.
            if (i == viewpagerPoi % bannerList.size()) {
                textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
            } else {
                textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
            }
            dianLinear.addView(textViews[i]);
        }
    }

    private void showInfo() {
        // Content hides the progress bar either way; the toast only warns that what is shown may
        // not be current.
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
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }


    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> infoList) {
        showInfo();
        // A local result hides the progress bar even when it is empty. The no-data check happens
        // only after the refresh result.
        mListAdapter.notifyRefresh(infoList);
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> infoList) {
        // A refresh result ends both the refresh and load-more states and clears the failed flag,
        // since a new first page replaces whatever paging had reached.
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyRefresh(infoList);
        // The no-data text shows only when neither the list nor the banner holds anything, as in
        // showBannerList and showRefreshError.
        if ((mListAdapter.getList() != null && mListAdapter.getList().size() > 0) || (bannerList != null && bannerList.size() > 0)) {
            showInfo();
        } else {
            showNodata();
        }

    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> infoList) {
        // An empty or null page shows the no-more toast and flags the list as failed. A non-empty
        // page clears that flag.
        if (infoList != null && infoList.size() > 0) {
            infoLv.setLoadFailed(false);
        } else {
            ToastUtils.showShort(R.string.infolist_withbanner_nomoreinfo);
            infoLv.setLoadFailed(true);
        }
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyMore(infoList);
    }

    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> bannerlist) {
        // Local banner data never hides the dot row. Only showBannerList hides it when there are
        // fewer than two banners.
        showInfo();
        bannerList = bannerlist;
        if (bannerList != null && bannerList.size() > 1) {
            pagerselectdian();
        }
        mBannerAdapter.notifyChanged(bannerList);
    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> bannerlist) {
        bannerList = bannerlist;
        if (bannerList != null && bannerList.size() > 1) {
            pagerselectdian();
        } else {
            // With zero or one banner there is nothing to page through, so the dot row is hidden.
            // Any dots from an earlier result stay in dianLinear but are out of sight.
            item_relative1.setVisibility(View.GONE);
        }
        mBannerAdapter.notifyChanged(bannerList);
        // The banner result uses the same no-data rule as the list result, so whichever of the two
        // arrives last still gets the right screen.
        if ((mListAdapter.getList() != null && mListAdapter.getList().size() > 0) || (bannerList != null && bannerList.size() > 0)) {
            showInfo();
        } else {
            showNodata();
        }

    }

    /**
     * A failed refresh keeps whatever is already shown. The no-data text appears only when both
     * the list and the banner are empty.
     */
    @Override
    public void showRefreshError() {
        infoLv.setLoadFailed(false);
        infoLv.onRefreshComplete();
        if ((mListAdapter.getList() != null && mListAdapter.getList().size() > 0) || (bannerList != null && bannerList.size() > 0)) {
            showInfo();
        } else {
            showNodata();
        }
    }

    @Override
    public void showMoreError() {
        // A failed page ends the load-more state without marking the list failed, unlike an empty
        // page in showMoreInfoList.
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
        // The prompt hides itself 2000 ms after being shown. Each call posts its own hide, so an
        // earlier message's timer can hide a later one.
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000);
    }
}
