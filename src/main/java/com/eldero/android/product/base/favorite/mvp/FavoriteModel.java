/*
 * Reads and writes favorites in the local xUtils database, using the InfoEntity table, where a row
 * counts as a favorite when its mark column is "f". Each method catches DbException, prints it and
 * falls back: the check answers false, the query answers an empty list, and a failed insert or
 * delete does nothing.
 */
package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 本地收藏，存在信息表中mark为"f"的行
 */
public class FavoriteModel {

    private DbManager mDbManager;

    public FavoriteModel() {
        mDbManager = x.getDb(MyApplication.daoConfig);
    }

    public boolean isCollection(String infoId) {
        try {
            // True when at least one favorite row has this titleid; duplicate rows still give
            // true.
            return mDbManager.selector(InfoListEntity.InfoEntity.class).where("titleid", "=", infoId).and("mark", "=", "f").count() > 0;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void insertCollection(InfoListEntity.InfoEntity infoEntity) {
        // The mark is set before saving, otherwise the row would not match the "f" filters of the
        // other methods.
        infoEntity.setMark("f");
        try {
            mDbManager.save(infoEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteCollection(String infoId) {
        try {
            // Only rows marked "f" are removed, so other rows sharing the titleid stay.
            mDbManager.delete(InfoListEntity.InfoEntity.class, WhereBuilder.b("titleid", "=", infoId).and("mark", "=", "f"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 全部收藏，最新收藏的在前
     */
    public List<InfoListEntity.InfoEntity> queryCollection() {
        List<InfoListEntity.InfoEntity> list = null;
        try {
            // orderBy with true sorts id descending, so the most recently saved row comes first.
            list = mDbManager.selector(InfoListEntity.InfoEntity.class).where("mark", "=", "f").orderBy("id", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<>() : list;
    }
}
