/*
 * Links the offline package screen to its presenter: the view gets the package list, a message
 * after each download ends, and short notices such as network errors.
 */
package com.eldero.android.product.base.offlineDownLoad.mvp;

import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

/**
 * 离线下载：离线包列表（每个栏目一个包），下载并解压到离线目录
 */
public interface OfflineConstract {

    interface View {
        void showList(List<ColumnEntity.ResourceEntity> list);

        /** 下载结束（成功或失败）后提示 */
        void showDownload(String message);

        void showToast(String t);
    }

    interface Presenter {
        void requestList();

        void download(String id);
    }
}
