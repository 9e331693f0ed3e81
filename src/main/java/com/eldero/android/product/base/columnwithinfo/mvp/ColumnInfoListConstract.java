/*
 * Contract for the column-with-info screen: the presenter loads a column's data from local storage
 * or the network, and the view receives the column list, banner items and info rows, with separate
 * methods for local results, refresh results and refresh failure.
 */
package com.eldero.android.product.base.columnwithinfo.mvp;

import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

public interface ColumnInfoListConstract {

    interface View {
        void setColumnList(List<ColumnEntity.ResourceEntity> resList);

        void hideBannerView();

        void showLocalBanner(List<InfoListEntity.InfoEntity> bannerList);

        void showLocalList(List<InfoListEntity.InfoEntity> infoList);

        void showRefreshList(List<InfoListEntity.InfoEntity> infoList);

        void showBannerList(List<InfoListEntity.InfoEntity> bannerList);

        void showRefreshError();
    }

    interface Presenter {
        void queryLocal(String cateId);

        void requestRefresh(String cateId);
    }
}
