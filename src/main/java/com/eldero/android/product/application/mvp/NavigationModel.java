/*
 * Measures and clears the app's on-disk cache, with the file work done off the main thread. Each
 * public method builds a one-shot AsyncTask whose doInBackground touches the file system and whose
 * onPostExecute reports through the NavigationConstract.Callback it was given. computeCacheSize
 * calls only computeSuccess and clearCache calls only clearSuccess.
 */
package com.eldero.android.product.application.mvp;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.eldero.android.platform.utils.XImageUtils;

public class NavigationModel {

    public void computeCacheSize(final NavigationConstract.Callback callback){
        class ComputeCacheSize extends AsyncTask<Integer, Integer, String> {

            @Override
            protected String doInBackground(Integer... integers) {
                String cachePath = SDCardUtils.getCachePath("");
                if (cachePath == null || "".equals(cachePath)) {
                    // An unavailable cache path gives an empty string, which is the same text
                    // shown for an empty cache.
                    return "";
                }
                long fileSize = FileUtils.getDirLength(cachePath);
                // A length of -1 from getDirLength is turned into an empty string here, so
                // byte2FitMemorySize never receives it.
                if (fileSize == -1) {
                    return "";
                }
                return byte2FitMemorySize(fileSize);
            }

            @Override
            protected void onPostExecute(String cacheSize) {
                super.onPostExecute(cacheSize);
                callback.computeSuccess(cacheSize);
            }
        }
        // The shared thread pool lets this task run at the same time as other AsyncTasks instead
        // of waiting behind them on the serial default executor.
        new ComputeCacheSize().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void clearCache(final NavigationConstract.Callback callback) {
        class ClearCache extends AsyncTask<Integer, Integer, Boolean> {

            @Override
            protected Boolean doInBackground(Integer... integers) {
                // Removes the cache directory and then the image library's own cache. The task
                // returns true without checking either step, so clearSuccess follows whenever no
                // exception is thrown.
                FileUtils.deleteDir(SDCardUtils.getCacheDirectory(""));
                XImageUtils.clearCache();
                return true;
            }

            @Override
            protected void onPostExecute(Boolean cleared) {
                super.onPostExecute(cleared);
                callback.clearSuccess();
            }
        }
        new ClearCache().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Picks the largest unit that keeps the value at 1 or above, using powers of 1024, and formats
     * it to two decimals. Adding 0.0005 first pushes borderline values up. For example, 1536 bytes
     * gives 1536/1024 + 0.0005 = 1.5005, which prints as "1.50KB".
     */
    @SuppressLint("DefaultLocale")
    private static String byte2FitMemorySize(final long byteNum) {
        if (byteNum < 0) {
            return "shouldn't be less than zero!";
        } else if (byteNum < 1024) {
            String sizeText = String.format("%.2fB", (double) byteNum + 0.0005);
            // An empty cache is shown as an empty string
            if (byteNum == 0) {
                return "";
            }
            return sizeText;
        } else if (byteNum < 1048576) {
            return String.format("%.2fKB", (double) byteNum / 1024 + 0.0005);
        } else if (byteNum < 1073741824) {
            return String.format("%.2fMB", (double) byteNum / 1048576 + 0.0005);
        } else {
            return String.format("%.2fGB", (double) byteNum / 1073741824 + 0.0005);
        }
    }
}
