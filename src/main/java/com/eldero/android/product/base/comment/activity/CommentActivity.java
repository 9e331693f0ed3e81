/*
 * Shows the comment list for one commented object, started through intent(), which passes the
 * object id, column id and ctype as extras that initData reads back before the first load.
 * Pull-to-refresh reloads the list, and load-more pages through it using the last loaded comment's
 * id as the cursor. Praise taps and comments submitted from the input dialog go to the presenter.
 * The presenter answers through the View callbacks, which update the adapter, progress bar, empty
 * view and toasts, and a successful comment triggers a reload.
 */
package com.eldero.android.product.base.comment.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.comment.adapter.CommentListAdapter;
import com.eldero.android.product.base.comment.mvp.CommentConstract;
import com.eldero.android.product.base.comment.mvp.CommentEntity;
import com.eldero.android.product.base.comment.mvp.CommentPresenter;
import com.eldero.android.product.view.CommentDialog;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CommentActivity extends BaseActivity<CommentConstract.Presenter> implements CommentConstract.View {

    @ViewInject(R.id.comment_nodata)
    private View nodateView;

    @ViewInject(R.id.comment_progressbar)
    private ProgressBar commentPb;

    @ViewInject(R.id.comment_list)
    private SingleLayoutListView listView;

    /**
     * Holds the loaded comments; its list is the source for the load-more cursor and the
     * empty-view check.
     */
    private CommentListAdapter mAdapter;

    private  String titleid="";//被评论对象id

    private  String resourceid="";//栏目id

    private  String ctype="";//注册用户对应ctype

    /**
     * Extra keys shared by intent() and initData; both must use the same strings.
     */
    private static final  String TITLE_ID="TITLE_ID";

    private static final  String RESOURCE_ID="RESOURCE_ID";

    private static final  String CTYPE="CTYPE";

    //评论输入框
    private CommentDialog mDialog;

    public static void intent(Activity activity,String titleid,String resourceid,String ctype){
        Intent intent=new Intent();
        intent.putExtra(TITLE_ID,titleid);
        intent.putExtra(RESOURCE_ID,resourceid);
        intent.putExtra(CTYPE,ctype);
        intent.setClass(activity,CommentActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void initView() {
        topTitleTv.setText(R.string.comment_title);
        // Enables both pull-to-refresh and automatic load-more on the list.
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        mAdapter=new CommentListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnRefreshListener(()->{
            presenter.requestRefreshList(titleid,resourceid,ctype);
        });
        listView.setOnLoadListener(()->{
            // With nothing loaded there is no cursor, so load-more is ended at once instead of
            // requesting.
            if(mAdapter.getList().size()>0){
                // The last loaded comment's id is the paging cursor for the next page.
                String commentid=mAdapter.getList().get(mAdapter.getCount()-1).getCommentid();
                presenter.requestMoreList(titleid,resourceid,commentid,ctype);
            }
            else{
                listView.onLoadMoreComplete();
            }
        });
        //评论点赞按钮回调点击事件
        mAdapter.setListener((commentId,position,praised)->{
            // Already praised comments only get a toast; no request is sent.
            if(praised){
                ToastUtils.showShort(R.string.parise_already);
                return;
            }
            presenter.requestParise(commentId,"",3,position);
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.comment_infolist;
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        // getStringExtra returns null for a missing extra, so the "" defaults can be replaced by
        // null and passed on to the presenter.
        if(intent!=null){
            titleid=intent.getStringExtra(TITLE_ID);
            resourceid=intent.getStringExtra(RESOURCE_ID);
            ctype=intent.getStringExtra(CTYPE);
        }
        // First load; the progress bar stays visible until showRefreshNoData hides it.
        presenter.requestRefreshList(titleid,resourceid,ctype);
    }

    @Override
    public void setPresenter() {
        presenter=new CommentPresenter();
    }

    @Override
    public void showRefreshList(List<CommentEntity.InfolistBean> list) {
        mAdapter.notifyRefresh(list);
        // Reuses showRefreshNoData with an empty message to hide the progress bar, end the refresh
        // and toggle the empty view without a toast.
        showRefreshNoData("");
    }

    @Override
    public void showMoreList(List<CommentEntity.InfolistBean> list) {
        // An empty page marks loading as failed, and load-more is ended before the rows are
        // appended.
        listView.setLoadFailed(list.isEmpty());
        listView.onLoadMoreComplete();
        mAdapter.notifyMore(list);
    }

    @Override
    public void showRefreshNoData(String msg) {
        commentPb.setVisibility(View.GONE);
        listView.onRefreshComplete();
        if(msg!=null&&!"".equals(msg)){
            ToastUtils.showShort(msg);
        }
        // The empty view depends on the adapter's contents after the update, not on the size of
        // the latest response.
        if(mAdapter.getList().size()>0){
            nodateView.setVisibility(View.GONE);
        }
        else{
            nodateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMoreNoData(String msg) {
        listView.setLoadFailed(true);
        listView.onLoadMoreComplete();
    }

    @Override
    public void refreshComment(String msg,boolean issuccess) {
        // The input dialog is closed on any submit result, successful or not.
        if(mDialog != null){
            mDialog.dismiss();
        }
        ToastUtils.showShort(msg);
        if(issuccess){//评论成功后刷新评论列表
            presenter.requestRefreshList(titleid,resourceid,ctype);
        }

    }

    @Override
    public void refreshParise(int position) {
        // Updates only the praised row's display at the given adapter position.
        mAdapter.updataView(position);
    }

    @Override
    public void showFailedToast(String msg) {
        if(mDialog != null){
            mDialog.dismiss();
        }
        ToastUtils.showShort(msg);
    }

    /**
     * 点击弹出输入框进行后续操作.
     * @param v
     */
    public void writeOnClick(View v){
        // Each click creates a new dialog and replaces mDialog, so the result callbacks dismiss
        // only the latest one.
        mDialog = new CommentDialog(this);
        mDialog.show();
        mDialog.setListener((comment)->{
            // An empty entry shows the first toast, text that is only whitespace shows the second,
            // and only trimmed non-empty text is submitted.
            if(!"".equals(comment)){
                String submitComment=comment.trim();
                if(!"".equals(submitComment)){
                    presenter.submitCommnet(titleid,resourceid,submitComment,"",ctype);
                }
                else{
                    ToastUtils.showShort(R.string.comment_toast_two);
                }
            }
            else{
                ToastUtils.showShort(R.string.comment_toast_one);
            }
        });
    }
}
