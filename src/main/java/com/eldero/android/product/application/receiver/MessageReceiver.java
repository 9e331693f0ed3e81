/*
 * Receives callbacks from the push SDK and turns a clicked notification into an open screen. The
 * click handler reads an "id" from the notification's custom JSON, fetches that item's detail
 * through InfoListModel, and hands the result to ListIntentMethod with "push" as its origin.
 * Unregistration results are relayed on RxBus under the "push" key as a boolean. The message,
 * click and shown callbacks first read the "issetting_pushopen" preference, which defaults to
 * true, and do nothing further when it is false. The context is kept in mContext so the detail
 * callback can still start the target activity after the request returns.
 */
package com.eldero.android.product.application.receiver;

import android.annotation.SuppressLint;
import android.content.Context;

import com.fenghj.android.utilslibrary.JLog;
import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送
 */
@SuppressLint("HandlerLeak")
public class MessageReceiver extends XGPushBaseReceiver {
   /**
    * Last context seen by an enabled callback; the anonymous detail callback reads it when the
    * request completes, so it is set before requestInfoDetail is issued.
    */
   Context mContext;
   private Boolean ispushopen;
   public MessageReceiver() {

   }

   @Override
   public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

   }

   @Override
   public void onUnregisterResult(Context context, int errorCode) {
      // A null context ends the callback without posting anything to RxBus.
      if (context == null) {
         return;
      }
      JLog.v("===onUnregisterResult===" + errorCode);
      // Subscribers to "push" get true only when errorCode equals the SDK's SUCCESS constant; any
      // other code posts false.
      if (errorCode == SUCCESS) {
         RxBus.getInstace().post("push",true);
      }else{
         RxBus.getInstace().post("push", false);
      }
   }

   @Override
   public void onSetTagResult(Context context, int errorCode, String tagName) {

   }

   @Override
   public void onDeleteTagResult(Context context, int errorCode, String tagName) {

   }

   @Override
   public void onTextMessage(Context context, XGPushTextMessage message) {
      ispushopen = SPUtils.init().getBoolean("issetting_pushopen", true);
      if(ispushopen){
         mContext = context;
      }
   }

   @Override
   public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
      ispushopen = SPUtils.init().getBoolean("issetting_pushopen", true);
      if(ispushopen) {
         mContext = context;
         // Only action type 0 is handled; any other click action leaves the notification without
         // navigation.
         if (message.getActionType() == 0L) {
            String customContent = message.getCustomContent();
            try {
               JSONObject jsonObject = new JSONObject(customContent);
               // A payload without an "id" key, or with a JSON null there, is ignored; malformed
               // JSON is caught below and only its stack trace is printed.
               if (!jsonObject.isNull("id")) {
                  String infoId = jsonObject.getString("id");
                  InfoListModel infoListModel = new InfoListModel();
                  InfoListConstract.RequestDataCallback callBack = new InfoListConstract.RequestDataCallback() {

                     @Override
                     public void requestSuccessed(List<InfoListEntity.InfoEntity> entity) {

                     }

                     @Override
                     public void requestFailed(String msg) {

                     }

                     @Override
                     public void getNewsNum(String id) {

                     }

                     @Override
                     public void requestDetailSuccess(InfoListEntity.InfoEntity infoEntity) {
                        // Passing "push" as the origin lets ListIntentMethod add NEW_TASK for the
                        // web-view case, which Android needs when an activity is started from a
                        // context that is not an activity.
                        ListIntentMethod.intentActivity(mContext, infoEntity,"push");
                     }
                  };
                  // The result comes back through callBack, and of its methods only
                  // requestDetailSuccess acts on it.
                  infoListModel.requestInfoDetail("", infoId, callBack);

               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

         }
      }
   }

   @Override
   public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
      ispushopen = SPUtils.init().getBoolean("issetting_pushopen", true);
      if(ispushopen) {
         mContext = context;
      }
   }
}
