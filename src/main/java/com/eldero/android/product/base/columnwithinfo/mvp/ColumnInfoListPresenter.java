/*
 * Loads a column category's sub-columns and fills the view with a banner list and a grouped
 * information list, either from local storage (queryLocal) or from the network (requestRefresh).
 * Both paths first hand the column list to the view, then fetch banners using the first column's
 * banner id and fetch info items for all column resource ids joined by commas. Fetched info items
 * are regrouped so each column gets a header entry built from the column itself, followed by the
 * items whose resource id matches it, in column order. The view used throughout is inherited from
 * the base presenter and is called from model callbacks.
 */
package com.eldero.android.product.base.columnwithinfo.mvp;

import com.fenghj.android.utilslibrary.StringUtils;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnModel;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

public class ColumnInfoListPresenter extends BasePresenterImp<ColumnInfoListConstract.View> implements ColumnInfoListConstract.Presenter {

    /**
     * Serves the column list for both the local query and the network request.
     */
    private ColumnModel mColumnModel;

    /**
     * Serves banner and info items; its local queries return lists directly, and its network
     * requests answer through callbacks.
     */
    private InfoListModel mInfoListModel;

    public ColumnInfoListPresenter() {
        mColumnModel = new ColumnModel();
        mInfoListModel = new InfoListModel();
    }

    @Override
    public void queryLocal(final String cateId) {
        // A failed local lookup (onDataNotAvailable) does nothing, so the view keeps whatever it
        // already shows.
        mColumnModel.queryCates(cateId, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> resList) {
                // The same column list feeds the banner and info queries below, which run one
                // after the other because the local model returns results directly.
                view.setColumnList(resList);
                queryBannerList(resList);
                queryInfoList(resList);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    /**
     * 查询栏目对应的banner信息
     * @param resList
     */
    private void queryBannerList(List<ColumnEntity.ResourceEntity> resList){
        // A null or empty column list neither shows nor hides the banner, leaving it as it was.
        if (resList != null && resList.size() > 0){
            // Only the first column's banner id is used for the whole category.
            String bannerId = resList.get(0).getBannerid();
            if (StringUtils.isEmpty(bannerId)){
                view.hideBannerView();
            } else {
                List<InfoListEntity.InfoEntity> bannerList = mInfoListModel.queryInfoList(bannerId, BaseConfig.BANNER_LIST_COUNT);
                view.showLocalBanner(bannerList);
            }

        }
    }

    /**
     * 拉取每个栏目下的最新信息列表
     * @param resList
     */
    private void queryInfoList(List<ColumnEntity.ResourceEntity> resList){
        // Joins resource ids with commas and no trailing comma, e.g. ids 11, 12, 13 give
        // "11,12,13"; a null or empty list leaves "".
        String resourceIds = "";
        for (int i = 0; resList != null && i < resList.size(); i++){
            ColumnEntity.ResourceEntity resourceEntity = resList.get(i);
            if (i == resList.size() - 1){
                resourceIds = resourceIds + resourceEntity.getResourceId();
            } else {
                resourceIds = resourceIds + resourceEntity.getResourceId() + ",";
            }
        }
        List<InfoListEntity.InfoEntity> infoEntityList = mInfoListModel.queryInfoListbyids(resourceIds);
        // With no stored items nothing is passed to the view, so the local list stays unchanged.
        if(infoEntityList!=null&&infoEntityList.size()>0){
            //这里重新处理信息排列顺序
            List<InfoListEntity.InfoEntity> resultList=new ArrayList<>();
            // Example: columns A, B and items a1(A), b1(B), a2(A) give [A header, a1, a2, B
            // header, b1]; items matching no column are dropped.
            for(ColumnEntity.ResourceEntity resourceEntity:resList){
                String resId=resourceEntity.getResourceId();
                // Header row carrying the column's id, name, time and show type, so the view can
                // render a section title.
                InfoListEntity.InfoEntity topTag=new InfoListEntity.InfoEntity();
                topTag.setResourceId(resourceEntity.getResourceId());
                topTag.setResName(resourceEntity.getResourceName());
                topTag.setTime(resourceEntity.getTime());
                topTag.setInfoType(resourceEntity.getShowtype());
                resultList.add(topTag);
                for(InfoListEntity.InfoEntity entity:infoEntityList){
                    if(entity.getResourceId().equals(resId)){
                        resultList.add(entity);
                    }
                }
            }
            view.showLocalList(resultList);
        }
    }

    @Override
    public void requestRefresh(final String cateId) {
        // A failed column request shows the refresh error and skips the banner and info requests.
        mColumnModel.requestCates(cateId, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> resoureList) {
                view.setColumnList(resoureList);
                requestBannerInfo(resoureList);
                requestInfoList(resoureList);
            }

            @Override
            public void requestFailed(String errMsg) {
                view.showRefreshError();
            }
        });
    }

