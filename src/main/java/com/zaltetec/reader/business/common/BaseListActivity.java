/*
 * Base list screen with the same EventBus registration, push handling and task cleanup as
 * BaseFragmentActivity. It reports resume and pause to Baidu's StatService instead and has no
 * foreground tracking hooks. The handler is created in onCreate with this activity as its
 * callback. Push events appear only when this exact class is the top activity of the top task.
 */
package com.zaltetec.reader.business.common;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zaltetec.reader.R;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.event.PushEvent;
import com.zaltetec.reader.push.PushModel;
import com.zaltetec.reader.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.ListActivityFinishListener;
import unnamed.ListActivityPushClickListener;

public class BaseListActivity extends ListActivity implements Handler.Callback {

    public Handler handler;
    /**
     * Set in onDestroy so code still referring to the activity can see it is gone.
     */
    protected boolean onDestory;
    protected StringSyncThread syncThread;
    private View toolbar;
    private View.OnClickListener backClickListener = new ListActivityFinishListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler(this);

        // Paired with the unregister in onDestroy so no events reach a destroyed screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        onDestory = true;
        cancelThread(syncThread);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // False lets the Handler fall through; subclasses override this to handle their messages.
        return false;
    }

    protected void setupToobar() {
        // Only looks the view up, so it must be called after setContentView or the field stays
        // null.
        toolbar = findViewById(R.id.toolbar);
    }

    public void setToobatTitle(String title) {
        TextView toolBarTitle = (TextView) findViewById(R.id.toolbarTitle);
        if (toolBarTitle != null) {
            // Passes the title on exactly as given, with no empty-string substitution.
            toolBarTitle.setText(title);
        }
    }

    public void setupGoback() {
        View back = findViewById(R.id.goback);
        if (back != null)
            back.setOnClickListener(backClickListener);
    }

    protected void cancelThread(StringSyncThread thread) {
        // Accepts null, since syncThread may never be set; passes true to the task's cancel.
        if (thread != null)
            thread.cancel(true);
    }

    @Subscribe
    public void onEvent(final PushEvent event) {

        // All registered activities receive the event; only the one whose runtime class is on top
        // of the top task shows it.
        if (isForeground(this, getClass().getName())) {
            PushModel model = event.pushModel;

            // showType 2 gives a toast, 3 a dialog with a view button; any other value shows
            // nothing.
            if (model.getShowType() == 2) {
                ToastUtil.show(model.getMessage());
            } else if (model.getShowType() == 3) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("消息");
                builder.setMessage(model.getMessage());
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("查看", new ListActivityPushClickListener(this, model));
                builder.show();
            }
        }
    }

    private boolean isForeground(Context context, String className) {
        boolean isForeground = false;
        if (context != null && !TextUtils.isEmpty(className)) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is requested; an empty or null list leaves the result false.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (taskInfo != null && taskInfo.size() > 0) {
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (className.equals(componentInfo.getClassName())) {
                    isForeground = true;
                }
            }
        }
        return isForeground;

    }
}
