/*
 * Downloads an APK into a fixed file in the app's download cache directory, shows progress in a
 * notification, and then offers to install the file. onPreExecute builds the target path and posts
 * the notification on the main thread. doInBackground streams the HTTP body into the file, while a
 * Timer passes the running byte count to publishProgress about once a second. onProgressUpdate
 * redraws the notification's custom view. onPostExecute removes the notification and, on success,
 * starts the install intent only if an activity can handle it and hasSameSigner approves the
 * archive. fileUri, fileSize and curSize are shared across these stages and threads.
 */
package com.eldero.android.product.base.versionUpdate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownLoadApp extends AsyncTask<Void, Integer, String> {
    private String downloadUrl;
    private Context context;
    /**
     * Used by onProgressUpdate to format the percentage; onPreExecute limits it to two fraction
     * digits.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Set from the response Content-Length in doInBackground, so it is still 0 when onPreExecute
     * draws the first bar.
     */
    private int fileSize;  // 文件的总大小
    /**
     * Bytes written so far. It grows on the worker thread, is read by the Timer thread, and is set
     * to fileSize once the stream ends.
     */
    private int curSize;
    private Timer timer;
    /**
     * Fixed file name, and FileOutputStream truncates an existing file, so each download
     * overwrites the previous APK at the same path.
     */
    private String apkName = "weidoor_product.apk";
    private String fileUri;
    /**
     * The same id is used to post, refresh and cancel, so every stage acts on one notification.
     */
    private final int NOTIFICATION_ID = 1;
    private static final String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
    private static final String PUSH_CHANNEL_NAME = "PUSH_NOTIFY_NAME";

    public DownLoadApp(Context context, String downloadUrl) {
        super();
        this.context = context;
        this.downloadUrl = downloadUrl;
    }
    @Override
    protected void onPreExecute() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // Computed here, before doInBackground runs, because the download target, the notification
        // intent and the install step all read it.
        fileUri = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + apkName;
        intent.setDataAndType(Uri.parse(fileUri),
                "application/vnd.android.package-archive");
        // Tapping the notification, or its update_layout view, opens this APK path with the
        // package-archive MIME type.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification must belong to a channel; IMPORTANCE_LOW posts it without
        // sound.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel channel;
            channel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            notification = new Notification.Builder(context).setChannelId(PUSH_CHANNEL_ID)
                    .setContentText(context.getResources().getString(R.string.check_version_download_now))
                    .setSmallIcon(R.drawable.version_download).build();
        } else {
            notification = new NotificationCompat.Builder(context)
                    .setContentText(context.getResources().getString(R.string.check_version_download_now))
                    .setSmallIcon(R.drawable.version_download).setOngoing(true).setChannelId(PUSH_CHANNEL_ID).build();
        }

        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.version_download_notify);
        contentView.setProgressBar(R.id.notify_pb, fileSize, 0, false);// 第一个参数是控件id，第二个是最大进度，第三个是当前进度
        contentView.setImageViewResource(R.id.notify_image, R.mipmap.ic_logo);// icon
        contentView.setTextViewText(R.id.notify_tv, context.getResources()
                .getString(R.string.check_version_downloaded) + "：0%");// 要显示的文字
        notification.contentView = contentView;
        notification.contentView.setOnClickPendingIntent(R.id.update_layout,
                pendingIntent);
        notification.contentIntent = pendingIntent;
        notificationManager.notify(NOTIFICATION_ID, notification);
        numberFormat.setMaximumFractionDigits(2); // 设置百分比的小数位数
    }
    @Override
    protected String doInBackground(Void... params) {
        try {
            URL url = new URL(downloadUrl);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(4000);
            timer = new Timer();
            File file = FileUtils.getFileByPath(fileUri);
            HttpGet httpGet = new HttpGet(downloadUrl);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // getContentLength returns -1 when the server sends no length. In that case the
                // timer's curSize <= fileSize test never passes and no progress is published.
                fileSize = (int)httpResponse.getEntity().getContentLength();
                // The first report comes after 500 ms, then one every 1000 ms. publishProgress
                // delivers the value to onProgressUpdate on the main thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if(curSize <= fileSize){
                            publishProgress(curSize);
                        }
                    }
                },500, 1000);
                InputStream inputStream = httpResponse.getEntity().getContent();
                FileOutputStream outputStream  =   new FileOutputStream(file);
                // Each read returns up to 8912 bytes, and only the len bytes actually read are
                // written and counted.
                byte[] buf = new byte[8912];
                while(true){
                    int len  = inputStream.read(buf);
                    if(len == -1){
                        break;
                    }else{
                        outputStream.write(buf,0,len);
                        curSize += len;
                    }
                }
                curSize = fileSize ;
                // Stops the repeating task; without this, the Timer thread would keep posting
                // progress after the download ended.
                timer.cancel();
                outputStream.close();
                inputStream.close();
                // onPostExecute checks for this marker to tell success from failure. Any other
                // status code, or an exception, yields null.
                return "downover";
            }
            timer.cancel();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            if (timer != null) {
                timer.cancel();
            }
        }
        return null;
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        notification.contentView.setProgressBar(R.id.notify_pb, fileSize,
                values[0], false);
        // Example: 2,500,000 of 10,000,000 bytes gives 25, shown as 25%. 1,234,567 of 3,000,000
        // gives 41.1522…, shown as 41.15%.
        String percent = numberFormat.format((double) values[0]
                / fileSize * 100); // 百分比
        notification.contentView.setTextViewText(
                R.id.notify_tv,
                context.getResources().getString(
                        R.string.check_version_downloaded)
                        + "："
                        + percent
                        + "%");
        // Changes to the RemoteViews reach the status bar only when the notification is posted
        // again under the same id.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
    @Override
    protected void onPostExecute(String result) {
        if("downover".equals(result)){
            // The notification is cancelled in both branches, so the progress display never
            // outlives the task.
            notificationManager.cancel(NOTIFICATION_ID);
            final File file = new File(fileUri);
            final Intent install = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//加入标记
                install.setDataAndType(FileProvider.getUriForFile(context, "com.eldero.jshs.jmportal.activity.fileprovider", file), "application/vnd.android.package-archive");
            } else {
                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The install screen opens only if some activity resolves the intent and the
            // signatures match. Otherwise nothing happens and no message is shown.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(install, 0);
            if (list.size() > 0 && hasSameSigner(file)) {
                context.startActivity(install);
            }
        } else {
            notificationManager.cancel(NOTIFICATION_ID);
            ToastUtils.showShort(R.string.offline_download_fail);
        }
    }

    /**
     * Compares signatures as sets, so order does not matter: archive {A,B} against installed {B,A}
     * matches, while {A} against {A,B} does not. Missing data or any exception returns false.
     */
    private boolean hasSameSigner(File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // An archive the package manager cannot read yields null, so a corrupt or partial
            // download is rejected here.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
