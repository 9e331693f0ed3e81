/*
 * Runs two xUtils GET requests and reports each outcome through a PhotoConstract callback:
 * requestPic fetches an item's photo data as a PhotoEntity, and saveSharePic downloads a URL into
 * a given file. Cancellation and completion are ignored, so a cancelled request calls neither
 * callback method.
 */
package com.eldero.android.product.base.photobrowse.mvp;

import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PhotoModel {

    public void requestPic(String kuId, String siteinfoId, final PhotoConstract.RequestDataCallback callback){
        String url = BaseRequestUrl.getInstance().getUrlKuContent(siteinfoId,kuId);
        RequestParams param = new RequestParams(url);
        x.http().get(param, new Callback.CommonCallback<PhotoEntity>() {
            @Override
            public void onSuccess(PhotoEntity result) {
                callback.requestSuccessed(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception is dropped and the view gets the generic data_error string
                // instead.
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

    public void saveSharePic(String url,String savePath,final PhotoConstract.SavePicCallback callback){
        RequestParams requestParams = new RequestParams(url);
        // With a save path set, xUtils writes the response body to that file and passes the File
        // to onSuccess.
        requestParams.setSaveFilePath(savePath);
        x.http().get(requestParams, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                callback.successed(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The callback learns only that the download failed, with no cause.
                callback.failed();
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
