/*
 * Loads subscription categories, catalogue resources and the user's own subscriptions from a local
 * xUtils database, and refreshes those tables from the server over HTTP GET. The network methods
 * write server data into the tables first; the local query methods then read it back and report
 * through GetDataCallback. Categories and catalogue are versioned by a flag kept in SPUtils, and a
 * response whose flag matches the stored one is ignored. The user's own subscriptions sit in the
 * SubscribeMyEntity.ResourceBean table, which also holds pin order (topid) and operation time
 * (oprtime). That table is joined by resourceid onto the catalogue table whenever "my" lists are
 * built.
 */
package com.eldero.android.product.base.subscribe.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity.ClassesBean;
import com.eldero.android.product.base.subscribe.mvp.SubscribeConstract.GetDataCallback;
import com.eldero.android.product.base.subscribe.mvp.SubscribeConstract.RequestDataCallback;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity.ResourceBean;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SubscribeModel {

    /**
     * Shared by every query and write in this class; it is opened once from
     * MyApplication.daoConfig, so all methods work on the same database.
     */
    private DbManager mDbManager;

    public SubscribeModel() {
        mDbManager = x.getDb(MyApplication.daoConfig);
    }

    public void getSubClassify(GetDataCallback getDataCallback) {
        try {
            List<ClassesBean> classesBeanList = mDbManager.selector(ClassesBean.class).orderBy("orderid", true).findAll();
            // An empty table, a null result and a DbException all go to onDataNotAvailable.
            if (classesBeanList != null && classesBeanList.size() > 0) {
                getDataCallback.onCllassDataLoaded(classesBeanList);
            } else {
                getDataCallback.onDataNotAvailable();
            }
        } catch (DbException e) {
            e.printStackTrace();
            getDataCallback.onDataNotAvailable();
        }

    }

    public void getSubInfo(String classid, GetDataCallback getDataCallback) {
        List<ResourceBean> resourceBeanList = new ArrayList<>();
        try {
            // Only resources of the given classid are returned, in orderid order; a classid with
            // no rows, or a DbException, goes to onDataNotAvailable.
            List<ResourceBean> resourceBeans = mDbManager.selector(ResourceBean.class).where("classid", "=", classid).orderBy("orderid", true).findAll();
            if (resourceBeans != null && resourceBeans.size() > 0) {
                for (ResourceBean bean : resourceBeans) {
                    // Each row triggers a separate primary-key lookup in the my-subscriptions
                    // table; because isExist swallows DbException and returns false, a failed
                    // lookup shows the item as not subscribed.
                    bean.setSubscribed(isExist(bean.getResourceid()));
                    resourceBeanList.add(bean);
                }
                getDataCallback.onListDataLoaded(resourceBeanList);
            } else {
                getDataCallback.onDataNotAvailable();
            }
        } catch (DbException e) {
            e.printStackTrace();
            getDataCallback.onDataNotAvailable();
        }
    }

    /**
     * 根据id判断是否存在该资源
     */
    public boolean isExist(String resourceid) {
        boolean isExist = false;
        try {
            // findById looks up resourceid as the primary key of the my-subscriptions table, so
            // this is true only when the user has a local subscription row for that resource.
            SubscribeMyEntity.ResourceBean resourceBean = mDbManager.findById(SubscribeMyEntity.ResourceBean.class, resourceid);
            if (resourceBean != null) {
                isExist = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return isExist;
    }

    /**
     * 置顶item
     */
    public void updateTopid(String resourceid, boolean istop) {
        try {
            // Pinning gives the row one more than the current highest topid, so the most recent
            // pin ranks above older ones; for example, with pinned rows at 3 and 5 the new pin
            // gets 6, while unpinning sets 0.
            int maxTopid = getMaxTopid();
            SubscribeMyEntity.ResourceBean resourceBean = new SubscribeMyEntity.ResourceBean();
            resourceBean.setResourceid(resourceid);
            if (istop) {
                resourceBean.setTopid(maxTopid + 1);
            } else {
                resourceBean.setTopid(0);
            }
            // A fresh bean carrying only resourceid and topid is written, but only the topid
            // column is updated, so oprtime and other stored columns keep their values; if no row
            // has this id, the SQL update changes nothing.
            mDbManager.update(resourceBean, "topid");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取MAX值
     */
    public int getMaxTopid() {
        int maxTopid = 0;
        try {
            // MAX is aliased to "topid" so getInt can read it back by that name; any DbException
            // leaves the result at 0, so the next pin gets topid 1.
            DbModel maxTopidRow = mDbManager.selector(SubscribeMyEntity.ResourceBean.class).select("MAX(topid) as topid").findFirst();
            if (maxTopidRow != null) {
                maxTopid = maxTopidRow.getInt("topid");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return maxTopid;
    }

    /**
     * 删除所有
     */
    public void deleteAll() {
        try {
            // Removes every row of the my-subscriptions table, not just one user's entries; the
            // catalogue and category tables are untouched.
            mDbManager.delete(SubscribeMyEntity.ResourceBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //获取我的订阅列表
    public void getMycateslist(GetDataCallback getDataCallback) {
        // queryMyList returns an empty list, never null, when there are no rows or the query
        // fails, so both cases reach onDataNotAvailable.
        List<ResourceBean> resourceBeanList = queryMyList();
        if (resourceBeanList != null && resourceBeanList.size() > 0) {
            getDataCallback.onListDataLoaded(resourceBeanList);
        } else {
            getDataCallback.onDataNotAvailable();
        }
    }

    private List<ResourceBean> queryMyList() {
        List<ResourceBean> resourceBeanList = new ArrayList<>();
        try {
            // xUtils' second orderBy argument is the descending flag, so pinned rows come first,
            // highest topid first, and rows with equal topid are then sorted by oprtime ascending.
            List<SubscribeMyEntity.ResourceBean> myList = mDbManager.selector(SubscribeMyEntity.ResourceBean.class).orderBy("topid", true).orderBy("oprtime", false).findAll();
            if (myList != null && myList.size() > 0) {
                for (SubscribeMyEntity.ResourceBean bean : myList) {
                    // Each subscription is joined to its catalogue row by resourceid;
                    // subscriptions whose resource is no longer in the catalogue table are
                    // dropped, and the topid is copied across so the view can show pin state.
                    ResourceBean resourceBean = mDbManager.findById(ResourceBean.class, bean.getResourceid());
                    if (resourceBean != null) {
                        resourceBean.setTopid(bean.getTopid());
                        resourceBeanList.add(resourceBean);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return resourceBeanList;
    }

    /****************************************************************************************************/
    /*********************************************网络请求***********************************************/

    /**
     * 请求分类列表
     */
    public void requestSubClassify(final RequestDataCallback callback) {
        // "-1" is used when no flag has been stored yet; the stored flag goes into the request URL
        // and is compared with the flag the server returns.
        final String oldFlag = SPUtils.init().getString("subclassify", "-1");
        String requestUrl = BaseRequestUrl.getInstance().getSubClassify(oldFlag);
        RequestParams params = new RequestParams(requestUrl);

        x.http().get(params, new Callback.CommonCallback<SubscribeClassifyEntity>() {
            @Override
            public void onSuccess(SubscribeClassifyEntity subscribeClassifyEntity) {
                String flag = subscribeClassifyEntity.getFlag();
                // A null or unchanged flag returns before any callback, so the caller hears
                // neither success nor failure and keeps whatever it already shows.
                if (flag == null || flag.equals(oldFlag)) {
                    return;
                }
                try {
                    // The whole table is cleared before saving, so classes the server no longer
                    // returns disappear locally. The flag is stored only once they are saved.
                    mDbManager.delete(ClassesBean.class);
                    mDbManager.saveOrUpdate(subscribeClassifyEntity.getClasses());
                    SPUtils.init().put("subclassify", flag);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // This runs even if the database write threw, handing back the server list; in
                // that case the flag was not saved, so the next request will download again.
                callback.requestClassSuccessed(subscribeClassifyEntity.getClasses());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every network or parse failure becomes the same generic data_error string;
                // onCancelled and onFinished do nothing.
                callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 请求订阅列表
     */
    public void requestBookcates(final RequestDataCallback callback) {
        // Same versioning scheme as the category request, but with its own "bookcates" flag, so
        // the two lists refresh independently.
        final String oldFlag = SPUtils.init().getString("bookcates", "-1");
        String requestUrl = BaseRequestUrl.getInstance().getBookcates(oldFlag);
        RequestParams params = new RequestParams(requestUrl);

        x.http().get(params, new Callback.CommonCallback<SubscribeEntity>() {
            @Override
            public void onSuccess(SubscribeEntity subscribeEntity) {
                String flag = subscribeEntity.getFlag();
                if (flag == null || flag.equals(oldFlag)) {
                    return;
                }
                try {
                    // Replaces the whole catalogue; subscription rows are kept, but queryMyList
                    // will skip any whose resource disappears here.
                    mDbManager.delete(ResourceBean.class);
                    mDbManager.saveOrUpdate(subscribeEntity.getResource());
                    SPUtils.init().put("bookcates", flag);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                callback.requestListSuccessed(subscribeEntity.getResource());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 请求我的订阅列表
     */
    public void requestMyCateslist(String loginId, final RequestDataCallback callback) {
        // No version flag is used here, so every successful response is merged into the local
        // table.
        String requestUrl = BaseRequestUrl.getInstance().getMyCateslist(loginId);
        RequestParams params = new RequestParams(requestUrl);

        x.http().get(params, new Callback.CommonCallback<SubscribeMyEntity>() {
            @Override
            public void onSuccess(SubscribeMyEntity subscribeMyEntity) {
                if ("success".equals(subscribeMyEntity.getResult())) {
                    try {
                        // Merge only: existing rows get just their oprtime updated, so local topid
                        // pin order survives, new rows are saved whole, and local rows missing
                        // from the response are kept.
                        for (SubscribeMyEntity.ResourceBean bean : subscribeMyEntity.getResource()) {
                            if (isExist(bean.getResourceid())) {
                                mDbManager.update(bean, "oprtime");
                            } else {
                                mDbManager.save(bean);
                            }
                        }
                        // The reply is rebuilt from the database, not taken from the response, so
                        // it has the pin and time ordering and the catalogue join of queryMyList.
                        callback.requestListSuccessed(queryMyList());
                    } catch (DbException e) {
                        e.printStackTrace();
                        callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.data_error));
                    }
                } else {
                    callback.requestFailed(subscribeMyEntity.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 更新我的订阅列表
     *
     * @param type 修改类型（1 添加 2 取消）
     */
    public void requestAddcCates(final String resourceId, String loginId, final int type, final RequestDataCallback callback) {
        String requestUrl = BaseRequestUrl.getInstance().getMyaddcates(resourceId, loginId, type);
        RequestParams params = new RequestParams(requestUrl);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // The body is parsed by hand; JSON errors and DbException both land in the
                    // catch below and report the generic data_error string.
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.optString("result", "");
                    String message = jsonObject.optString("message", "");
                    if ("success".equals(result)) {
                        if (type == 1) {
                            SubscribeMyEntity.ResourceBean myResourceBean = new SubscribeMyEntity.ResourceBean();
                            myResourceBean.setResourceid(resourceId);
                            // oprtime is stored as the current epoch milliseconds in string form,
                            // and topid is not set here.
                            myResourceBean.setOprtime(String.valueOf(System.currentTimeMillis()));
                            mDbManager.saveOrUpdate(myResourceBean);
                        } else if (type == 2) {
                            // Any type other than 1 or 2 changes nothing locally but still reports
                            // success.
                            mDbManager.deleteById(SubscribeMyEntity.ResourceBean.class, resourceId);
                        }
                        callback.requestSuccessed();
                    } else {
                        callback.requestFailed(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.data_error));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed(UtilsInit.getContext().getResources().getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
