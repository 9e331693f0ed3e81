/*
 * Shows the user's own subscribed resources and lets the user open, pin or remove one. initData
 * loads the user's list and asks the server for fresh data, and the results arrive through
 * showResourceList and showMyList. A long press opens a dialog: its pin action goes through
 * stickItem, and its delete action reuses requstAddCates with btnType 2, answered by refreshItem
 * or resetItem. The row index is kept in poi between the press and the answer. A "subscribe" event
 * on RxBus, posted by SubscribeListActivity after a change, reloads the list while this screen is
 * alive.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.subscribe.adapter.SubscribeMyListAdapter;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeConstract;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribePresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SubscribeMyListActivity extends BaseActivity<SubscribeConstract.Presenter> implements SubscribeConstract.View {
    /**
     * Extra key for the login id, the same literal that SubscribeListActivity uses.
     */
    private static final String LOGID_ID = "LOGID_ID";
    @ViewInject(R.id.my_subscribe_info_list)
    public SingleLayoutListView listview;
    private SubscribeMyListAdapter mAdapter;
    @ViewInject(R.id.my_subscribe_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.nodata_layout)
    private LinearLayout nodatalayout;
    @ViewInject(R.id.my_subscribe_add)
    private TextView addTv;
    private String loginId;
    private AlertDialog mAlertDialog;
    /**
     * Adapter index of the long-pressed row. It is set before the dialog opens and read by
     * refreshItem to remove that row; the poi argument passed back to refreshItem is not used.
     */
    private int poi;

    public static void intent(Activity activity, String loginId) {
        Intent intent = new Intent();
        intent.putExtra(LOGID_ID, loginId);
        intent.setClass(activity, SubscribeMyListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.subscribe_my_infolist;
    }

    @Override
    protected void initView() {
        loginId = getIntent().getStringExtra(LOGID_ID);
        mToolbar.inflateMenu(R.menu.menu_subscribe);
        // The menu's add item and addTv both open SubscribeListActivity with the same login id.
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.subscribe_add) {
                SubscribeListActivity.intent(this,loginId);
            }
            return true;
        });

        //给工具栏的添加按钮设置长按监听
        new Handler().post(() -> {
            View addMenuView = mToolbar.findViewById(R.id.subscribe_add);
            if (addMenuView != null) {
                addMenuView.setOnLongClickListener(v -> false);
            }
        });
        topTitleTv.setText(R.string.subscribe_my_title);
        progressBar.setVisibility(View.VISIBLE);
        // Paging and pull-to-refresh are turned off, so the list changes only through the
        // presenter callbacks.
        listview.setCanLoadMore(false);
        listview.setAutoLoadMore(false);
        listview.setCanRefresh(false);
        mAdapter = new SubscribeMyListAdapter(this);
        listview.setAdapter(mAdapter);
        //长按事件
        listview.setOnItemLongClickListener((parent, view, position, id) -> {
            // Positions from the list are one ahead of the adapter index, so position 3 selects
            // adapter item 2. The same offset is used in the click listener below.
            poi = position - 1;
            showDialog(mAdapter.getList().get(poi));
            return true;
        });
        //点击事件
        listview.setOnItemClickListener((parent, view, position, id) -> {
            SubscribeEntity.ResourceBean resourceBean = mAdapter.getList().get(position - 1);
            //bean转换成activity可以识别的类型
            ColumnEntity.ResourceEntity entity = new ColumnEntity.ResourceEntity();
            entity.setResourceId(resourceBean.getResourceid());
            entity.setResourceName(resourceBean.getResourcename());
            entity.setResourceType(resourceBean.getResourcetype());
            entity.setCommonType(resourceBean.getCommontype());
            entity.setHudongType(resourceBean.getHudongtype());
            entity.setHudongUrl(resourceBean.getHudongurl());
            entity.setIslogin(resourceBean.getIslogin());
            entity.setBannerid(resourceBean.getBannerid());
            entity.setWeibotype(resourceBean.getWeibotype());
            entity.setIssearch(resourceBean.getIssearch());
            // Opens the resource with the converted entity; no presenter call is involved.
            WrapFragmentActivity.intent(this, entity);
        });
        addTv.setOnClickListener(view -> SubscribeListActivity.intent(SubscribeMyListActivity.this,loginId));
    }

    @Override
    protected void initData() {
        presenter.queryMycates();
        // A changed resource list arrives in showResourceList, which asks for the user's own list
        // again once the resources are stored. An unchanged one gives no reply, so ask here too.
        presenter.requestBookcates("");
        presenter.requestMyCateslist(loginId);
        // bindToLifecycle ends the subscription together with the activity, so events posted after
        // it closes do not reach the presenter.
        RxBus.getInstace().toObservable("subscribe")
                .compose(bindToLifecycle())
                .subscribe(rxEventMsg ->
                        //添加成功后刷新列表
                        presenter.queryMycates());
    }

    @Override
    public void setPresenter() {
        presenter = new SubscribePresenter();
    }

    @Override
    public void showClassList(List<SubscribeClassifyEntity.ClassesBean> classes) {

    }

    @Override
    public void showResourceList(List<SubscribeEntity.ResourceBean> resourceslist) {
        // A null or empty resource list ends loading here with the no-data check, instead of
        // asking for the user's list.
        if (resourceslist != null && resourceslist.size() > 0) {
            //获取我的信息列表，如果获取到列表再重新获取我的资源列表id
            presenter.requestMyCateslist(loginId);
        } else {
            showErrorView();
        }
    }

    @Override
    public void showMyList(List<SubscribeEntity.ResourceBean> resourceslist) {
        // showErrorView runs after the adapter update, so the empty view matches the new list and
        // the progress bar is hidden.
        mAdapter.notifyChanged(resourceslist);
        showErrorView();
    }

    @Override
    public void showErrorView() {
        progressBar.setVisibility(View.GONE);
        // The decision rests only on the adapter size: 0 items shows nodatalayout.
        if (mAdapter.getList().size() > 0) {
            nodatalayout.setVisibility(View.GONE);
        } else {
            nodatalayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshItem(int poi, int type) {
        //删除成功后
        mAlertDialog.dismiss();
        // Removes the row saved at long press (this.poi), not the poi argument. Dismissing first
        // also removes the dialog's spinner.
        mAdapter.getList().remove(this.poi);
        mAdapter.notifyDataSetChanged();
        showErrorView();
    }

    @Override
    public void resetItem(int poi, int type) {
        // Only closes the dialog; the list is left unchanged.
        mAlertDialog.dismiss();
    }

    @Override
    public void showErrorMessage(String msg) {
        ToastUtils.showShort(msg);
    }


    private void showDialog(SubscribeEntity.ResourceBean resourceBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Kept in mAlertDialog so refreshItem and resetItem can dismiss it when the delete answer
        // arrives. Each long press replaces it.
        mAlertDialog = builder.create();
        mAlertDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mAlertDialog.getWindow();
        // The dialog is shown before its window content is replaced, so the dialog's own setup
        // does not overwrite the custom layout.
        mAlertDialog.show();
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setContentView(R.layout.subscribe_dialog);
        dialogWindow.setGravity(Gravity.CENTER);
        // Clearing FLAG_ALT_FOCUSABLE_IM changes how the dialog window works with the soft
        // keyboard.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 获取屏幕的宽、高
        WindowManager windowManager = getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Width is 85% of the screen width; a display 1080 pixels wide gives 918 pixels.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.85);
        dialogWindow.setAttributes(layoutParams);

        TextView titleTv = (TextView) dialogWindow.findViewById(R.id.dialog_title);
        TextView stickTV = (TextView) dialogWindow.findViewById(R.id.dialog_stick);
        TextView canceleTV = (TextView) dialogWindow.findViewById(R.id.dialog_cancle);
        ProgressBar dialogProgress = (ProgressBar) dialogWindow.findViewById(R.id.dialog_progressbar);


        titleTv.setText(resourceBean.getResourcename());

        // A nonzero topid marks the item as pinned, so the button offers to unpin it.
        if (resourceBean.getTopid() != 0) {
            stickTV.setText(R.string.subscribe_top_cancle);
        } else {
            stickTV.setText(R.string.subscribe_top);
        }
        //置顶按钮点击
        stickTV.setOnClickListener(v -> {
            if (resourceBean.getTopid() != 0) {
                // stickItem gets false to unpin and true to pin. queryMycates then reloads the
                // list so the change shows.
                presenter.stickItem(resourceBean.getResourceid(), false);
            } else {
                presenter.stickItem(resourceBean.getResourceid(), true);
            }
            presenter.queryMycates();
            mAlertDialog.dismiss();
        });
        //删除按钮点击
        canceleTV.setOnClickListener(v -> {
            // Outside taps are blocked while the delete is pending, so the dialog stays open until
            // refreshItem or resetItem dismisses it.
            mAlertDialog.setCanceledOnTouchOutside(false);
            dialogProgress.setVisibility(View.VISIBLE);
            // The delete goes through requstAddCates with btnType 2, and poi is the row saved at
            // long press.
            presenter.requstAddCates(resourceBean.getResourceid(), loginId, 2, poi);
        });
    }
}
