/*
 * Sets up the process once at start: the utility library, offline directories under the app's
 * internal files dir, xUtils, the shared database config, ShareSDK, and push registration, in that
 * order.
 */
package com.eldero.android.product.application;

import android.app.Application;

import com.eldero.android.product.config.BaseConfig;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.tencent.android.tpush.XGPushManager;

import org.xutils.DbManager;
import org.xutils.x;

import cn.sharesdk.framework.ShareSDK;

/**
 * 应用入口：工具库、离线目录、xUtils 与数据库配置、ShareSDK、信鸽推送注册。
 * BaseConfig 在类加载时复制下面三个离线目录，所以它们要在任何代码用到 BaseConfig 之前设好。
 */
public class MyApplication extends Application {

    //离线相关
    public static String SYSTEM_OFFICE_SDCARDPATH;
    /**
     * Subdirectories of SYSTEM_OFFICE_SDCARDPATH, set in onCreate.
     */
    public static String OFFLINE_FILEDOWNLOAD;
    public static String SYSTEM_ZIP;

    /**
     * Shared database config, built once in onCreate for code that opens the database through
     * xUtils.
     */
    public static DbManager.DaoConfig daoConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        UtilsInit.init(this);

        // Built from the internal files directory, so no external storage permission is needed for
        // these paths.
        SYSTEM_OFFICE_SDCARDPATH = getFilesDir().getPath() + "/eldero/office/";
        OFFLINE_FILEDOWNLOAD = SYSTEM_OFFICE_SDCARDPATH + "download/";
        SYSTEM_ZIP = SYSTEM_OFFICE_SDCARDPATH + "zip/";

        // xUtils must be initialized before the DAO config or any xUtils http or view injection is
        // used.
        x.Ext.init(this);
        // DB_NAME、DB_VERSION 是常量，读取它们不会加载 BaseConfig
        daoConfig = new DbManager.DaoConfig()
                .setDbName(BaseConfig.DB_NAME)
                .setDbVersion(BaseConfig.DB_VERSION);

        ShareSDK.initSDK(this);
        XGPushManager.registerPush(this);
    }
}
