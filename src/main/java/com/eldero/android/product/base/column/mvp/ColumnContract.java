/*
 * Contract between the column screen and its presenter: the view shows a list of shown columns, a
 * list of hidden columns or an empty state, and the presenter loads columns from the local
 * database or the network and stores visibility and order changes. The two callback types carry
 * results back from the model, one for local queries and one for network requests.
 */
package com.eldero.android.product.base.column.mvp;

import java.util.List;

public interface ColumnContract {

    interface View {
        void showColumnList(List<ColumnEntity.ResourceEntity> list);

        void showNodataView();

        void noShowColumnList(List<ColumnEntity.ResourceEntity> list);
    }

    interface Presenter {
        /**
         * 本地查询频道下的栏目，isShow为""时不过滤
         */
        void getAllcolInfo(String channelid, String isShow);

        void requestAllcolUrl(String channelid, String isShow);

        /**
         * 本地查询栏目下的子栏目
         */
        void getColInfo(String cateId);

        void requestColUrl(String cateId);

        void updateIsShow(ColumnEntity.ResourceEntity cvo, String channelid);

        void updateOrderId(List<ColumnEntity.ResourceEntity> list, String channelid);
    }

    interface GetDataCallback {
        void onDataLoaded(List<ColumnEntity.ResourceEntity> list);

        void onDataNotAvailable();
    }

    interface RequestDataCallback {
        void requestSuccessed(List<ColumnEntity.ResourceEntity> list);

        void requestFailed(String errorMsg);
    }
}
