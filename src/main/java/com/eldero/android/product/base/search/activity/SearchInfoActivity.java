/*
 * Runs a keyword search screen: a submitted keyword is stored in the search history, the history
 * panel is swapped for a paged result list, and SearchService fetches pages for the keyword and
 * resourceid. Results, hot words and history all arrive as messages on one Handler, which the
 * history store, both adapters and SearchService receive at creation. The refresh and more flags
 * tell the handler whether a page replaces the list or is appended, and nowpage tracks the last
 * page asked for.
 */
package com.eldero.android.product.base.search.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.search.adapter.HistoryHotAdapter;
import com.eldero.android.product.base.search.adapter.Serch_history_listAdapter;
import com.eldero.android.product.base.search.entity.HotsearchEntity;
import com.eldero.android.product.base.search.model.SearchHistoryBlf;
import com.eldero.android.product.base.search.model.SearchService;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索列表页面
 */
public class SearchInfoActivity extends BaseActivity {

    @ViewInject(R.id.search_back)
    private LinearLayout backLinear;
    @ViewInject(R.id.history_lin)
    private LinearLayout historylayout;
    @ViewInject(R.id.search_tv)
    private TextView searchTv;
    @ViewInject(R.id.search_et)
    protected EditText keywordEdit;
    @ViewInject(R.id.list)
    public SingleLayoutListView list;
    @ViewInject(R.id.please_message)
    private TextView please_message;
    @ViewInject(R.id.proRelLayout)
    private LinearLayout proRelLayout;

    @ViewInject(R.id.history_gridview)
    private GridView history_gridview; // 普通热搜
    @ViewInject(R.id.history_list)
    private ListView history_list; // 历史
    @ViewInject(R.id.searchhistory_txt)
    private TextView searchhistory_txt;// 历史搜索text

    @ViewInject(R.id.clearhistory)
    private TextView clearhistory;
    protected InfoListAdapter listsAdapter;
    /**
     * arrayList holds the rows of the latest fresh search and is what item clicks index into;
     * moreList is the most recent page received from the handler.
     */
    protected ArrayList<InfoListEntity.InfoEntity> arrayList = new ArrayList<>();
    protected ArrayList<InfoListEntity.InfoEntity> moreList = new ArrayList<>();


    private List<HotsearchEntity> hotlist = new ArrayList<>(); // 普通热搜
    private List<HotsearchEntity> historywordlist = new ArrayList<>(); // 历史
    private HistoryHotAdapter hotAdapter;
    private Serch_history_listAdapter serch_history_adapter;

    /**
     * Created in initData before blf, the adapters and searchService, which all post to it;
     * building them first would hand them a null handler.
     */
    public Handler handler;

    /**
     * A new search sets refresh true and more false; a load-more sets the reverse, and the handler
     * reads them to decide how to apply a page.
     */
    protected boolean refresh = true;
    protected boolean more = false;
    /**
     * Page number of the latest request, starting at 1; it is reset by each new search and stepped
     * back when a load-more fails.
     */
    protected int nowpage = 1;

    protected int poi;
    protected SearchService searchService;
    private SearchHistoryBlf blf;

    private String resourceid = "";
    private String keyword = "";

    @Override
    protected int getContentViewId() {
        return R.layout.search_infolist;
    }

    @Override
    protected void initView() {
        initListener();
    }

