/*
 * Maps channel and column configuration records to the Fragment that should display them.
 * getFromIndexFrame handles top-level channels: type "0" goes to a scroll or level column fragment
 * and type "1" to getByResourceType. getfromClassify unpacks a column resource into that same
 * method's arguments, so both sources share one mapping of the name, coltype, inventtype and
 * commontype codes. Each method starts from a plain empty Fragment, so a code combination with no
 * matching case returns that empty fragment rather than null.
 */
package com.eldero.android.product.base;

import android.support.v4.app.Fragment;

import com.eldero.android.product.application.fragment.ProductMineFragment;
import com.eldero.android.product.application.fragment.WebViewDIYFragment;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.columnwithinfo.fragment.CardInfoListFragment;
import com.eldero.android.product.base.columnwithinfo.fragment.ColumnInfoListFragment;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.base.light.fragment.LightListFragment;
import com.eldero.android.product.base.singleinfo.fragment.SingleInfoFragment;

public class FragmentFactory {
    public static Fragment getFromIndexFrame(IndexFrameEntity.ChannelsBean entity){
        Fragment fragment = new Fragment();
        String type = entity.getType();
        int issearch = 0;
        // A null or empty issearch string leaves it at 0; any other value is parsed as an integer,
        // so "1" gives 1, and a non-numeric value throws NumberFormatException.
        if(entity.getIssearch()!=null&&!"".equals(entity.getIssearch())){
            issearch = Integer.parseInt(entity.getIssearch());
        }
        switch (type){
            case "0"://普通栏目
                String channeltype = entity.getChanneltype();//1、滚动普通 2、层级普通
                // Channel type "1" yields a ColumnScrollFragment with its flag argument false and
                // "2" a ColumnLevelFragment; any other channeltype keeps the empty fragment.
                if("1".equals(channeltype)){
                    fragment = ColumnScrollFragment.newInstance(entity.getId(),false);
                }else if("2".equals(channeltype)){
                    fragment = ColumnLevelFragment.newInstance(entity.getId());
                }
                break;
            case "1"://资源类型
                fragment = FragmentFactory.getByResourceType(
                        entity.getId(), entity.getName(), entity.getColtype(),
                        entity.getCommontype(), issearch, entity.getBannerid(),
                        entity.getInventtype(), entity.getLightappurl());
                break;
            // Any channel type other than "0" or "1" shows ProductMineFragment.
            default:
                fragment = new ProductMineFragment();
                break;
        }
        return fragment;
    }

    /**
     * 因为两处使用，将实现提出来
     */
    public static Fragment getByResourceType(String id, String name,
                                             String coltype, String commontype, int issearch,
                                             String bannerid, String inventtype,
                                             String lightappurl) {
        Fragment fragment = new Fragment();
        // The name check comes before coltype, so a resource named "两微一端" always becomes a
        // LightListFragment whatever its codes are.
        if("两微一端".equals(name)){
            fragment = LightListFragment.newInstance(id);
        }else{
            switch (coltype){
                case "1"://定制栏目
                    // Custom columns choose by inventtype "1" to "3"; any other value leaves the
                    // empty fragment.
                    switch (inventtype){
                        case "1":
                            fragment = ColumnMultiFragment.newInstance(id);
                            break;
                        case "2":
                            fragment = ColumnInfoListFragment.newInstance(id);
                            break;
                        case "3":
                            fragment = CardInfoListFragment.newInstance(id);
                            break;
                    }
                    break;
                case "2"://普通栏目
                    // Only commontype "2" uses bannerid, and only "2", "4" and the default pass
                    // issearch; the default also forwards commontype itself, so "1" becomes
                    // InfoListFragment.newInstance(id, "1", issearch).
                    switch (commontype){
                        case "2":
                            fragment = InfoListBannerFragment.newInstance(id,bannerid,issearch);
                            break;
                        case "3":
                            fragment = SingleInfoFragment.newInstance(id);
                            break;
                        case "4":
                            fragment = InfoListStaggeredFragment.newInstance(id,issearch);
                            break;
                        default:
                            fragment = InfoListFragment.newInstance(id,commontype, issearch);
                            break;
                    }

                    break;
                case "3"://链接
                    // Link columns load lightappurl in a WebViewDIYFragment; id and the other
                    // codes are not used on this path.
                    fragment = WebViewDIYFragment.newInstance(lightappurl,"","","1");
                    break;
            }
        }
        return fragment;
    }



    /**
     * Unlike getFromIndexFrame, issearch arrives here already as an int, so no parsing is needed.
     */
    public static Fragment getfromClassify(ColumnEntity.ResourceEntity entity) {
        String id = entity.getResourceId();
        String name = entity.getResourceName();
        String coltype = entity.getResourceType();
        String commontype = entity.getCommonType();
        int issearch = entity.getIssearch();
        String bannerid = entity.getBannerid();
        String inventtype = entity.getInventtype();
        String lightappurl = entity.getLightappurl();
        return getByResourceType(id,name,coltype,commontype,issearch,bannerid,inventtype,lightappurl);
    }
}
