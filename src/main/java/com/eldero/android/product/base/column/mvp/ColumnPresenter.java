/*
 * Connects the column view to ColumnModel. Local reads go straight to the view; network requests,
 * once the model has stored the response, rerun the matching local read so the view sees the
 * stored data with the user's settings, and request failures leave the view as it was. Visibility
 * and order updates are passed to the model unchanged.
 */
package com.eldero.android.product.base.column.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

import java.util.ArrayList;
import java.util.List;

public class ColumnPresenter extends BasePresenterImp<ColumnContract.View> implements ColumnContract.Presenter {

    private ColumnModel mColumnModel;

    public ColumnPresenter() {
        mColumnModel = new ColumnModel();
    }

    /**
     * isShow为"0"时交给noShowColumnList（更多栏目），否则交给showColumnList
     */
    @Override
    public void getAllcolInfo(String channelid, String isShow) {
        List<ColumnEntity.ResourceEntity> list = mColumnModel.queryAllcol(channelid, isShow);
        // An empty result shows the no-data view before isShow is considered, even when hidden
        // columns were asked for.
        if (list.size() == 0) {
            view.showNodataView();
        } else if ("0".equals(isShow)) {
            view.noShowColumnList(list);
        } else {
            view.showColumnList(list);
        }
    }

    /**
     * 网络数据存入本地后重新查询，保持用户的排序与显示设置
     */
    @Override
    public void requestAllcolUrl(final String channelid, final String isShow) {
        mColumnModel.requestAllcol(channelid, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
                // The list from the model is ignored; a second query applies the isShow filter the
                // model's list lacks.
                getAllcolInfo(channelid, isShow);
            }

            @Override
            public void requestFailed(String errorMsg) {
            }
        });
    }

    /**
     * 没有数据时给出空列表，以便界面结束加载并显示无数据
     */
    @Override
    public void getColInfo(String cateId) {
        mColumnModel.queryCates(cateId, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> list) {
                view.showColumnList(list);
            }

            @Override
            public void onDataNotAvailable() {
                view.showColumnList(new ArrayList<>());
            }
        });
    }

    @Override
    public void requestColUrl(final String cateId) {
        mColumnModel.requestCates(cateId, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
                // Reruns the local query of direct children so the view gets the same path as a
                // cached load.
                getColInfo(cateId);
            }

            @Override
            public void requestFailed(String errorMsg) {
            }
        });
    }

    @Override
    public void updateIsShow(ColumnEntity.ResourceEntity cvo, String channelid) {
        mColumnModel.updateIsShow(cvo, channelid);
    }

    @Override
    public void updateOrderId(List<ColumnEntity.ResourceEntity> list, String channelid) {
        mColumnModel.updateOrderId(list, channelid);
    }
}
