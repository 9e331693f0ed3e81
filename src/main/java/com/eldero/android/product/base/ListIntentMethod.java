/*
 * Opens the screen for one info item according to its infoType code: "4" the photo browser, "5" a
 * web view, "6" the article screen with its url and image, "7" a street or map view built from a
 * coordinate string, "8" and "9" WrapFragmentActivity, and anything else the plain article screen.
 * The from tag is passed on to every target.
 */
package com.eldero.android.product.base;

import android.content.Context;
import android.content.Intent;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetActivity;

public class ListIntentMethod {

    public static void intentActivity(Context context, InfoListEntity.InfoEntity entity,String from) {
        String infoType = entity.getInfoType();
        switch (infoType) {
            case "4":
                PhotoBrowseActivity.intent(context, entity,from);
                break;

            case "5":
                Intent intent = new Intent();
                intent.putExtra("URL", entity.getUrl());
                intent.putExtra("TITLE", entity.getInfotitle());
                intent.putExtra("ISGOBACK", "0");
                intent.putExtra("TOP_TYOE","0");
                intent.putExtra("from",from);
                intent.setClass(context, WebviewActivity.class);
                // Only opens that come from a push get NEW_TASK and CLEAR_TOP; NEW_TASK is what
                // allows the start from the push receiver's context.
                if ("push".equals(from)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                context.startActivity(intent);
                break;
            case "6":
                ArticleActivity.intentArticle(context, entity,infoType,entity.getUrl(),entity.getImageurl(),from);
                break;
            case "7":
                String poitype = entity.getPoitype();
                String poiLocation = entity.getPoiLocation();
                // poitype "3" opens the street view with the two parts parsed as doubles; any
                // other poitype opens the map with the raw strings plus the address. Both need a
                // comma, so "12.5,34.0" splits into "12.5" and "34.0", while a null, empty or
                // comma-less location opens nothing.
                if("3".equals(poitype)){
                    if(poiLocation!=null&&!"".equals(poiLocation)&&poiLocation.contains(",")){
                        String[] split = poiLocation.split(",");
                        LBSStreetActivity.intent(context,Double.parseDouble(split[0]),Double.parseDouble(split[1]),from);
                    }
                }else{
                    if(poiLocation!=null&&!"".equals(poiLocation)&&poiLocation.contains(",")){
                        LBSMapActivity.intent(context, poiLocation.split(",")[0],poiLocation.split(",")[1],entity.getAddress(),from);
                    }

                }
                break;
            case "8":
                // Codes "8" and "9" differ only in the type passed: 2 gives an InfoListFragment
                // and 1 a ColumnScrollFragment in WrapFragmentActivity.addZtFragment.
                WrapFragmentActivity.intent(context,entity.getZtid(), entity.getZname(), 2,from);
                break;
            case "9":
                WrapFragmentActivity.intent(context,entity.getZtid(), entity.getZname(), 1,from);
                break;
            default:
                ArticleActivity.intentArticle(context, entity,from);
                break;
        }
    }
}
