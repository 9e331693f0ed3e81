/*
 * Hosts a single fragment chosen from whatever its launching intent carries. Each static intent
 * overload packs its data into a Bundle under its own extra key: BUNDLE_COLUMN, BUNDLE_CHANNEL or
 * BUNDLE_ZT. initView checks all three and adds a fragment to R.id.wrap_fl for each one present,
 * using FragmentFactory for column and channel records and addZtFragment for the form with an ID
 * and a name. The from value stored from the BUNDLE_ZT form decides whether pressing back first
 * opens the home screen.
 */
package com.eldero.android.product.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.eldero.android.product.config.BaseConfig;
import com.trello.rxlifecycle.components.support.RxFragment;

public class WrapFragmentActivity extends BaseActivity implements ColumnScrollFragment.HandleHomeListener {

    /**
     * Each bundle is non-null only when the matching intent overload launched this activity.
     */
    private Bundle columnBundle;
    private Bundle channelBundle;
    private Bundle ztBundle;
    public static final String COLUMN_ENTITY = "COLUMN_ENTITY";
    public static final String CHANNEL_ENTITY = "CHANNEL_ENTITY";
    public static final String BUNDLE_COLUMN = "BUNDLE_COLUMN";
    public static final String BUNDLE_CHANNEL = "BUNDLE_CHANNEL";
    public static final String BUNDLE_ZT = "BUNDLE_ZT";
    public static final String ZT_ID = "ZT_ID";
    public static final String ZT_NAME = "ZT_NAME";
    public static final String TYPE = "TYPE";//1.滚动普通栏目  2.单图列表
    public static final String FROM = "FROM";//push 信鸽推送跳转
    private String from;


    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }


    @Override
    protected void initData() {


    }
    /**
     * Takes an Activity, so no new-task flag is added here; only the Context overload below adds
     * one, and only for pushes.
     */
    public static void intent(Activity context, ColumnEntity.ResourceEntity entity){
        Bundle bundle = new Bundle();
        bundle.putParcelable(COLUMN_ENTITY,entity);
        Intent it = new Intent();
        it.putExtra(BUNDLE_COLUMN,bundle);
        it.setClass(context,WrapFragmentActivity.class);
        context.startActivity(it);

    }

    public static void intent(Activity context, IndexFrameEntity.ChannelsBean entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CHANNEL_ENTITY,entity);
        Intent it = new Intent();
        it.putExtra(BUNDLE_CHANNEL,bundle);
        it.setClass(context,WrapFragmentActivity.class);
        context.startActivity(it);
    }


    /**
     *
     * @param context
     * @param ztId  专题ID
     * @param ztName    专题名称
     * @param from push 信鸽推送
     */
    public static void intent(Context context, String ztId, String ztName ,int type,String from) {
        // Takes a plain Context because ListIntentMethod calls it with the push receiver's
        // context; type 1 selects ColumnScrollFragment and type 2 InfoListFragment in
        // addZtFragment.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(ZT_ID,ztId);
        bundle.putString(ZT_NAME,ztName);
        bundle.putInt(TYPE,type);
        bundle.putString(FROM,from);
        intent.putExtra(BUNDLE_ZT,bundle);
        intent.setClass(context, WrapFragmentActivity.class);
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        columnBundle = getIntent().getBundleExtra(BUNDLE_COLUMN);
        channelBundle = getIntent().getBundleExtra(BUNDLE_CHANNEL);
        ztBundle = getIntent().getBundleExtra(BUNDLE_ZT);
        // The three checks are independent; each static intent helper sets only one bundle, so a
        // single fragment is added.
        if (columnBundle !=null){
            addFragmentByColumn();
        }
        if(channelBundle !=null){
            addFragmentByChannel();
        }
        if(ztBundle!=null){
            addZtFragment();
        }


    }



    private void addFragmentByChannel() {
        // A missing parcel leaves the container empty and the title unset.
        IndexFrameEntity.ChannelsBean entity = channelBundle.getParcelable(CHANNEL_ENTITY);
        if(entity == null){
            return;
        }
        topTitleTv.setText(entity.getName());
        Fragment f = FragmentFactory.getFromIndexFrame(entity);
        if(f!=null){
            getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl,f).commit();
        }
    }

    private void addFragmentByColumn() {
        ColumnEntity.ResourceEntity entity = columnBundle.getParcelable(COLUMN_ENTITY);
        if(entity == null){
            return;
        }
        topTitleTv.setText(entity.getResourceName());
        Fragment f = FragmentFactory.getfromClassify(entity);
        if(f!=null){
            getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl,f).commit();
        }
    }

    private void addZtFragment() {
        // getInt yields 0 when TYPE is absent, and any type other than 1 or 2 adds no fragment,
        // while ZT_ID and ZT_NAME fall back to empty strings.
        int type = ztBundle.getInt(TYPE);
        String ztId = ztBundle.getString(ZT_ID, "");
        topTitleTv.setText(ztBundle.getString(ZT_NAME, ""));
        // This is the only place from is assigned, so column and channel launches never start the
        // home activity on back.
        from = ztBundle.getString(FROM, "");
        RxFragment fragment = null;
        switch (type){
            case 1:
                fragment = ColumnScrollFragment.newInstance(ztId);
                break;
            case 2:
                // Passes an empty commontype and issearch 0 to the list fragment.
                fragment = InfoListFragment.newInstance(ztId,"", 0);
                break;
        }

        if(fragment!=null){
            getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl,fragment).commit();
        }
    }

    @Override
    public void setPresenter() {

    }

    @Override
    public void setFragment(ColumnScrollFragment fragment) {

    }


    @Override
    public void showBottomView() {

    }

    @Override
    public void hideBottomView() {

    }

    @Override
    public void onBackPressed() {
        // When this screen was opened from a push, the home activity named by
        // BaseConfig.HOME_PACKAGE_URL is started before super finishes this one, so leaving the
        // screen lands on that home activity.
        if ("push".equals(from)) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(getPackageName(), BaseConfig.HOME_PACKAGE_URL);
            intent.setComponent(componentName);
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
