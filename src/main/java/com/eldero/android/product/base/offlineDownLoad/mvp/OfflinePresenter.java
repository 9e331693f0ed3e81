/*
 * Fetches the offline package list, caching the raw response, and downloads one package as a zip
 * that is unpacked into a folder named by the package id. Success is judged by whether that folder
 * exists after unzipping, which is the same test OfflineMyList uses to mark a package as
 * downloaded. When the network fails, the cached list is narrowed to packages already on disk.
 */
package com.eldero.android.product.base.offlineDownLoad.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 离线包列表（offlinelist.do，形如栏目接口的{flag, resource:[...]}），上次的列表存在SPUtils中；
 * 离线包（offlinedownload.do）下载到SYSTEM_ZIP，解压到OFFLINE_FILEDOWNLOAD/包id/
 */
public class OfflinePresenter extends BasePresenterImp<OfflineConstract.View> implements OfflineConstract.Presenter {

    private static final String CACHE_KEY = "offlinelist_cache";

    @Override
    public void requestList() {
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().offlinelist()), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The body is cached before parsing, so the next offline fallback uses this
                // response as is.
                SPUtils.init().put(CACHE_KEY, result);
                view.showList(parserList(result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 无网络时列出上次列表中已下载的离线包
                List<ColumnEntity.ResourceEntity> list = new ArrayList<>();
                // Offline, only packages whose folder exists are listed. With nothing cached, the
                // list is empty.
                for (ColumnEntity.ResourceEntity entity : parserList(SPUtils.init().getString(CACHE_KEY, ""))) {
                    if (new File(BaseConfig.OFFLINE_FILEDOWNLOAD, entity.getResourceId()).exists()) {
                        list.add(entity);
                    }
                }
                view.showList(list);
                view.showToast(UtilsInit.getContext().getString(R.string.net_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void download(String id) {
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().offlinedownload(id));
        // The zip is saved under SYSTEM_ZIP as the id plus ".zip", so id 12 gives "12.zip". Every
        // download of that id uses the same path.
        params.setSaveFilePath(BaseConfig.SYSTEM_ZIP + id + ".zip");
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                File dir = new File(BaseConfig.OFFLINE_FILEDOWNLOAD, id);
                try {
                    // An IOException during unzip is only logged; the message below then depends
                    // on whether the folder was created.
                    unZip(result, dir);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                view.showDownload(UtilsInit.getContext().getString(dir.exists() ? R.string.offline_download_success : R.string.offline_download_fail));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.showDownload(UtilsInit.getContext().getString(R.string.offline_download_fail));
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
     * 无法解析或错误回复得到空列表
     */
    private List<ColumnEntity.ResourceEntity> parserList(String json) {
        ColumnEntity entity = new Gson().fromJson(json, ColumnEntity.class);
        // Gson returns null for empty input, as when nothing was cached, and a body without a
        // resource array yields a null list; both cases give an empty list.
        return entity == null || entity.getResource() == null ? new ArrayList<>() : entity.getResource();
    }

    /**
     * 解压到dir；不是zip的文件（如错误回复）没有条目，dir不会建出
     */
    private static void unZip(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // Each entry's file is its name resolved under dir. Directory entries are only
            // created, and file entries get their parent folders made first because entries need
            // not arrive in folder order.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // The entry is copied in 8 KB chunks until read returns -1, which marks the
                    // end of the current entry, not of the whole archive.
                    byte[] buffer = new byte[8192];
                    for (int len; (len = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
