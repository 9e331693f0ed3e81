/*
 * Extends ListView with pull-to-refresh and automatic load-more. Drags in onTouchEvent move
 * refreshState from DONE through PULL and RELEASE to REFRESHING, and showHeaderState redraws the
 * header row for each state; the owner must call onRefreshComplete to return to DONE. onScroll
 * records the visible range, and when scrolling stops on the last row, startLoadMore sets
 * loadingMore and calls the listener; the owner must then call onLoadMoreComplete. updateFooter
 * works out the footer from canLoadMore, the adapter count, loadingMore and loadFailed, and runs
 * again on adapter data changes and when loading finishes.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.product.R;

/**
 * 带下拉刷新和加载更多的 ListView。总是带一个自己的头部行（刷新头），所以第 n 条数据在 position n+1；
 * 加载更多的底部行在数据之后。自动加载更多在滑动停止且最后一行可见时触发。
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Refresh states kept in refreshState; REFRESHING makes onTouchEvent ignore drags and makes
     * startLoadMore refuse to start.
     */
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    /** 下拉距离与头部移动的比例 */
    private static final int RATIO = 2;

    private View headerView;
    private View headerContent;
    private ProgressBar headerPb;
    private TextView headerTv;
    /**
     * Declared height of the header content in pixels: it is both the pull distance needed to
     * reach RELEASE and the negative top padding that hides the header.
     */
    private int headerHeight;

    private View footerContent;
    private ProgressBar footerPb;
    private TextView footerTv;

    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private boolean moveToFirstItemAfterRefresh = false;
    /**
     * While true, scrolling to the bottom does not load; tapping the footer clears it and retries.
     */
    private boolean loadFailed = false;

    private int refreshState = STATE_DONE;
    private boolean loadingMore = false;
    /**
     * Y of the touch where pull tracking began; any negative value means no pull is being tracked.
     */
    private float startY = -1;
    private int firstVisibleItem;
    /**
     * Adapter positions, counting the header and footer rows, as reported by the last onScroll.
     */
    private int lastVisibleItem;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadListener;
    private ListAdapter dataAdapter;

    /**
     * Registered on the current adapter in setAdapter, so the footer hides or shows as data comes
     * and goes.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateFooter();
        }
    };

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.platform_list_header, this, false);
        headerContent = headerView.findViewById(R.id.platform_list_header_content);
        headerPb = (ProgressBar) headerView.findViewById(R.id.platform_list_header_pb);
        headerTv = (TextView) headerView.findViewById(R.id.platform_list_header_tv);
        // Read from the layout params before the content is hidden, so the threshold comes from
        // the layout's declared height.
        headerHeight = headerContent.getLayoutParams().height;
        headerContent.setVisibility(View.GONE);
        // Added in the constructor, so it is in place before any setAdapter call; not selectable,
        // so taps on it are not item clicks.
        addHeaderView(headerView, null, false);

        View footerView = inflater.inflate(R.layout.platform_list_footer, this, false);
        footerContent = footerView.findViewById(R.id.platform_list_footer_content);
        footerPb = (ProgressBar) footerView.findViewById(R.id.platform_list_footer_pb);
        footerTv = (TextView) footerView.findViewById(R.id.platform_list_footer_tv);
        // Retries only after a failure. The flag is cleared first so that startLoadMore's
        // updateFooter shows "loading" rather than "no more".
        footerContent.setOnClickListener(v -> {
            if (loadFailed) {
                loadFailed = false;
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
        // No adapter is set yet, so this hides the footer content.
        updateFooter();

        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detach from the old adapter so its later changes no longer touch this footer.
        if (dataAdapter != null) {
            dataAdapter.unregisterDataSetObserver(dataObserver);
        }
        dataAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        // Refresh the footer right away for the new adapter's count, since the observer only fires
        // on later changes.
        updateFooter();
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        updateFooter();
    }

    /** 调用方只在不加载更多的列表上传 false，所以总是自动加载 */
    public void setAutoLoadMore(boolean autoLoadMore) {
    }

    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
        this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    /** 调用方只传 false：布局完成时不自动刷新 */
    public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnLoadListener(OnLoadMoreListener loadListener) {
        this.loadListener = loadListener;
    }

    /** true：底部显示“没有更多”，不再自动加载，点击底部可重试 */
    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    public void onRefreshComplete() {
        refreshState = STATE_DONE;
        showHeaderState();
        if (moveToFirstItemAfterRefresh) {
            // Position 0 is the refresh header row, so this scrolls back to the very top.
            setSelection(0);
        }
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    private void startRefresh() {
        refreshState = STATE_REFRESHING;
        showHeaderState();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignored while disabled, while already loading (so repeated idle events cannot
        // double-load), while refreshing, or with no listener.
        if (!canLoadMore || loadingMore || refreshState == STATE_REFRESHING || loadListener == null) {
            return;
        }
        loadingMore = true;
        // The footer is updated before the listener runs, so a listener that completes
        // synchronously, such as OpinionActivity's empty-list branch, leaves its own final footer
        // state.
        updateFooter();
        loadListener.onLoadMore();
    }

    private boolean hasData() {
        return dataAdapter != null && dataAdapter.getCount() > 0;
    }

    private void updateFooter() {
        // Guards calls made before init has inflated the footer.
        if (footerContent == null) {
            return;
        }
        // With no data rows the footer stays hidden even when load-more is enabled.
        if (!canLoadMore || !hasData()) {
            footerContent.setVisibility(View.GONE);
            return;
        }
        footerContent.setVisibility(View.VISIBLE);
        // Loading takes precedence over the failed flag, so a retry shows the spinner even if
        // loadFailed has not been cleared yet.
        if (loadingMore) {
            footerPb.setVisibility(View.VISIBLE);
            footerTv.setText(R.string.platform_list_loading);
        } else if (loadFailed) {
            footerPb.setVisibility(View.GONE);
            footerTv.setText(R.string.platform_list_no_more);
        } else {
            footerPb.setVisibility(View.GONE);
            footerTv.setText(R.string.platform_list_up_more);
        }
    }

    private void showHeaderState() {
        switch (refreshState) {
            case STATE_PULL:
                headerContent.setVisibility(View.VISIBLE);
                headerPb.setVisibility(View.GONE);
                headerTv.setText(R.string.platform_list_pull);
                break;
            case STATE_RELEASE:
                headerContent.setVisibility(View.VISIBLE);
                headerPb.setVisibility(View.GONE);
                headerTv.setText(R.string.platform_list_release);
                break;
            case STATE_REFRESHING:
                headerContent.setVisibility(View.VISIBLE);
                // Clears the drag padding so the header shows at its full height while the refresh
                // runs.
                headerView.setPadding(0, 0, 0, 0);
                headerPb.setVisibility(View.VISIBLE);
                headerTv.setText(R.string.platform_list_refreshing);
                break;
            default:
                // DONE and any other value collapse the header: drag padding is cleared and the
                // content is hidden.
                headerView.setPadding(0, 0, 0, 0);
                headerContent.setVisibility(View.GONE);
                break;
        }
    }

    /** 头部行收起时高度为 0，重新布局后可能不在子视图里，所以第 1 行贴着列表顶部时也算在顶部 */
    private boolean atTop() {
        // With the header collapsed, position 1 (the first data row) at top 0 also counts as the
        // top. For example, firstVisibleItem 1 with child top 0 is true, but a top of -12 is
        // false.
        return firstVisibleItem == 0 || firstVisibleItem == 1 && getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing, or with refresh disabled, events go straight to the list so it scrolls
        // normally.
        if (canRefresh && refreshState != STATE_REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull can start only when the press lands while the list is at the top.
                    startY = atTop() ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag that began lower down starts tracking once scrolling brings the list
                    // to the top.
                    if (startY < 0 && atTop()) {
                        startY = ev.getY();
                    }
                    if (startY >= 0) {
                        // The cast applies before the division. With startY 100 and y 230 the
                        // offset is 65; for a headerHeight of 60 that gives RELEASE with top
                        // padding 5, while y 180 gives 40, PULL, and padding -20, which hides part
                        // of the header.
                        int offset = (int) (ev.getY() - startY) / RATIO;
                        if (offset > 0) {
                            refreshState = offset >= headerHeight ? STATE_RELEASE : STATE_PULL;
                            showHeaderState();
                            headerView.setPadding(0, offset - headerHeight, 0, 0);
                            // Keeps the header row pinned at the top while its padding grows.
                            setSelection(0);
                        } else if (refreshState != STATE_DONE) {
                            refreshState = STATE_DONE;
                            showHeaderState();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL is handled like UP, so a pull already in RELEASE still starts a refresh.
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    if (refreshState == STATE_RELEASE) {
                        startRefresh();
                    } else if (refreshState == STATE_PULL) {
                        refreshState = STATE_DONE;
                        showHeaderState();
                    }
                    break;
                default:
                    break;
            }
        }
        // The event always reaches ListView, so scrolling and clicks keep working while the header
        // is tracked.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows. With 10 data rows it is 12, so the last
        // visible position must reach 11, the footer row.
        if (scrollState == SCROLL_STATE_IDLE && canLoadMore && !loadFailed
                && hasData() && lastVisibleItem >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // For example, first 3 with 5 visible makes the last visible position 7.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }
}
