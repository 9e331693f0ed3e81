/*
 * Keeps the search history in the local xUtils database and reports it to the caller's Handler.
 * The constructor opens the database from MyApplication.daoConfig and at once posts the stored
 * list with what=333. Each insert removes older rows with the same name and posts the list again,
 * newest first. Clearing posts what=444 with no list.
 */
package com.eldero.android.product.base.search.model;

import android.content.Context;
import android.os.Handler;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 搜索历史（本地数据库），最新的在前。
 * 历史列表以 what=333 发给handler，清空后发 what=444。
 */
public class SearchHistoryBlf {

    private Handler handler;
    private DbManager mDbManager;

    public SearchHistoryBlf(Context context, Handler handler) {
        this.handler = handler;
        mDbManager = x.getDb(MyApplication.daoConfig);
        queryHistory();
    }

    /**
     * 存入搜索词，同名的旧记录删除
     */
    public void insertHistory(HotsearchEntity entity) {
        try {
            // saveBindingId writes the row and sets the generated id back on the entity; the
            // delete below needs that id as its cutoff.
            mDbManager.saveBindingId(entity);
            // Removes older rows with the same name so a repeated word keeps only its newest row;
            // e.g. saving "cat" again as id 7 deletes an earlier "cat" with id 3.
            SqlInfo sqlInfo = new SqlInfo("DELETE FROM search_history WHERE name = ? AND id < ?");
            sqlInfo.addBindArg(new KeyValue("name", entity.getName()));
            sqlInfo.addBindArg(new KeyValue("id", entity.getId()));
            mDbManager.executeUpdateDelete(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Runs even when a database call threw, so the handler still gets whatever list is stored
        // now.
        queryHistory();
    }

    /**
     * Unlike insertHistory, a database failure propagates to the caller, and then no 444 message
     * is sent.
     */
    public void deleteall() throws DbException {
        mDbManager.delete(HotsearchEntity.class);
        handler.sendEmptyMessage(444);
    }

    private void queryHistory() {
        List<HotsearchEntity> list = null;
        try {
            // orderBy("id", true) sorts descending, so the newest search comes first.
            list = mDbManager.selector(HotsearchEntity.class).orderBy("id", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A failed query still posts an empty list, so the receiver never gets a null obj.
        if (list == null) {
            list = new ArrayList<>();
        }
        handler.sendMessage(handler.obtainMessage(333, list));
    }
}
