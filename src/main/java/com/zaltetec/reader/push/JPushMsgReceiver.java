/*
 * Receives push SDK broadcasts and branches on the intent action. Registration IDs are saved and
 * forwarded through bindRegistrationId. Received and opened notifications are handed to
 * JPushHandler, and the remaining actions are only logged. Every broadcast first has all of its
 * extras logged through bundleToString.
 */
package com.zaltetec.reader.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.LogUtil;

public class JPushMsgReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Logs before branching, so every action, including unhandled ones, leaves a record of its
        // full extras.
        LogUtil.logd("JPushMsgReceiver", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        // A newly issued registration ID arrives here; empty or null IDs are dropped inside
        // bindRegistrationId.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.logd("JPushMsgReceiver", "[MyReceiver] 接收Registration Id : " + regId);
            bindRegistrationId(regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtil.logd("JPushMsgReceiver", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.logd("JPushMsgReceiver", "[MyReceiver] 接收到推送下来的通知");
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtil.logd("JPushMsgReceiver", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
            LogUtil.logd("JPushInterface", "customStr=" + intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            // Only notification arrival reaches the event bus; custom messages in the branch above
            // are logged but not dispatched.
            JPushHandler.onReceive(bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtil.logd("JPushMsgReceiver", "[MyReceiver] 用户点击打开了通知");
            LogUtil.logd("JPushInterface", "customStr=" + intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            // Passes the receiver's context so the handler can start the home activity for the
            // tapped notification.
            JPushHandler.onOpen(context, bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtil.logd("JPushMsgReceiver", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent, so a missing flag counts as
            // disconnected.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w("JPushMsgReceiver", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            if (connected) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LogUtil.logd("JPushMsgReceiver", "[MyReceiver] 接收Registration Id : " + regId);
            }
        } else {
            LogUtil.logd("JPushMsgReceiver", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 拼接所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // The notification ID and the connection flag are stored as int and boolean, so they are
        // read with typed getters and every other key is read as a string; for example, a
        // notification ID of 7 prints as "value:7" instead of the null a string read would give.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    /**
     * 保存推送注册 ID 并上传
     */
    public static void bindRegistrationId(final String registrationId) {
        // Empty or null IDs return early, so neither the stored value nor the upload is replaced
        // with nothing.
        if (TextUtils.isEmpty(registrationId)) {
            return;
        }
        // The ID is saved under "jpush-registrationId" first, then passed on for upload.
        ConfigService.saveValue("jpush-registrationId", registrationId);
        UpdateTokenManager.updateToken(registrationId);
    }

}
