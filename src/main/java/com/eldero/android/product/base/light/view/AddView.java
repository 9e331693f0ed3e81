/*
 * Builds one grid card of light apps for a parent column and routes taps on its items.
 * LifeAddGradView inflates the card, sets its title, keeps only the child columns whose parid
 * matches the parent's resource id, and binds them to a LightApplyMoreAdapter. Depending on
 * lightapptype, a tap opens a web page, launches or offers an app, or opens WrapFragmentActivity.
 * The static helpers launchapp, isAppInstalled and goToMarket carry out the app branch and need no
 * instance.
 */
package com.eldero.android.product.base.light.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnModel;
import com.eldero.android.product.base.light.adapter.LightApplyMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddView {

    /**
     * Shared by all instances: while true, every card built afterwards hides its title.
     */
    public static boolean ISONECLASSIFYCOLUMN = false;
    private Activity activity;
    private List<ColumnEntity.ResourceEntity> columnEntityList = new ArrayList<>();

    public AddView(Activity activity) {
        this.activity = activity;
    }

    public View LifeAddGradView(ColumnEntity.ResourceEntity gridinfo) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(
                R.layout.light_grade_view, null);
        TextView class_title = (TextView) view.findViewById(R.id.class_title);
        String parid = gridinfo.getResourceId();
        class_title.setText(gridinfo.getResourceName());
        if (ISONECLASSIFYCOLUMN){
            class_title.setVisibility(View.GONE);
        }else {
            class_title.setVisibility(View.VISIBLE);
        }
        final ArrayList<ColumnEntity.ResourceEntity> list = new ArrayList<>();
        // The field is replaced on each call, so it holds only the columns fetched for the latest
        // card.
        columnEntityList = new ColumnModel().getFatherColInfo(parid);
        // The loop condition covers a null or empty result, which leaves the card's list empty.
        for (int j = 0; columnEntityList != null && columnEntityList.size() > 0 && j < columnEntityList.size(); j++) {
            if (columnEntityList.get(j).getParid().equals(parid)) {
                list.add(columnEntityList.get(j));
            }
        }

        MyGridView lifeGridview = (MyGridView) view.findViewById(R.id.apply_grid_view);
        lifeGridview.setAdapter(new LightApplyMoreAdapter(list, activity));
        lifeGridview.setOnItemClickListener((parent, itemView, position, id) -> {
            Intent intent = new Intent();
            // An item with no type ignores the tap.
            if (TextUtils.isEmpty(list.get(position).getLightapptype())){
                return;
            }
            if (list.get(position).getLightapptype().equals("1")) {
                // A type "1" URL that begins with http, which also matches https, opens in the web
                // view; any other value is taken as a package name to launch.
                if(list.get(position).getLightappurl().startsWith("http")){
                    WebviewActivity.intentActivity(activity,list.get(position).getLightappurl(),
                            list.get(position).getResourceName(), "0",list.get(position).getIsshowtopview());
                }else{
                    launchapp(activity,list.get(position).getLightappurl());
                }
            } else if ((list.get(position).getLightapptype()).equals("2")) {
                intent.setClass(activity, WrapFragmentActivity.class);
                intent.putExtra("type", 88);
                intent.putExtra("lightname",list.get(position).getResourceName());
                activity.startActivity(intent);
            } else {
                // Any other type opens the URL in the web view with "0" as the last argument
                // instead of the item's isshowtopview.
                WebviewActivity.intentActivity(activity, list.get(position).getLightappurl(),
                        list.get(position).getResourceName(), "0","0");
            }
        });
        return view;
    }

    public static void launchapp(Context context, String pckagename) {
        if (isAppInstalled(context, pckagename)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pckagename);
            // An installed package without a launcher activity has no launch intent.
            if (intent != null) {
                context.startActivity(intent);
            }
        } else {
            goToMarket(context,pckagename);//去下载
        }

    }

    public static boolean isAppInstalled(Context context, String pakageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // only that exception turns into false.
            context.getPackageManager().getPackageInfo(pakageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void goToMarket(Context context,String packName) {
        Uri uri = Uri.parse("market://details?id="+packName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        }
    }
}
