/*
 * Feedback page. Submitting sends the trimmed content and contact to the presenter, and the list
 * below loads its first page through requestRefresh and further pages through requestMore. The
 * presenter answers through the View methods, each of which must end the list's refresh or
 * load-more state. A successful submit clears the inputs and reloads the list.
 */
package com.eldero.android.product.application.activity;

import android.view.View;
import android.widget.EditText;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.OpinionAdapter;
import com.eldero.android.product.application.mvp.OpinionConstract;
import com.eldero.android.product.application.mvp.OpinionEntity;
import com.eldero.android.product.application.mvp.OpinionPresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 意见反馈：提交意见，下方为反馈列表（下拉刷新、自动加载更多）
 */
public class OpinionActivity extends BaseActivity<OpinionConstract.Presenter> implements OpinionConstract.View {

    @ViewInject(R.id.opinion_content_et)
    private EditText contentEt;
    @ViewInject(R.id.opinion_contact_et)
    private EditText contactEt;
    @ViewInject(R.id.opinion_submit_btn)
    private View submitBtn;
    @ViewInject(R.id.opinion_lv)
    private SingleLayoutListView opinionLv;

    private OpinionAdapter mOpinionAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_opinion;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.opinion_title);
        mOpinionAdapter = new OpinionAdapter(this);
        // Turns on pull-to-refresh and load-more before the adapter is attached, so setAdapter's
        // footer update already sees load-more enabled.
        opinionLv.setCanRefresh(true);
        opinionLv.setCanLoadMore(true);
        opinionLv.setAutoLoadMore(true);
        opinionLv.setAdapter(mOpinionAdapter);
        opinionLv.setOnRefreshListener(() -> presenter.requestRefresh());
        opinionLv.setOnLoadListener(() -> {
            List<OpinionEntity> list = mOpinionAdapter.getList();
            // With nothing loaded there is no cursor, so loading ends at once; otherwise the
            // footer would stay on "loading".
            if (list.size() == 0) {
                opinionLv.onLoadMoreComplete();
                return;
            }
            // 以最后一条的提交时间为翻页游标
            presenter.requestMore(list.get(list.size() - 1).getCreatetime());
        });
        submitBtn.setOnClickListener(view -> {
            String content = contentEt.getText().toString().trim();
            // Content is trimmed first, so whitespace-only input counts as empty and is not sent.
            if ("".equals(content)) {
                ToastUtils.showShort(R.string.opinion_empty);
                return;
            }
            presenter.uploadFeed(content, contactEt.getText().toString().trim());
        });
    }

    @Override
    protected void initData() {
        // Loads the first page of feedback when the page opens.
        presenter.requestRefresh();
    }

    @Override
    public void setPresenter() {
        // OpinionPresenter serves refresh, paging and submit for the listeners set up in initView.
        presenter = new OpinionPresenter();
    }

    @Override
    public void showRefresh(List<OpinionEntity> list) {
        // Ends the pull-to-refresh state before the new list is shown.
        opinionLv.onRefreshComplete();
        mOpinionAdapter.notifyRefresh(list);
    }

    @Override
    public void showRefreshError() {
        opinionLv.onRefreshComplete();
    }

    @Override
    public void showMore(List<OpinionEntity> list) {
        // 没有更多时标记为加载结束
        opinionLv.setLoadFailed(list.size() == 0);
        opinionLv.onLoadMoreComplete();
        mOpinionAdapter.notifyMore(list);
    }

    @Override
    public void showMoreError() {
        // A failed page shows "no more" in the footer; tapping it retries the load.
        opinionLv.setLoadFailed(true);
        opinionLv.onLoadMoreComplete();
    }

    @Override
    public void toastSuccessed(String msg) {
        ToastUtils.showShort(msg);
        contentEt.setText("");
        contactEt.setText("");
        // Reloads so the new submission appears in the list.
        presenter.requestRefresh();
    }

    @Override
    public void toastFailed(String msg) {
        ToastUtils.showShort(msg);
    }
}
