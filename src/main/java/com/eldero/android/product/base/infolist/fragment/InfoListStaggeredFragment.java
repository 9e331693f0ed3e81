/*
 * Shows the entries of one resource id as two-column image cards in a staggered RecyclerView, with
 * swipe-to-refresh, paging at the bottom and an optional search bar that opens SearchInfoActivity.
 * On first becoming visible it shows a spinner and asks the presenter for locally stored entries,
 * then for a network refresh; results come back through the View callbacks. infoList is shared
 * state: callbacks replace or extend it, and the inner adapter reads it directly, so each change
 * is followed by notifyDataSetChanged. isLoading and noMore gate the page requests.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 瀑布流信息列表（两列图片卡片）
 */
public class InfoListStaggeredFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {

    /**
     * Argument keys written by newInstance and read back in initView.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String IS_SEARCH = "IS_SEARCH";
    private String resourceId;
    @ViewInject(R.id.staggered_refresh)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.staggered_rv)
    private RecyclerView infoRv;
    @ViewInject(R.id.info_progressbar)
    private ProgressBar infoPb;
    @ViewInject(R.id.info_nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.search_rl)
    private RelativeLayout searchRl;

    private List<InfoListEntity.InfoEntity> infoList = new ArrayList<>();
    /**
     * True from a page request until showMoreInfoList or showMoreError, so further scroll events
     * do not send the same request twice.
     */
    private boolean isLoading;
    /**
     * Set when a page comes back empty and cleared by a refresh, stopping page requests at the end
     * of the data.
     */
    private boolean noMore;

    /**
     * Use this factory: initView reads the resource id and search flag from the arguments it sets,
     * and an absent resource id becomes "".
     */
    public static InfoListStaggeredFragment newInstance(String resourceId, int isSearch) {
        Bundle args = new Bundle();
        args.putString(RESOURCE_ID, resourceId);
        args.putInt(IS_SEARCH, isSearch);
        InfoListStaggeredFragment fragment = new InfoListStaggeredFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_staggered_fragment;
    }

    @Override
    protected void initView() {
        resourceId = getArguments().getString(RESOURCE_ID, "");
        // A search flag of 0 hides the search bar; any other value shows it.
        searchRl.setVisibility(getArguments().getInt(IS_SEARCH, 0) == 0 ? View.GONE : View.VISIBLE);
        searchRl.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchInfoActivity.class);
            // The search screen receives the same resource id under the "resourceid" extra.
            intent.putExtra("resourceid", resourceId);
            startActivity(intent);
        });
        infoRv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        infoRv.setAdapter(new StaggeredAdapter());
        // Pull-to-refresh reloads the first page; the spinner is stopped in showRefreshList or
        // showRefreshError.
        refreshLayout.setOnRefreshListener(() -> presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false));
        infoRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 向下滑到底部时按最后一条的位置加载下一页（布局时的 dy 为 0）
                if (dy > 0 && !isLoading && !noMore && infoList.size() > 0 && !recyclerView.canScrollVertically(1)) {
                    // canScrollVertically(1) being false means the last row is shown. The flag is
                    // set before the request, so later scroll events are ignored until a result
                    // arrives.
                    isLoading = true;
                    InfoListEntity.InfoEntity last = infoList.get(infoList.size() - 1);
                    // The last entry's topId, orderId and time form the cursor for the next page,
                    // sent with type 2 and the standard page size.
                    presenter.requestMore(resourceId, String.valueOf(last.getTopId()), String.valueOf(last.getOrderId()), last.getTime(), 2, BaseConfig.LIST_COUNT);
                }
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        infoPb.setVisibility(View.VISIBLE);
        // Local data is asked for first, so cached cards can appear while the network refresh is
        // pending; both calls pass isBanner false.
        presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT, false);
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    /**
     * Shared end of a load: warns when offline, hides the spinner, shows the no-data text only for
     * an empty list and redraws.
     */
    private void showState() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
        infoPb.setVisibility(View.GONE);
        nodataTv.setVisibility(infoList.size() > 0 ? View.GONE : View.VISIBLE);
        infoRv.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showLocalList(List<InfoListEntity.InfoEntity> list) {
        // The presenter's list replaces the field, and the adapter reads the field, so the new
        // list is shown after the redraw.
        infoList = list;
        showState();
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        refreshLayout.setRefreshing(false);
        infoList = list;
        // A fresh first page re-enables paging after an earlier empty page.
        noMore = false;
        showState();
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> list) {
        isLoading = false;
        // An empty page marks the end and tells the user; adding it then changes nothing.
        if (list.size() == 0) {
            noMore = true;
            ToastUtils.showShort(R.string.infolist_withbanner_nomoreinfo);
        }
        infoList.addAll(list);
        // The no-data text is not touched here, because paging only starts with a non-empty list
        // and appending cannot empty it.
        infoRv.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showLocalBanner(List<InfoListEntity.InfoEntity> bannerlist) {

    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> bannerlist) {

    }

    @Override
    public void showRefreshError() {
        // After a failed refresh the list keeps its current contents; showState only updates the
        // spinner, the no-data text and the offline toast.
        refreshLayout.setRefreshing(false);
        showState();
    }

    @Override
    public void showMoreError() {
        // Clearing the flag lets the next scroll to the bottom retry the same page.
        isLoading = false;
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_error);
        }
    }

    @Override
    public void showTopMessage(String res) {
        ToastUtils.showShort(res);
    }

    /**
     * Reads the fragment's infoList field on every call, so it always follows the current list
     * reference.
     */
    private class StaggeredAdapter extends RecyclerView.Adapter<StaggeredHolder> {

        @Override
        public StaggeredHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StaggeredHolder(LayoutInflater.from(getActivity()).inflate(R.layout.infolist_staggered_item, parent, false));
        }

        @Override
        public void onBindViewHolder(StaggeredHolder holder, int position) {
            InfoListEntity.InfoEntity entity = infoList.get(position);
            holder.titleTv.setText(entity.getInfotitle());
            String imageurl = entity.getImageurl();
            // Cleared first because holders are recycled: without it, a card with no URL, or with
            // image loading turned off, would show the previous card's picture.
            holder.image.setImageDrawable(null);
            if (imageurl != null && !"".equals(imageurl) && !SPUtils.init().getBoolean("issetting_saveflowopen", false)) {
                // Only the first of the comma-separated URLs is used, and unlike the banner
                // adapter no size suffix is swapped.
                Glide.with(getActivity()).load(imageurl.split(",")[0]).into(holder.image);
            }
            // The listener captures this position's entity, so rebinding a recycled holder
            // replaces it with the new one.
            holder.itemView.setOnClickListener(v -> {
                if (DoubleClickUtils.isDoubleClick()) {
                    return;
                }
                ListIntentMethod.intentActivity(getActivity(), entity, "");
            });
        }

        @Override
        public int getItemCount() {
            return infoList.size();
        }
    }

    /**
     * Looks up the two views once per inflated card, so binding does not search the layout again.
     */
    private static class StaggeredHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView titleTv;

        StaggeredHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.staggered_item_img);
            titleTv = (TextView) itemView.findViewById(R.id.staggered_item_title);
        }
    }
}
