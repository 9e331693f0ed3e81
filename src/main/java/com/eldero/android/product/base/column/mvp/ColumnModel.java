/*
 * Keeps the column rows in the local database in step with the server and answers queries from
 * that copy. A request sends the flag stored in shared preferences for the channel or parent
 * column, rewrites local rows only when the response carries a resource list with a different
 * flag, and then stores the new flag. Success callbacks receive a fresh local query rather than
 * the raw response. Channel columns are merged so the user's visibility and order survive;
 * sub-columns are replaced outright.
 */
package com.eldero.android.product.base.column.mvp;

import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 栏目的本地存储与网络请求。频道栏目（chancates.do）按channelid存储，保留用户选择的isShow与orderid；
 * 子栏目（cates.do，含更深层级，按parid挂接）channelid为""。
 */
public class ColumnModel {

    private DbManager mDbManager;

    public ColumnModel() {
        mDbManager = x.getDb(MyApplication.daoConfig);
    }

    /**
     * 查询频道下的栏目，按orderid升序；isShow为""时不过滤
     */
    public List<ColumnEntity.ResourceEntity> queryAllcol(String channelid, String isShow) {
        try {
            // Channel columns are the rows whose channelid equals the given id; sub-columns are
            // stored with "" and so do not appear for a non-empty channel id.
            Selector<ColumnEntity.ResourceEntity> selector = mDbManager.selector(ColumnEntity.ResourceEntity.class).where("channelid", "=", channelid);
            if (!"".equals(isShow)) {
                selector.and("isshow", "=", isShow);
            }
            // A null result from findAll becomes an empty list below, so callers can test size
            // without a null check; database errors give the same empty list.
            List<ColumnEntity.ResourceEntity> list = selector.orderBy("orderid").findAll();
            if (list != null) {
                return list;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 查询父栏目下的子栏目，按orderid升序
     */
    public List<ColumnEntity.ResourceEntity> getFatherColInfo(String parid) {
        try {
            // Sub-columns are the rows with an empty channelid and the given parid; a parent with
            // no stored children yields an empty list.
            List<ColumnEntity.ResourceEntity> list = mDbManager.selector(ColumnEntity.ResourceEntity.class)
                    .where("channelid", "=", "").and("parid", "=", parid).orderBy("orderid").findAll();
            if (list != null) {
                return list;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void queryCates(String parentid, ColumnContract.GetDataCallback callback) {
        List<ColumnEntity.ResourceEntity> list = getFatherColInfo(parentid);
        if (list.size() > 0) {
            callback.onDataLoaded(list);
        } else {
            callback.onDataNotAvailable();
        }
    }

    public void updateIsShow(ColumnEntity.ResourceEntity cvo, String channelid) {
        try {
            // Updates only the row of this channel with the column's resource id, writing both
            // isshow and orderid from the entity, so the entity's orderid is written back as well.
            mDbManager.update(ColumnEntity.ResourceEntity.class,
                    WhereBuilder.b("channelid", "=", channelid).and("resourceid", "=", cvo.getResourceId()),
                    new KeyValue("isshow", cvo.getIsShow()), new KeyValue("orderid", cvo.getOrderid()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按列表顺序重写orderid
     */
    public void updateOrderId(List<ColumnEntity.ResourceEntity> list, String channelid) {
        try {
            // Rewrites orderid to match list order, in memory and in the table; for example a list
            // [C, A, B] stores C=0, A=1, B=2. Rows are updated one by one, so an exception stops
            // the loop with earlier rows already changed.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setOrderid(i);
                mDbManager.update(ColumnEntity.ResourceEntity.class,
                        WhereBuilder.b("channelid", "=", channelid).and("resourceid", "=", list.get(i).getResourceId()),
                        new KeyValue("orderid", i));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求频道下的所有栏目，成功后回调本地的全部栏目
     */
    public void requestAllcol(final String channelid, final ColumnContract.RequestDataCallback callback) {
        // Flag from the last saved response for this channel, or "-1" before the first save.
        final String oldFlag = SPUtils.init().getString("allcol_" + channelid, "-1");
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getAllcolUrl(channelid, oldFlag));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnEntity entity = new Gson().fromJson(result, ColumnEntity.class);
                // A non-null modecode means an error response: report its message and keep the
                // local data.
                if (entity.getModecode() != null) {
                    callback.requestFailed(entity.getMessage());
                    return;
                }
                // flag未变时服务端数据同本地
                if (entity.getResource() != null && !oldFlag.equals(entity.getFlag())) {
                    saveAllcol(channelid, entity.getResource());
                    // The new flag is stored after the rows are rewritten; the next request sends
                    // it, and an unchanged flag skips the rewrite.
                    SPUtils.init().put("allcol_" + channelid, entity.getFlag());
                }
                // Passes every local column of the channel, shown and hidden, whether or not
                // anything was rewritten.
                callback.requestSuccessed(queryAllcol(channelid, ""));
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
     * 已有栏目保留本地的isShow与orderid；新栏目按服务端顺序，服务端未给isshow时前SHOWCOLUMNNUM个显示
     */
    private void saveAllcol(String channelid, List<ColumnEntity.ResourceEntity> list) {
        Map<String, ColumnEntity.ResourceEntity> oldMap = new HashMap<>();
        for (ColumnEntity.ResourceEntity old : queryAllcol(channelid, "")) {
            oldMap.put(old.getResourceId(), old);
        }
        for (int i = 0; i < list.size(); i++) {
            ColumnEntity.ResourceEntity entity = list.get(i);
            ColumnEntity.ResourceEntity old = oldMap.get(entity.getResourceId());
            entity.setChannelid(channelid);
            // Known column: keep the user's isshow and orderid, ignoring the server's values.
            if (old != null) {
                entity.setIsShow(old.getIsShow());
                entity.setOrderid(old.getOrderid());
            } else {
                // New column: keep a server isshow if given, otherwise show it when its index is
                // below SHOWCOLUMNNUM; its orderid is its index in the server list, so a new
                // column third in the response gets orderid 2.
                if (StringUtils.isEmpty(entity.getIsShow())) {
                    entity.setIsShow(i < BaseConfig.SHOWCOLUMNNUM ? "1" : "0");
                }
                entity.setOrderid(i);
            }
        }
        try {
            // Deletes all rows of the channel before saving the merged list, so columns missing
            // from the response are dropped locally; an exception from save after a successful
            // delete leaves the channel empty.
            mDbManager.delete(ColumnEntity.ResourceEntity.class, WhereBuilder.b("channelid", "=", channelid));
            mDbManager.save(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求栏目下的子栏目（扁平列表，各层以parid挂接），成功后回调本地的直接子栏目
     */
    public void requestCates(final String cateId, final ColumnContract.RequestDataCallback callback) {
        // Same flag scheme as requestAllcol, keyed by "cates_" plus the parent id.
        final String oldFlag = SPUtils.init().getString("cates_" + cateId, "-1");
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getColUrl(cateId, oldFlag));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnEntity entity = new Gson().fromJson(result, ColumnEntity.class);
                if (entity.getModecode() != null) {
                    callback.requestFailed(entity.getMessage());
                    return;
                }
                if (entity.getResource() != null && !oldFlag.equals(entity.getFlag())) {
                    saveCates(cateId, entity.getResource());
                    SPUtils.init().put("cates_" + cateId, entity.getFlag());
                }
                // Passes only rows whose parid is cateId; rows saved under deeper parents are
                // queried later by their own ids.
                callback.requestSuccessed(getFatherColInfo(cateId));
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
     * 先删去挂在cateId及新栏目下的旧子栏目，再按服务端顺序保存
     */
    private void saveCates(String cateId, List<ColumnEntity.ResourceEntity> list) {
        // Collects cateId and every incoming column id as parents whose old children are deleted;
        // for example cateId P with incoming A and B deletes stored sub-columns with parid P, A or
        // B before saving the response.
        List<String> parids = new ArrayList<>();
        parids.add(cateId);
        for (int i = 0; i < list.size(); i++) {
            parids.add(list.get(i).getResourceId());
            list.get(i).setChannelid("");
            list.get(i).setOrderid(i);
        }
        try {
            mDbManager.delete(ColumnEntity.ResourceEntity.class, WhereBuilder.b("channelid", "=", "").and("parid", "in", parids));
            mDbManager.save(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
