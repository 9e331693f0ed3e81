/*
 * Contract for the subscription screen. The presenter loads classes, a class's resources and the
 * user's own list, pins items, and adds or cancels subscriptions. GetDataCallback and
 * RequestDataCallback carry the asynchronous results back. The view then shows a list, an error,
 * or redraws one row using its position and the request type (1 add, 2 cancel).
 */
package com.eldero.android.product.base.subscribe.mvp;

import java.util.List;

public interface SubscribeConstract {

    interface View {
        void showClassList(List<SubscribeClassifyEntity.ClassesBean> classes);

        void showMyList(List<SubscribeEntity.ResourceBean> resourceslist);

        void showResourceList(List<SubscribeEntity.ResourceBean> resourceslist);

        void showErrorView();

        /**
         * @param type 请求类型（1 添加 2 取消）
         */
        void refreshItem(int poi, int type);

        /**
         * Uses the same position and type codes as refreshItem.
         */
        void resetItem(int poi, int type);

        void showErrorMessage(String msg);
    }

    interface Presenter {
        void querySubClassify();

        void queryBookcates(String classid);

        void queryMycates();

        void stickItem(String resourceId, boolean istop);

        void requestSubClassify();

        void requestBookcates(String classid);

        /**
         * @param loginId 登录id
         */
        void requestMyCateslist(String loginId);

        /**
         * @param loginId 登录id
         * @param type    修改类型（1 添加 2 取消）
         */
        void requstAddCates(String resourceId, String loginId, int type, int position);
    }

    interface GetDataCallback {
        void onListDataLoaded(List<SubscribeEntity.ResourceBean> resourceBeanList);

        void onCllassDataLoaded(List<SubscribeClassifyEntity.ClassesBean> classesBeanList);

        void onDataNotAvailable();
    }

    interface RequestDataCallback {
        void requestClassSuccessed(List<SubscribeClassifyEntity.ClassesBean> classesBeanList);

        void requestListSuccessed(List<SubscribeEntity.ResourceBean> resourceBeanList);

        void requestSuccessed();

        void requestFailed(String message);
    }
}
