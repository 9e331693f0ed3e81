/*
 * Shows the pushed message list in a pull-to-refresh list that also loads older pages when the
 * user reaches its end. The presenter fetches the data and calls the show methods, which end the
 * list's refresh or load-more state and hand the rows to InfoListAdapter. Each load-more page is
 * keyed by the time of the last loaded item, and tapping a row opens that item through
 * ListIntentMethod.
 */
package com.eldero.android.product.base.message.activity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.message.mvp.MessageConstract;
import com.eldero.android.product.base.message.mvp.MessagePresenter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class MessageActivity extends BaseActivity<MessageConstract.Presenter> implements MessageConstract.View {

    @ViewInject(R.id.infolist)
    SingleLayoutListView infoLv;

    private InfoListAdapter mListAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any video and audio still playing from list items when the screen closes.
        JCVideoPlayer.releaseAllVideos();
        mListAdapter.stopAudio();
    }

    protected void initView() {
        topTitleTv.setText("推送");
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        mListAdapter = new InfoListAdapter(this);
        infoLv.setAdapter(mListAdapter);
        infoLv.setOnRefreshListener(() -> presenter.requestRefresh());
        infoLv.setOnLoadListener(() -> {
           List<InfoListEntity.InfoEntity> list = mListAdapter.getList();
           // With no items there is no last time to page from, so the load-more state ends at
           // once.
           if (list.size() == 0){
               infoLv.onLoadMoreComplete();
               return;
           }
            // The time of the last loaded item is sent as the cursor for the next page.
            InfoListEntity.InfoEntity infoEntity = list.get(mListAdapter.getCount() - 1);
           presenter.requestMore(infoEntity.getTime());
        });
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            // The position is shifted down by one to index the adapter's list, so position 1 opens
            // the first item.
            ListIntentMethod.intentActivity(MessageActivity.this, mListAdapter.getList().get(position - 1),"");
        });
    }

    @Override
    protected void initData() {
        presenter.queryInfoList();
        presenter.requestRefresh();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_activity;
    }


    @Override
    public void setPresenter() {
        presenter = new MessagePresenter();
    }

    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        infoLv.onRefreshComplete();
        mListAdapter.notifyRefresh(list);
    }

    public void showMoreInfoList(List<InfoListEntity.InfoEntity> list) {
        // A page that loads clears the failed flag that showMoreError sets.
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyMore(list);
    }

    public void showRefreshError() {
        infoLv.onRefreshComplete();
        // Rows from an earlier load stay visible after a failed refresh; the empty view appears
        // only when nothing has been loaded.
        if (mListAdapter.getList().size() == 0) {
            showEmptyView();
        }
    }

    public void showMoreError() {
        infoLv.setLoadFailed(true);
        infoLv.onLoadMoreComplete();
    }

    public void showEmptyView() {
        // Added once: a later failed refresh keeps the empty view already shown.
        if (infoLv.getEmptyView() != null) {
            return;
        }
        // Inflating against infoLv without attaching gives the view layout params; they are then
        // replaced with match-parent params, and the view is added to the list's parent before it
        // is registered as the list's empty view.
        @SuppressLint("InflateParams") View emptyview = LayoutInflater.from(this).inflate(R.layout.message_nodata_bg, infoLv, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        emptyview.setLayoutParams(params);
        TextView descrTxt = (TextView) emptyview.findViewById(R.id.nodata_msg_tv);
        descrTxt.setText(R.string.default_message_hint);
        ((ViewGroup) infoLv.getParent()).addView(emptyview);
        infoLv.setEmptyView(emptyview);
    }
}
