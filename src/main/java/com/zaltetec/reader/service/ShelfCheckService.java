/*
 * Android service that runs a shelf update check on a ShelfCheckThread and broadcasts results to
 * the shelf. Clients bind and drive it through CheckBinder: startCheck replaces any running thread
 * with a fresh one, and stopCheck interrupts the current thread. restartCheck wakes, recreates or
 * flags the thread, unless an update is marked as in progress. The thread sits in a static field
 * shared by every instance, and static accessors expose the client, interval, login check, shelf
 * notices and updating flag to code that holds a service reference.
 */
package com.zaltetec.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.dic.EnumLocalTType;
import com.zaltetec.reader.service.web.CheckClient;
import com.zaltetec.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ShelfCheckCancelListener;
import unnamed.ShelfCheckThread;
import android.os.Binder;

/**
 * 在后台线程中检查书架更新，并以广播通知书架
 */

public class ShelfCheckService extends Service {

    /**
     * Becomes true once any client binds.
     */
    public static boolean isBind = false;

    private final String TAG = "ShelfCheckService";

    /**
     * Created with the instance, so every bind returns the same binder tied to this service.
     */
    private ShelfCheckService.CheckBinder binder = new ShelfCheckService.CheckBinder(this);

    private ExecutorService executor;
    private CheckClient checkClient;

    /**
     * Static, so the thread is shared across service instances; startTask and restartTask replace
     * it.
     */
    private static ShelfCheckThread checkThread;
    private ArrayList<Integer> pendingBookIds;

    /**
     * 5 × 60 × 1000 = 300000 milliseconds, read through getCheckInterval.
     */
    private int checkInterval = 5 * 60 * 1000;// 5 分钟


    public static ShelfCheckThread getCheckThread() {
        return checkThread;
    }

    /**
     * Returns the stored thread so a caller can assign and use it in one expression.
     */
    public static ShelfCheckThread setCheckThread(ShelfCheckThread thread) {
        checkThread = thread;
        return thread;
    }

    public static CheckClient getCheckClient(ShelfCheckService service) {
        return service.checkClient;
    }

    public static ArrayList setPendingBookIds(ShelfCheckService service, ArrayList list) {
        service.pendingBookIds = list;
        return list;
    }

    public static int getCheckInterval(ShelfCheckService service) {
        return service.checkInterval;
    }

    public static boolean isUserLoggedIn(ShelfCheckService service) {
        return service.isLoggedIn();
    }

    public static void notifyShelf(ShelfCheckService service, EnumLocalTType type) {
        service.notifyShelf(type);
    }

    public static boolean setUpdating(ShelfCheckService service, boolean updating) {
        service.updating = updating;
        return updating;
    }
    public ShelfCheckService() {


    }


    //绑定该Service时调用
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.logi(TAG, "后台任务绑定...");
        isBind = true;
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logi(TAG, "后台任务创建...");

        this.initWorkers();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //调用startService回调，每次调activity的startService时候都会调，OnCreate不一定

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logi(TAG, "后台任务销毁...");

        // Only clears the thread's running flag and does not interrupt it, unlike stopTask.
        this.cancelTask();
    }


    //初始化线程池、检查客户端和检查线程
    private void initWorkers() {
        this.initExecutor();
        this.checkClient = new CheckClient();

        // A thread object exists from creation but is not started here; startTask or restartTask
        // starts one.
        checkThread = new ShelfCheckThread(this);
    }

    private void initExecutor() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Synchronized with restartTask so two callers cannot both replace and start the static
     * thread; a live thread is told to stop and interrupted, then dropped from the field before
     * its replacement starts.
     */
    final synchronized void startTask() {
        LogUtil.logi(TAG, "开启任务...");

        if (checkThread != null && checkThread.isAlive()) {
            checkThread.setRunning(false);
            checkThread.interrupt();
        }
        checkThread = new ShelfCheckThread(this); //每次开启任务时,都会生成一个新线程
        checkThread.start();

    }

    private void cancelTask() {
        LogUtil.logi(TAG, "取消任务...");

        if (checkThread != null) {
            checkThread.setRunning(false);

        }
    }


    /**
     * 中断检查线程
     */
    final void stopTask() {
        LogUtil.logi(TAG, "停止任务...");
        if (checkThread != null) {
            checkThread.interrupt();
        }
    }

    /**
     * 唤醒或重启检查线程
     */
    final synchronized void restartTask() {
        LogUtil.logi(TAG, "重启任务1...");

        checkThread.setCancelListener(new ShelfCheckCancelListener(this));
        // A sleeping thread (TIMED_WAITING) is interrupted to wake it, and a finished one is
        // replaced by a new running thread; any other state, such as RUNNABLE or NEW, only has its
        // running flag cleared.
        if (checkThread.getState() == Thread.State.TIMED_WAITING) {
            LogUtil.logi(TAG, "restartTaskThread...interrupt");
            checkThread.interrupt();//唤醒这个线程
        } else if (checkThread.getState() == Thread.State.TERMINATED) {
            LogUtil.logi(TAG, "restartTaskThread...Thread.State.TERMINATED");
            checkThread = new ShelfCheckThread(this); //每次开启任务时,都会生成一个新线程
            checkThread.setRunning(true);
            checkThread.start();
        } else if (checkThread == null) {
            LogUtil.logi(TAG, "restartTaskThread...checkThread=null");
            checkThread = new ShelfCheckThread(this); //每次开启任务时,都会生成一个新线程
            checkThread.setRunning(true);
            checkThread.start();
        } else {
            LogUtil.logi(TAG, "restartTaskThread...checkThread!=null");
            checkThread.setRunning(false);
        }
    }


    private void notifyShelf(EnumLocalTType type) {
        this.sendLocalNotice(type, 0);
    }

    /**
     * Broadcasts action "xiandu_local_notify" with the type's value and a book ID; notifyShelf
     * always passes 0 as the book ID.
     */
    private void sendLocalNotice(EnumLocalTType type, int bookId) {
        LogUtil.logi(TAG, "推送信息给书架：" + type.getDesc());
        Intent localNoticeIntent = new Intent();
        //设置Intent的Action属性
        localNoticeIntent.setAction("xiandu_local_notify");
        //设置Intent的附加数据
        localNoticeIntent.putExtra("type", type.getValue());
        localNoticeIntent.putExtra("bookId", bookId);
        //发送广播
        sendBroadcast(localNoticeIntent);
    }

    private boolean isLoggedIn() {
        return ReaderApplication.getInstance().userIsLogin();
    }


    /**
     * While true, restartCheck does nothing; it changes only through the static setUpdating.
     */
    boolean updating = false;

    public static class CheckBinder extends Binder {
        final ShelfCheckService service;

        public CheckBinder( ShelfCheckService service) {
            this.service = service;
        }

        /**
         * Exceptions from startTask are printed and swallowed, so the log line after it runs even
         * when starting fails.
         */
        public void startCheck() {
            try {
                service.startTask();

            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.logi("TAG", "startCheck() executed...");//此时service 已建立
        }

        /**
         * 中断检查线程，不停止service
         */
        public void stopCheck() {
            service.stopTask();
        }

        /**
         * 正在更新时直接返回，否则重启检查任务
         */
        public void restartCheck() {
            // Skips restarting while an update is running, so the current check is not woken or
            // replaced partway through.
            if (service.updating) {
                LogUtil.logi("ShelfCheckService", "更新任务中，直接返回等更新完通知...");
            } else {
                service.restartTask();

            }
        }
    }
}
