/*
 * Lists subscribable resources grouped by class: a ListView of classes drives a RecyclerView of
 * resources, both filled by SubscribePresenter through the SubscribeConstract.View callbacks.
 * initData asks for the classes, and showClassList selects the first class and asks for its
 * resources, which arrive in showResourceList. Tapping a class reloads resources for that class.
 * Tapping an item's add button sends an add request, and the answer comes back through refreshItem
 * or resetItem. A successful change posts a "subscribe" event on RxBus.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.adapter.SubscribeClassifyAdapter;
import com.eldero.android.product.base.subscribe.adapter.SubscribeListAdapter;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeConstract;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribePresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SubscribeListActivity extends BaseActivity<SubscribeConstract.Presenter> implements SubscribeConstract.View {
    /**
     * Extra key that carries the login id from intent() to initView; SubscribeMyListActivity uses
     * the same literal.
     */
    private static final String LOGID_ID = "LOGID_ID";
    @ViewInject(R.id.subscribe_classify_listview)
    private ListView classify_listview;
    @ViewInject(R.id.subscribe_info_listview)
    private RecyclerView info_listview;
    @ViewInject(R.id.subscribe_nodata)
    private LinearLayout nodataLinear;
    @ViewInject(R.id.subscribe_progressbar)
    private ProgressBar subscribe_progressbar;
    private SubscribeClassifyAdapter classAdapter;
    private SubscribeListAdapter listAdapter;
    private String loginId;
    /**
     * Index of the selected class. It is reset to 0 each time a new class list arrives.
     */
    private int choicePoi = 0;
    /**
     * Starts this screen with the login id that later add requests pass to the presenter.
     */
    public static void intent(Activity activity, String loginId){
        Intent intent = new Intent();
        intent.putExtra(LOGID_ID,loginId);
        intent.setClass(activity, SubscribeListActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected int getContentViewId() {
        return R.layout.subscribe_infolist;
    }
    @Override
    protected void initView() {
        loginId = getIntent().getStringExtra(LOGID_ID);
        topTitleTv.setText(R.string.subscribe_title);
        classAdapter = new SubscribeClassifyAdapter(this);
        classify_listview.setAdapter(classAdapter);
        info_listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        info_listview.setItemAnimator(new DefaultItemAnimator());
        listAdapter = new SubscribeListAdapter();
        info_listview.setAdapter(listAdapter);
        //分类点击事件
        classify_listview.setOnItemClickListener((parent, view, position, id) -> {
            choicePoi = position;
            // The clicked position indexes the adapter's current class list. A tap only calls
            // queryBookcates, while showClassList also calls requestBookcates for the first class.
            presenter.queryBookcates(classAdapter.getClassList().get(choicePoi).getClassid());
            classAdapter.notifyChangeItem(choicePoi);
        });
        //添加按钮点击事件
        listAdapter.setListener(new SubscribeListAdapter.ListItemListener() {
            @Override
            public void OnItemClickListener(View view, int poi) {

            }
            @Override
            public void OnAddBtnClick(String resourceId, int btnType,int poi) {
                // btnType and poi are passed through unchanged, so the answer can update that same
                // row through refreshItem or resetItem.
                presenter.requstAddCates(resourceId, loginId, btnType,poi);
            }
        });
    }

    @Override
    protected void initData() {
        // The bar is hidden again by showResourceList or showErrorView.
        subscribe_progressbar.setVisibility(View.VISIBLE);
        presenter.querySubClassify();
        presenter.requestSubClassify();
    }
    @Override
    public void setPresenter() {
        presenter = new SubscribePresenter();
    }
    @Override
    public void showClassList(List<SubscribeClassifyEntity.ClassesBean> classes) {
        // Every new class list moves the selection back to the first entry, even if the user had
        // picked another class.
        choicePoi = 0 ;
        if(classes != null && classes.size() > 0){
            classAdapter.notifyChanged(classes,choicePoi);
            presenter.queryBookcates(classes.get(choicePoi).getClassid());
            presenter.requestBookcates(classes.get(choicePoi).getClassid());
        }

        // Runs on every call, including after a non-empty list, so the progress bar is hidden and
        // the no-data view matches the adapter's current size.
        showErrorView();
    }

    @Override
    public void showMyList(List<SubscribeEntity.ResourceBean> resourceslist) {

    }

    @Override
    public void showResourceList(List<SubscribeEntity.ResourceBean> resourceslist) {
        subscribe_progressbar.setVisibility(View.GONE);
        listAdapter.changeList(resourceslist);
    }

    @Override
    public void showErrorView() {
        subscribe_progressbar.setVisibility(View.GONE);
        // Visibility follows the class list, not the resources, so an empty resource list for one
        // class still hides the no-data view.
        if(classAdapter.getClassList().size()>0){
            nodataLinear.setVisibility(View.GONE);
        }else {
            nodataLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshItem(int poi,int type) {
        listAdapter.changeItem(poi,type);
        // Posting "subscribe" makes SubscribeMyListActivity, which listens for that tag, query its
        // list again.
        RxBus.getInstace().post("subscribe",null);
    }

    @Override
    public void resetItem(int poi,int type) {
        // Unlike refreshItem, this posts no RxBus event.
        listAdapter.reserItem(poi,type);
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtils.showShort(msg);
    }
}
