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
    private static CheckVersion checkVersion = new CheckVersion();
    private CheckVersion() { }
    public static CheckVersion getInstance() { return checkVersion; }

    private static int REQUESTFLAG = 0;

    public void requestNewVersion(final String update,final Activity context,final  ProgressDialog pDialog) {
        String updateUrl = BaseRequestUrl.getInstance().getUpdateUrl();

        RequestParams params = new RequestParams(updateUrl);
        x.http().get(params, new  org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(pDialog != null) {
                    pDialog.dismiss();
                }
                JSONObject object;
                final HashMap<String, String> hashMap = new HashMap<>();
                try {
                    object = new JSONObject(result);
                    if(!object.isNull("modecode") && !object.isNull("message") ) {
                        if("about".equals(update)) {
                            ToastUtils.showShort(object.getString("message"));
                        }
                        return;
                    }
                    if(!object.isNull("hasnew")) {
                        String hasNew = object.getString("hasnew");
                        if("0".equals(hasNew)) {
                            if("about".equals(update)) {
                                ToastUtils.showShort(R.string.check_version_mostnew_app);
                            }
                        }else if ("1".equals(hasNew)) {
                            if(!object.isNull("updatemsg")) {
                                JSONObject updateInfo = object.getJSONObject("updatemsg");
                                if (!updateInfo.isNull("newversion")) {
                                    String newVersionNum = updateInfo.getString("newversion");
                                    hashMap.put("newversion", newVersionNum);
                                }
                                if (!updateInfo.isNull("prompt")) {
                                    String prompt = updateInfo.getString("prompt");
                                    hashMap.put("prompt", prompt);
                                }
                            }
                            if (!object.isNull("downloadurl")) {
                                String prompt = object.getString("downloadurl");
                                hashMap.put("downloadurl", prompt);
                            }
                            if (!object.isNull("html")) {
                                String html = object.getString("html");
                                hashMap.put("html", html);
                            }
                            promptUser(context,hashMap);
                        }else if ("2".equals(hasNew)) {
                            if(!object.isNull("updatemsg")) {
                                JSONObject updateInfo = object.getJSONObject("updatemsg");
                                if (!updateInfo.isNull("newversion")) {
                                    String newVersionNum = updateInfo.getString("newversion");
                                    hashMap.put("newversion", newVersionNum);
                                }
                                if (!updateInfo.isNull("prompt")) {
                                    String prompt = updateInfo.getString("prompt");
                                    hashMap.put("prompt", prompt);
                                }
                            }
                            if (!object.isNull("downloadurl")) {
                                String prompt = object.getString("downloadurl");
                                hashMap.put("downloadurl", prompt);
                            }
                            if (!object.isNull("html")) {
                                String html = object.getString("html");
                                hashMap.put("html", html);
                            }
                            promptmust_User(context,hashMap);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(pDialog != null) {
                    pDialog.dismiss();
                }
                if("about".equals(update)) {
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
    private void promptmust_User(final Context context,final HashMap<String, String> hashMap) {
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
        DownLoadApp downLoadApp = new DownLoadApp(context,downloadUrl);
        downLoadApp.execute();
    }
}