    @Override
    protected void initData() {

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A result page: on a fresh search it ends the refresh, hides the progress layout
                // and shows the no-results message when the page is empty; on a load-more an empty
                // page is passed as a failed load.
                if (msg.what == SearchService.INFO_LIST) {
                    moreList = (ArrayList<InfoListEntity.InfoEntity>) msg.obj;
                    if (refresh) {
                        list.onRefreshComplete();
                        proRelLayout.setVisibility(View.GONE);
                        if (moreList.size() <= 0) {
                            please_message.setVisibility(View.VISIBLE);
                            please_message.setText("暂无检索列表");
                        } else {
                            please_message.setVisibility(View.GONE);
                        }
                    } else {
                        if (more) {
                            list.setLoadFailed(moreList.isEmpty());
                            list.onLoadMoreComplete();
                        }
                    }
                    showView();

                } else if (msg.what == 11111) {  // 普通热搜
                    // The hot-word list is replaced wholesale and pushed to the grid adapter; the
                    // grid's click listener reads this field, so both stay in step.
                    hotlist = (List<HotsearchEntity>) msg.obj;
                    hotAdapter.notifyDataSetChanged(hotlist);

                } else if (msg.what == 333) { // 历史搜索

                    historywordlist = (List<HotsearchEntity>) msg.obj;

                    // Keeps at most the first five entries: with seven, index 5 is removed twice
                    // as i steps back each time, leaving indexes 0 to 4.
                    for (int i = 0; i < historywordlist.size(); i++) {
                        if (i > 4) {
                            historywordlist.remove(i);
                            i--;
                        }
                    }
                    serch_history_adapter.notifyDataSetChanged(historywordlist);

                    // The clear button and history label show only when history remains.
                    if (historywordlist.size() > 0) {
                        clearhistory.setVisibility(View.VISIBLE);
                        searchhistory_txt.setVisibility(View.VISIBLE);
                    } else {
                        clearhistory.setVisibility(View.GONE);
                        searchhistory_txt.setVisibility(View.GONE);
                    }

                } else if (msg.what == 444) { // 历史搜索
                    // Message 444 hides the clear button and label without touching the list.
                    clearhistory.setVisibility(View.GONE);
                    searchhistory_txt.setVisibility(View.GONE);
                } else {
                    // Any other message code is treated as a failed request.
                    if (refresh) {
                        proRelLayout.setVisibility(View.GONE);
                        please_message.setVisibility(View.VISIBLE);
                        please_message.setText("暂无检索列表");
                        list.onRefreshComplete();
                    } else {
                        if (more) {
                            please_message.setVisibility(View.GONE);
                            // Undoes the increment made by the load listener, so the next
                            // load-more asks for the same page again.
                            nowpage--;
                            list.setLoadFailed(true);
                            list.onLoadMoreComplete();
                        }
                    }

                }

                super.handleMessage(msg);
            }
        };
        blf = new SearchHistoryBlf(this, handler);
        listsAdapter = new InfoListAdapter(this);
        list.setAdapter(listsAdapter);

        hotAdapter = new HistoryHotAdapter(hotlist, SearchInfoActivity.this, handler);
        history_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        history_gridview.setAdapter(hotAdapter);

        serch_history_adapter = new Serch_history_listAdapter(SearchInfoActivity.this, handler, historywordlist);
        history_list.setAdapter(serch_history_adapter);


        searchService = new SearchService(this, handler);

        prepareParams();

    }

    public void prepareParams() {

        // A missing resourceid extra becomes "" so requestData never passes null.
        resourceid = getIntent().getStringExtra("resourceid");
        if (resourceid == null) {
            resourceid = "";
        }
    }

    private void initListener() {
        backLinear.setOnClickListener(view -> finish());
        searchTv.setOnClickListener(view -> search_txtClick());

        // Results load more automatically when scrolled to the end, and pull-to-refresh is off, so
        // new searches come only from search_txtClick.
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setCanRefresh(false);
        list.setMoveToFirstItemAfterRefresh(true);
        list.setDoRefreshOnUIChanged(false);

        list.setOnItemClickListener(infolistitemClickListener);

        list.setOnLoadListener(() -> {
            more = true;
            refresh = false;
            nowpage = nowpage + 1;
            requestData();
        });

        keywordEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search_txtClick();
                return true;
            }
            return false;
        });

        // Tapping a hot word or history entry only fills the search box; the search still needs
        // the search button or IME action.
        history_gridview.setOnItemClickListener((parent, view, position, id) -> keywordEdit.setText(hotlist.get(position).getName()));

        history_list.setOnItemClickListener((parent, view, position, id) -> keywordEdit.setText(historywordlist.get(position).getName()));

        clearhistory.setOnClickListener(view -> {
            try {
                // 清空数据库
                historywordlist.clear();
                serch_history_adapter.notifyDataSetChanged(historywordlist);
                // The on-screen history is emptied before the stored history is deleted, so a
                // DbException, which is only printed, leaves the screen cleared anyway.
                blf.deleteall();
            } catch (DbException e) {
                e.printStackTrace();
            }

        });

    }

    public void requestData() {
        searchService.requestInfoList(keyword, resourceid, nowpage);
    }
    /**
     * A fresh search replaces arrayList with the page and hands it to notifyRefresh; a load-more
     * hands only the new page to notifyMore.
     */
    protected void showView(){
        if (refresh) {
            arrayList.clear();
            arrayList.addAll(moreList);
            listsAdapter.notifyRefresh(arrayList);
        } else {
            listsAdapter.notifyMore(moreList);
        }
        listsAdapter.notifyDataSetChanged();
    }

    protected AdapterView.OnItemClickListener infolistitemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position is one higher than the arrayList index, so position 1 opens the
            // first row.
            poi = position - 1;
            ListIntentMethod.intentActivity(SearchInfoActivity.this,arrayList.get(poi),"");
        }
    };

    @Override
    public void setPresenter() {

    }

    /**
     * Hides the keyboard, then an empty trimmed keyword only shows a toast; otherwise the keyword
     * is saved to history, the result list replaces the history panel, stale rows are cleared and
     * page 1 is requested.
     */
    private void search_txtClick() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
        refresh = true;
        more = false;
        keyword = keywordEdit.getText().toString().trim();
        if (!"".equals(keyword)) {
            if (!"".equals(keyword)) {
                HotsearchEntity historyWord = new HotsearchEntity();
                historyWord.setName(keyword);
                blf.insertHistory(historyWord);

                historylayout.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                nowpage = 1;
                arrayList.clear();
                listsAdapter.notifyDataSetChanged();
                proRelLayout.setVisibility(View.VISIBLE);
                please_message.setVisibility(View.GONE);
                requestData();
            } else {
                ToastUtils.showShort(R.string.search_toast_two);
            }
        } else {
            ToastUtils.showShort(R.string.search_toast_one);
        }
    }
}
