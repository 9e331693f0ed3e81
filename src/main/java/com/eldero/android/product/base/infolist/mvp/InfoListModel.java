/*
 * Fetches a column's item list over HTTP and keeps the latest refreshed page of each column in the
 * local database, reporting results through InfoListConstract.RequestDataCallback. A refresh (type
 * 1) sends the flag stored by the previous refresh, then stores the new flag and replaces the
 * column's cached rows. Loading more (type 2) touches neither the flag nor the cache. Cached rows
 * are read back by one column id or by a comma-separated id list, in insertion order.
 */
package com.eldero.android.product.base.infolist.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 信息列表model：本地缓存（mark为"c"的行）和网络请求
 */
public class InfoListModel {

    /**
     * Opened once per model from the application's shared database config; every query, delete and
     * save below goes through it.
     */
    private DbManager mDbManager;

    public InfoListModel() {
        mDbManager = x.getDb(MyApplication.daoConfig);
    }

    /**
     * 查询某个资源缓存的列表
     */
    public List<InfoListEntity.InfoEntity> queryInfoList(String cateId, int count) {
        // Returns at most count cached rows of the column in insertion order. It returns null when
        // the database throws, so callers must handle null as well as a short list.
        try {
            return mDbManager.selector(InfoListEntity.InfoEntity.class).where("resourceid", "=", cateId)
                    .and("mark", "=", "c").orderBy("id").limit(count).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询多个资源缓存的列表，ids以逗号分隔
     */
    public List<InfoListEntity.InfoEntity> queryInfoListbyids(String ids) {
        // split turns "12,15" into an IN list of two values, and rows of both columns come back
        // interleaved by insertion id, with no limit. ids must not be null: a NullPointerException
        // from split is not caught here.
        try {
            return mDbManager.selector(InfoListEntity.InfoEntity.class).where("resourceid", "in", ids.split(","))
                    .and("mark", "=", "c").orderBy("id").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求列表，type 1刷新（并替换缓存） 2加载更多
     */
    public void requestInfoList(final String cateId, String topid, String orderid, String time, final int type, int count, final InfoListConstract.RequestDataCallback callback) {
        // The flag key is per column: column 7 uses "infolist_flag_7". Before a refresh of that
        // column has stored a flag, "-1" is sent.
        final String flagKey = "infolist_flag_" + cateId;
        String url = BaseRequestUrl.getInstance().getUrlInfo(cateId, topid, orderid, time, SPUtils.init().getString(flagKey, "-1"), type, count);
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<InfoListEntity> resList = new InfoListParserJson().parserInfo(result);
                // 只有message的单个实体是服务端返回的错误
                if (resList.size() == 1 && resList.get(0).getInfo() == null) {
                    callback.requestFailed(resList.get(0).getMessage());
                    return;
                }
                // Items of all returned entities are merged into one list for the callback. An
                // empty parse result passes the error check and reaches requestSuccessed with an
                // empty list.
                List<InfoListEntity.InfoEntity> list = new ArrayList<>();
                String infonum = "";
                for (InfoListEntity entity : resList) {
                    list.addAll(entity.getInfo());
                    // Only a refresh saves the flag and replaces the cache. With several entities,
                    // each one saves its own column's rows, and the last entity's flag and infonum
                    // win.
                    if (type == 1) {
                        SPUtils.init().put(flagKey, entity.getFlag());
                        infonum = entity.getInfonum();
                        saveList(entity.getInfo());
                    }
                }
                callback.requestSuccessed(list);
                // The count is reported after the list, and only for a refresh that returned
                // exactly one entity. For example, infonum "5" triggers getNewsNum("5"), while "0"
                // or "" sends nothing.
                if (type == 1 && resList.size() == 1 && !"".equals(infonum) && !"0".equals(infonum)) {
                    callback.getNewsNum(infonum);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed(UtilsInit.getContext().getString(R.string.data_error));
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
     * 替换一个资源的缓存列表
     */
    private void saveList(List<InfoListEntity.InfoEntity> list) {
        // An empty page returns early, so a refresh with no items keeps the old cache. The column
        // to clear is taken from the first row, so all rows are expected to share one resourceId.
        if (list.size() == 0) {
            return;
        }
        try {
            // Deleting before saving replaces the column's cache instead of appending to it.
            mDbManager.delete(InfoListEntity.InfoEntity.class, WhereBuilder.b("resourceid", "=", list.get(0).getResourceId()).and("mark", "=", "c"));
            mDbManager.save(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据信息id获取信息详情（推送打开信息时使用）
     */
    public void requestInfoDetail(String resourceId, String infoId, final InfoListConstract.RequestDataCallback callback) {
        String url = BaseRequestUrl.getInstance().getInfoDetailUrl(infoId, resourceId);
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 有modecode的是服务端返回的错误
                try {
                    JSONObject json = new JSONObject(result);
                    // A non-null modecode marks an error body. If the body is not JSON, the
                    // exception is only logged and the body still goes to the detail parser.
                    if (!json.isNull("modecode")) {
                        callback.requestFailed(json.optString("message", ""));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.requestDetailSuccess(new InfoListParserJson().parserInfodetail(result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed(UtilsInit.getContext().getString(R.string.data_error));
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
