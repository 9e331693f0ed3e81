/*
 * Asks the server whether a newer build exists and, based on the answer, either shows a toast,
 * shows an optional update dialog, or shows a forced-update dialog that cannot be cancelled.
 * Confirming either dialog starts a DownLoadApp task for the returned download URL. Callers reach
 * one shared instance through getInstance and call requestNewVersion. Its xUtils GET callback
 * parses the JSON reply, copies the prompt text and download URL into a string map, and passes
 * that map to promptUser or promptForceUpdate. The from argument only changes feedback: with
 * "about", an up-to-date result or a failure is toasted, while other callers get no message.
 */
package com.eldero.android.product.base.versionUpdate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CheckVersion {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one object.
     */
    private static CheckVersion checkVersion = new CheckVersion();
    private CheckVersion() { }
    public static CheckVersion getInstance() { return checkVersion; }

    private static int REQUESTFLAG = 0;

    /**
     * Runs asynchronously, and pDialog may be null. context must still be able to host a dialog
     * when the reply arrives, because both prompts are built on it.
     */
    public void requestNewVersion(final String from,final Activity context,final  ProgressDialog pDialog) {
        String updateUrl = BaseRequestUrl.getInstance().getUpdateUrl();

        RequestParams params = new RequestParams(updateUrl);
        x.http().get(params, new  Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The progress dialog is dismissed before any parsing, so it closes whatever the
                // body contains, including text that is not JSON.
                if(pDialog != null) {
                    pDialog.dismiss();
                }
                JSONObject jsonObject;
                final HashMap<String, String> hashMap = new HashMap<>();
                try {
                    jsonObject = new JSONObject(result);
                    // A reply carrying both modecode and message is treated as an error report and
                    // stops here, before hasnew is looked at.
                    if(!jsonObject.isNull("modecode") && !jsonObject.isNull("message") ) {
                        if("about".equals(from)) {
                            ToastUtils.showShort(jsonObject.getString("message"));
                        }
                        return;
                    }
                    // hasnew is compared as a string. "0" means up to date, "1" leads to the
                    // optional dialog and "2" to the forced one. Any other value, or a missing
                    // key, does nothing.
                    if(!jsonObject.isNull("hasnew")) {
                        String hasNew = jsonObject.getString("hasnew");
                        if("0".equals(hasNew)) {
                            if("about".equals(from)) {
                                ToastUtils.showShort(R.string.check_version_mostnew_app);
                            }
                        }else if ("1".equals(hasNew)) {
                            // Absent keys are simply left out of the map, so the dialog message or
                            // the download URL read later may be null.
                            if(!jsonObject.isNull("updatemsg")) {
                                JSONObject updateInfo = jsonObject.getJSONObject("updatemsg");
                                if (!updateInfo.isNull("newversion")) {
                                    hashMap.put("newversion", updateInfo.getString("newversion"));
                                }
                                if (!updateInfo.isNull("prompt")) {
                                    hashMap.put("prompt", updateInfo.getString("prompt"));
                                }
                            }
                            if (!jsonObject.isNull("downloadurl")) {
                                hashMap.put("downloadurl", jsonObject.getString("downloadurl"));
                            }
                            if (!jsonObject.isNull("html")) {
                                hashMap.put("html", jsonObject.getString("html"));
                            }
                            // Optional path: the user can cancel or dismiss the dialog and keep
                            // the current version.
                            promptUser(context,hashMap);
                        }else if ("2".equals(hasNew)) {
                            if(!jsonObject.isNull("updatemsg")) {
                                JSONObject updateInfo = jsonObject.getJSONObject("updatemsg");
                                if (!updateInfo.isNull("newversion")) {
                                    hashMap.put("newversion", updateInfo.getString("newversion"));
                                }
                                if (!updateInfo.isNull("prompt")) {
                                    hashMap.put("prompt", updateInfo.getString("prompt"));
                                }
                            }
                            if (!jsonObject.isNull("downloadurl")) {
                                hashMap.put("downloadurl", jsonObject.getString("downloadurl"));
                            }
                            if (!jsonObject.isNull("html")) {
                                hashMap.put("html", jsonObject.getString("html"));
                            }
                            // Mandatory path: the dialog offers no way out other than confirming
                            // the download.
                            promptForceUpdate(context,hashMap);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, such as a non-JSON body or an updatemsg that is not an object,
                    // are only logged. No toast is shown, even for "about".
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(pDialog != null) {
                    pDialog.dismiss();
                }
                // Network and HTTP failures are reported only when the call came from "about";
                // other callers fail silently.
                if("about".equals(from)) {
                    ToastUtils.showShort(R.string.data_error);
                }
            }
            @Override
            public void onCancelled(CancelledException cex) {}
            @Override
            public void onFinished() {}
        });
    }
    private void promptUser(final Context context,final HashMap<String, String> hashMap) {
        // setCancelable(true) lets the back key or an outside tap close the dialog without
        // downloading.
        new AlertDialog.Builder(context).setCancelable(true).setTitle(R.string.check_version_prompt_update)
                .setMessage(hashMap.get("prompt"))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updateApp(context,hashMap.get("downloadurl"));
                    }
                }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
    private void promptForceUpdate(final Context context,final HashMap<String, String> hashMap) {
        // With setCancelable(false) and no negative button, the dialog closes only through
        // confirmation, which always starts the download.
        new AlertDialog.Builder(context).setCancelable(false).setTitle(R.string.check_version_prompt_update)
                .setMessage(hashMap.get("prompt"))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                updateApp(context,hashMap.get("downloadurl"));
                            }
                        }).show();
    }
    private void updateApp(Context context,String downloadUrl) {
        // A new task object is built on every call because an AsyncTask instance can be executed
        // only once. execute() runs doInBackground off the main thread.
        new DownLoadApp(context, downloadUrl).execute();
    }
}
