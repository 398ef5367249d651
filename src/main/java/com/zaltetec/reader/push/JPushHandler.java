/*
 * Turns push notification bundles into PushModel objects and delivers them. A received
 * notification is posted on the default EventBus as a PushEvent, while an opened one launches the
 * home screen with the model attached. Both paths parse the bundle's extra JSON and copy the alert
 * text into the model, and both stop with a log line when parsing yields null.
 */
package com.zaltetec.reader.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.zaltetec.reader.event.PushEvent;
import com.zaltetec.reader.util.GsonUtils;
import com.zaltetec.reader.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class JPushHandler {


    private int counter = 0;

    public static void onReceive(Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // The custom payload in the extra field holds the model; the visible alert text is not
        // part of it, so it is copied in after parsing.
        PushModel push = GsonUtils.json2Bean(extra, PushModel.class);
        if (push == null) {
            LogUtil.logd("JPushHandler", "onHandle 解析json失败");
            return;
        }
        push.setMessage(message);
        EventBus.getDefault().post(new PushEvent(push));
    }

    public static void onOpen(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        PushModel push = GsonUtils.json2Bean(extra, PushModel.class);
        if (push == null) {
            LogUtil.logd("JPushHandler", "onHandle 解析json失败");
            return;
        }
        push.setMessage(message);
        // 打开首页Activity
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.putExtra("push", push);
        i.setComponent(new ComponentName(
                context.getPackageName(),
                "com.zaltetec.reader.business.home.HomeActivity"));
        // A new task is needed because the context is not an activity; reset-if-needed lets an
        // existing app task be brought back to its root state.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        i.putExtra("from", "push");
        // Also copies every raw push extra, so the home screen can read the original keys
        // alongside "push" and "from".
        i.putExtras(bundle);
        context.startActivity(i);
    }

}
