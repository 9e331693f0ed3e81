/*
 * Keeps the splash ad image in one cache file, fetches the splash config from the server and
 * refreshes that file when needed, and copies it into the public Pictures folder on request.
 * requestSplash compares the server's flag with the one saved in SPUtils. A new flag deletes the
 * cached file and downloads the first picture, and a missing file is downloaded again even when
 * the flag is unchanged. Results go to the RequestCallback. cancelable holds only the most recent
 * request.
 */
package com.eldero.android.product.base.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashModel {
    /**
     * Stays empty when no cache directory is available.
     */
    private String localpic = "";//本地
    private Callback.Cancelable cancelable;

    public SplashModel(){
        //默认SD卡为外部存储卡
        File dir = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_PICTURES);
        if (dir != null){
            // The name is fixed, so each download replaces the previous image.
            localpic = dir.getAbsolutePath() + "/splash/splash.jpg";
        }
    }

    /**
     * Returns the path only if the file exists, and otherwise an empty string, which the view
     * treats as no image.
     */
    public String getLocalPic(){
        String picUrl = "";
        if (FileUtils.isFileExists(localpic)){
            picUrl = localpic;
        }
        return picUrl;
    }

    /**
     * 请求闪屏图
     */
    public void requestSplash(SplashConstract.RequestCallback callback){
        // -1 is sent until a flag has been saved.
        String flag = SPUtils.init().getString("splash_flag", "-1");
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getUrlSplash(flag));
        cancelable = x.http().get(params, new Callback.CommonCallback<SplashEntity>() {
            @Override
            public void onSuccess(SplashEntity result) {
                if(result.getLogintype()!=null&&!"".equals(result.getLogintype())){
                    SPUtils.init().put("login_type",result.getLogintype());
                }
                // For example, a saved flag 3 and a server flag 4 mean new content: 4 is saved,
                // the old file is deleted and the first picture is fetched. A null flag from the
                // server takes the else branch.
                if (result.getFlag() != null && !result.getFlag().equals(flag)){
                    SPUtils.init().put("splash_flag", result.getFlag());
                    FileUtils.deleteFile(localpic);
                    if (result.getPics() != null && result.getPics().size() > 0){
                        downloadSplashImg(result.getPics().get(0).getPic(), callback);
                    }else{
                        // There is no picture under the new flag, and reporting null makes the
                        // view fall back to the default background.
                        callback.downloadSucessed(null);
                    }
                 }else{
                    // The flag is the same but no file is on disk, for example after the cache was
                    // cleared, so the picture is fetched again.
                    String local = getLocalPic();
                    if ((local == null || "".equals(local))
                            && result.getPics() != null && result.getPics().size() > 0){
                        downloadSplashImg(result.getPics().get(0).getPic(), callback);
                    }
                }
                // Reported on every successful response, before any download started above has
                // finished.
                callback.requestSuccessed(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void downloadSplashImg(String pic, SplashConstract.RequestCallback callback){
        RequestParams params = new RequestParams(pic);
        // Resume lets a partial download continue, and the result is written straight to the cache
        // path.
        params.setAutoResume(true);
        params.setSaveFilePath(localpic);
        cancelable = x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                callback.downloadSucessed(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.downloadFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                File file = new File(localpic);
                File[] files = file.listFiles();
                if (files == null){
                    return;
                }
                for (File f : files){
                    FileUtils.deleteFile(f);
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public boolean copySplashImg(){
        // File names come from the current time to the second, so two copies made in the same
        // second share a name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        String dir = Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/";
        String picPath = dir + sdf.format(new Date()) + ".jpg";
        // The copy result is kept apart from the media scan, whose failures are only logged.
        boolean copied = FileUtils.copyFile(localpic, picPath);
        try {
            // From KitKat on, only the one file is scanned; older releases get a mount broadcast
            // that rescans the whole storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new File(picPath)));
                UtilsInit.getContext().sendBroadcast(scanIntent);
            } else {
                UtilsInit.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copied;
    }

    /**
     * Cancels only the request held in cancelable, which is the image download once one has
     * started.
     */
    public void cancelRequest(){
        if (cancelable != null){
            cancelable.cancel();
        }
    }
}