    /**
     * 请求栏目列表信息
     * @param resourceList
     */
    private void requestInfoList(final List<ColumnEntity.ResourceEntity> resourceList){
        // Same comma-joined id string as the local path, e.g. "11,12,13".
        String resourceIds = "";
        for (int i = 0; resourceList != null && i < resourceList.size(); i++){
            ColumnEntity.ResourceEntity resourceEntity = resourceList.get(i);
            if (i == resourceList.size() - 1){
                resourceIds = resourceIds + resourceEntity.getResourceId();
            } else {
                resourceIds = resourceIds + resourceEntity.getResourceId() + ",";
            }
        }
        // Requests the first page with COLUMNWITH_LIST_COUNT items across all columns at once; the
        // three empty strings leave those filters unset.
        mInfoListModel.requestInfoList(resourceIds, "", "", "", 1, BaseConfig.COLUMNWITH_LIST_COUNT, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> infolist) {
                // Same header-then-items regrouping as the local path, but the result goes to
                // showRefreshList.
                List<InfoListEntity.InfoEntity> resultList=new ArrayList<>();
                for(ColumnEntity.ResourceEntity resourceEntity:resourceList){
                    String resId=resourceEntity.getResourceId();
                    InfoListEntity.InfoEntity topTag=new InfoListEntity.InfoEntity();
                    topTag.setResourceId(resourceEntity.getResourceId());
                    topTag.setResName(resourceEntity.getResourceName());
                    topTag.setTime(resourceEntity.getTime());
                    topTag.setInfoType(resourceEntity.getShowtype());
                    resultList.add(topTag);
                    for(InfoListEntity.InfoEntity entity:infolist){
                        if(entity.getResourceId().equals(resId)){
                            resultList.add(entity);
                        }
                    }
                }
                view.showRefreshList(resultList);
            }

            @Override
            public void requestFailed(String errMsg) {
                view.showRefreshError();
            }

            // Item counts and detail results are not used by this screen.
            @Override
            public void getNewsNum(String newsNum) {

            }

            @Override
            public void requestDetailSuccess(InfoListEntity.InfoEntity infoEntity) {

            }
        });
    }

    /**
     * 请求栏目对应的banner信息
     * @param resourceList
     */
    private void requestBannerInfo(List<ColumnEntity.ResourceEntity> resourceList){
        // Unlike the local path, a null or empty column list also hides the banner, because
        // bannerId stays "".
        String bannerId = "";
        if (resourceList != null && resourceList.size() > 0){
            bannerId = resourceList.get(0).getBannerid();
        }
        if (StringUtils.isEmpty(bannerId)){
            view.hideBannerView();
            return;
        }
        mInfoListModel.requestInfoList(bannerId, "", "", "", 1, BaseConfig.BANNER_LIST_COUNT, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> infolist) {
                view.showBannerList(infolist);
            }

            @Override
            public void requestFailed(String errMsg) {
                // Banner and info requests report failure through the same showRefreshError, so
                // one refresh can trigger it twice.
                view.showRefreshError();
            }

            @Override
            public void getNewsNum(String newsNum) {

            }

            @Override
            public void requestDetailSuccess(InfoListEntity.InfoEntity infoEntity) {

            }
        });
    }

}
