/*
 * Base activity for fragment-hosting screens. It registers with the default EventBus in onCreate
 * and unregisters in onDestroy, and it reports resume and pause to Umeng analytics. Through the
 * static isActive flag it tracks when the whole app leaves and returns to the foreground, calling
 * the onAppToBack and onBackToApp hooks. Push events become a toast or dialog only in the activity
 * whose class is on top of the running task. It also offers toolbar title and back-button helpers,
 * plus shortcuts that start the web, special list and login screens with extras named loadUrl and
 * titleName.
 */
package com.zaltetec.reader.business.common;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.bookmore.BookMoreNewActivity;
import com.zaltetec.reader.business.bookspecial.BookSpecialActivity;
import com.zaltetec.reader.business.login.UserLoginActivity;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.event.PushEvent;
import com.zaltetec.reader.push.PushModel;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.FragmentActivityFinishListener;
import unnamed.FragmentActivityPushClickListener;

public class BaseFragmentActivity extends FragmentActivity implements Handler.Callback {

    /**
     * Created in onCreate with this activity as its callback, so it is null until super.onCreate
     * has run.
     */
    public Handler handler;
    /**
     * Set to true in onDestroy so code still holding the activity can tell it has been destroyed.
     */
    public boolean onDestory;
    /**
     * Background task owned by the activity; onDestroy cancels it when set.
     */
    public StringSyncThread syncThread;
    private static final String TAG = "BaseFragmentActivity";

    /**
     * Static, so every instance of this class and its subclasses shares it: one activity's onStop
     * can clear it, and the next onResume of any of them sees that and fires onBackToApp.
     */
    public static boolean isActive = true;

    /**
     * Built once per activity with this activity and attached to the back view by setupGoback.
     */
    private View.OnClickListener onBackClickListener = new FragmentActivityFinishListener(this);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler(this);
        // Must pair with the unregister in onDestroy, or the bus keeps the destroyed activity and
        // keeps delivering push events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler fall through to its own handleMessage; subclasses
        // override this to handle their messages.
        return false;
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
        MobclickAgent.onResume(this);

        // Example: pressing Home makes onStop clear isActive; reopening the app resumes the top
        // activity, which sets it back and calls onBackToApp once.
        if (!isActive) {
            isActive = true;
            LogUtil.logd(TAG, String.format("back to app"));
            onBackToApp();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Switching between two screens of the app does not count: the old screen stops after the
        // new one has resumed, so the process is still at foreground importance and isActive stays
        // true.
        if (!isAppOnForeground()) {
            isActive = false;
            onAppToBack();
        }
    }

    /**
     * Subclass hooks, empty here, run from onStop and onResume on the main thread.
     */
    protected void onAppToBack() {

    }

    protected void onBackToApp() {

    }

    protected void cancelThread(StringSyncThread thread) {
        // Accepts null so onDestroy can call it when no task was started; passes true to the
        // task's cancel.
        if (thread != null)
            thread.cancel(true);
    }

    /**
     * 程序是否在前台运行
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Processes are matched by package name, so only the process whose name equals the package
        // counts.
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // With no process list the app is treated as being in the background.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    public void setToobatTitle(String title) {
        TextView toolBarTitle = (TextView) findViewById(R.id.toolbarTitle);
        if (toolBarTitle != null) {
            // A title that StringUtil.strIsNull flags is shown as an empty string; layouts without
            // R.id.toolbarTitle are left untouched.
            title = StringUtil.strIsNull(title) ? "" : title;
            toolBarTitle.setText(title);
        }
    }

    public String getToobatTitle() {
        TextView toolBarTitle = (TextView) findViewById(R.id.toolbarTitle);
        if (toolBarTitle != null) {
            return toolBarTitle.getText().toString();
        }
        // Empty string, not null, when the layout has no title view.
        return "";
    }

    public void setupGoback() {
        View back = findViewById(R.id.goback);
        if (back != null)
            back.setOnClickListener(onBackClickListener);
    }

    public boolean isLogin() {
        // A user id of zero or below counts as logged out.
        return ReaderApplication.getInstance().getUserId() > 0;
    }

    protected void openWebActivity(String loadUrl, String titleName) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        intent.putExtra("titleName", titleName);
        startActivity(intent);
    }

    public void openBookList(int specialId, String titleName) {
        // An id of 0 starts nothing; otherwise the id becomes a relative path, e.g. 45 gives
        // /2/special/45.
        if (specialId != 0) {
            Intent intent = new Intent(this, BookMoreNewActivity.class);
            intent.putExtra("loadUrl", "/2/special/" + specialId);
            intent.putExtra("titleName", titleName);
            startActivity(intent);
        }
    }

    public void openSpecail(int specialId, String titleName) {
        if (specialId != 0) {
            // Same extras and same zero check as openBookList, but opens the special screen.
            Intent intent = new Intent(this, BookSpecialActivity.class);
            intent.putExtra("loadUrl", "/2/special/" + specialId);
            intent.putExtra("titleName", titleName);
            startActivity(intent);
        }
    }

    public void logout() {
        ReaderApplication.getInstance().logout();
        startActivity(new Intent(this, UserLoginActivity.class));
        // Finishing this screen keeps Back from returning to it after logout.
        finish();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onEvent(final PushEvent event) {

        // Every registered activity receives the event; this check keeps all but the one on top of
        // the task from reacting.
        if (isForeground(this, getClass().getName())) {

            PushModel model = event.pushModel;

            // showType 2 shows a toast, 3 a dialog whose positive button hands the model to the
            // push click listener; any other value shows nothing.
            if (model.getShowType() == 2) {
                ToastUtil.show(model.getMessage());
            } else if (model.getShowType() == 3) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("消息");
                builder.setMessage(model.getMessage());
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("查看", new FragmentActivityPushClickListener(this, model));
                builder.show();
            }
        }
    }

    private boolean isForeground(Context context, String className) {
        boolean isForeground = false;
        if (context != null && !TextUtils.isEmpty(className)) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is requested; its top activity's class name is compared with
            // getClass().getName(), which is the runtime subclass.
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
