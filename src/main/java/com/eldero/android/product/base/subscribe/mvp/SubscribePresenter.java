/*
 * Connects the subscription view to SubscribeModel by turning model callbacks into view calls. The
 * query methods read the local tables, and the request methods fetch from the server, after which
 * the model has already updated those tables. requestBookcates with a classid chains back into
 * queryBookcates, so the filtered list and its subscribed flags come from the database. The view
 * comes from BasePresenterImp.
 */
package com.eldero.android.product.base.subscribe.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity.ClassesBean;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity.ResourceBean;

import java.util.ArrayList;
import java.util.List;

public class SubscribePresenter extends BasePresenterImp<SubscribeConstract.View> implements SubscribeConstract.Presenter{

    /**
     * One model per presenter, created in the constructor, so every call shares that model's
     * database handle.
     */
    private SubscribeModel mSubscribeModel;

    public SubscribePresenter() {
        mSubscribeModel = new SubscribeModel();
    }

    @Override
    public void querySubClassify() {
        mSubscribeModel.getSubClassify(new SubscribeConstract.GetDataCallback() {
            @Override
            public void onListDataLoaded(List<ResourceBean> resourceBeanList) {

            }

            @Override
            public void onCllassDataLoaded(List<ClassesBean> classesBeanList) {
                //刷新UI
                view.showClassList(classesBeanList);
            }

            @Override
            public void onDataNotAvailable() {
                // Null, not an empty list, tells the view there are no stored categories.
                view.showClassList(null);
            }
        });
    }

    @Override
    public void queryBookcates(String classid) {
        mSubscribeModel.getSubInfo(classid,new SubscribeConstract.GetDataCallback() {
            @Override
            public void onListDataLoaded(List<ResourceBean> resourceBeanList) {
                //刷新UI
                view.showResourceList(resourceBeanList);
            }

            @Override
            public void onCllassDataLoaded(List<ClassesBean> classesBeanList) {

            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    @Override
    public void queryMycates() {
        mSubscribeModel.getMycateslist(new SubscribeConstract.GetDataCallback() {
            @Override
            public void onListDataLoaded(List<ResourceBean> resourceBeanList) {
                //刷新UI
                view.showMyList(resourceBeanList);
            }

            @Override
            public void onDataNotAvailable() {
                // An empty list rather than null is passed when the user has no subscriptions.
                view.showMyList(new ArrayList<>());
            }

            @Override
            public void onCllassDataLoaded(List<ClassesBean> classesBeanList) {

            }
        });
    }

    @Override
    public void stickItem(String resourceId, boolean istop) {
        // Only the database is changed; the view is not refreshed, so the new order appears only
        // after queryMycates runs again.
        mSubscribeModel.updateTopid(resourceId,istop);
    }

    @Override
    public void requestSubClassify() {
        mSubscribeModel.requestSubClassify(new SubscribeConstract.RequestDataCallback() {
            @Override
            public void requestClassSuccessed(List<ClassesBean> classesBeanList) {
                //刷新UI
                view.showClassList(classesBeanList);
            }

            @Override
            public void requestListSuccessed(List<ResourceBean> resourceBeanList) {

            }

            @Override
            public void requestSuccessed() {

            }

            @Override
            public void requestFailed(String message) {
                // A category failure shows both the error view and the message, while a catalogue
                // failure below shows only the message.
                view.showErrorView();
                view.showErrorMessage(message);
            }
        });
    }

    @Override
    public void requestBookcates(final String classid) {
        mSubscribeModel.requestBookcates(new SubscribeConstract.RequestDataCallback() {
            @Override
            public void requestListSuccessed(List<ResourceBean> resourceBeanList) {
                // With no classid the whole downloaded catalogue is shown as is; otherwise the
                // list is reread from the database for that class so subscribed flags are filled
                // in. If the server flag is unchanged this callback never runs.
                if(classid == null || "".equals(classid)){
                    view.showResourceList(resourceBeanList);
                }else{
                    queryBookcates(classid);
                }
            }

            @Override
            public void requestClassSuccessed(List<ClassesBean> classesBeanList) {

            }

            @Override
            public void requestSuccessed() {

            }

            @Override
            public void requestFailed(String message) {
                view.showErrorMessage(message);
            }
        });
    }

    @Override
    public void requestMyCateslist(String loginId) {
        mSubscribeModel.requestMyCateslist(loginId, new SubscribeConstract.RequestDataCallback() {
            @Override
            public void requestListSuccessed(List<ResourceBean> resourceBeanList) {
                // An empty merged list is treated like a failure and shows the error view, with no
                // message.
                if(resourceBeanList != null && resourceBeanList.size() > 0) {
                    //刷新UI
                    view.showMyList(resourceBeanList);
                }else{
                    view.showErrorView();
                }
            }

            @Override
            public void requestClassSuccessed(List<ClassesBean> classesBeanList) {

            }

            @Override
            public void requestSuccessed() {

            }

            @Override
            public void requestFailed(String message) {
                view.showErrorMessage(message);
                view.showErrorView();
            }
        });
    }

    @Override
    public void requstAddCates(String resourceId, String loginId,final int type, final int position) {
        mSubscribeModel.requestAddcCates(resourceId, loginId, type, new SubscribeConstract.RequestDataCallback() {
            @Override
            public void requestListSuccessed(List<ResourceBean> resourceBeanList) {

            }

            @Override
            public void requestClassSuccessed(List<ClassesBean> classesBeanList) {

            }

            @Override
            public void requestSuccessed() {
                // position and type go back to the view so it can update that one row; on failure
                // resetItem gets the same pair to restore it.
                view.refreshItem(position, type);
            }

            @Override
            public void requestFailed(String message) {
                view.resetItem(position, type);
                view.showErrorMessage(message);
            }
        });
    }
}
