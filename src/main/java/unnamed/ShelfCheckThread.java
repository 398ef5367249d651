/*
 * Background loop that periodically fetches the user's bookshelf from the server. Each pass of run
 * calls doCheck, which needs a network connection and a logged-in user; checkBookShelf then
 * requests the shelf, adds each returned book through BookService.addBookToShelf and tells the
 * service whether to reload the shelf from the database. Between passes the thread sleeps for the
 * service's check interval. The volatile running flag ends the loop; setRunning or an interrupt
 * clears it. The service's updating flag is cleared on every exit path, and the optional cancel
 * listener is called once at the end.
 */
package unnamed;

import android.os.Process;

import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.dic.EnumLocalTType;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.service.BookService;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.service.ShelfCheckService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.MD5;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 后台检查书架的线程
public class ShelfCheckThread extends Thread {
    // 是否继续运行
    private volatile boolean running = true;

    // 最后检查时间
    private long lastCheckTime = 0;

    /**
     * Called once after the loop exits, whatever the reason. With ShelfCheckCancelListener
     * attached, this starts a replacement thread, so stopping with setRunning(false) alone leads
     * to a restart.
     */
    private ShelfCheckListener cancelListener;

    // 线程优先级
    private int threadPriority = Process.THREAD_PRIORITY_LOWEST;

    final ShelfCheckService service;

    private int failCount = 0;

    public ShelfCheckThread(ShelfCheckService service) {
        this.service = service;
    }

    public void setCancelListener(ShelfCheckListener shelfCheckCancelListener) {
        this.cancelListener = shelfCheckCancelListener;
    }

    @Override
    public void run() {
        // Set inside run because Process.setThreadPriority applies to the calling thread, which is
        // this one only once run has started.
        Process.setThreadPriority(threadPriority);

        LogUtil.logi("ShelfCheckService",
                String.format("线程开始运行，线程id=%d....",
                        Thread.currentThread().getId()));

        LogUtil.logi("ShelfCheckService", String.format("run=" + running));

        while (running) {
            try {

                LogUtil.logi("ShelfCheckService",
                        String.format("后台任务开始执行，执行线程id=%d.....................................",
                                Thread.currentThread().getId()));

                doCheck();

                // The flag is checked again after doCheck, so a stop requested during the network
                // call skips the sleep.
                if (!running) {
                    LogUtil.logi("ShelfCheckService",
                            "线程在执行完doCheck被中断！！！！");
                    break;
                }

                LogUtil.logi("ShelfCheckService",
                        "本次任务结束...................................................................");

                // An interrupt during the sleep lands in the catch below, which clears running so
                // the while condition ends the loop.
                Thread.sleep(ShelfCheckService.getCheckInterval(service));
            } catch (InterruptedException e) {
                running = false;

                LogUtil.logi("ShelfCheckService", "线程被中断！！！！");
            } finally {
                // The finally block runs on every pass, so updating is false after each pass,
                // including when doCheck returns early or the sleep is interrupted.
                ShelfCheckService.setUpdating(service, false);
            }
        }

        // Cleared once more after the loop, which covers the case where running was already false
        // and the body never ran.
        ShelfCheckService.setUpdating(service, false);

        if (cancelListener != null) {
            cancelListener.onCancel();
        }

        LogUtil.logi("ShelfCheckService",
                String.format("线程id=%d，运行结束...",
                        Thread.currentThread().getId()));
    }

    /**
     * 执行检查逻辑
     */
    private void doCheck() {
        // Without a network the method returns before updating is set, so no request is made on
        // this pass.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            LogUtil.logi("ShelfCheckService", "没有网络连接，退出本次后台任务。 ");
            return;
        }

        // updating stays true through the shelf request; it is reset at the end of this method and
        // again by the finally block in run.
        ShelfCheckService.setUpdating(service, true);

        if (!running) {
            LogUtil.logi("ShelfCheckService",
                    "线程在执行完checkClintInfoIsUpdate被中断！！！！");
            return;
        }

        if (ShelfCheckService.isUserLoggedIn(service)) {
            checkBookShelf();
            if (!running) {
                LogUtil.logi("ShelfCheckService",
                        "线程在执行完checkBookShelf被中断！！！！");
            }
        } else {
            LogUtil.logi("ShelfCheckService", "用户未登录，不需要检查更新书架。 ");
        }

        ShelfCheckService.setUpdating(service, false);
    }

    /**
     * 检查书架内容是否有更新
     */
    private void checkBookShelf() {
        LogUtil.logi("ShelfCheckService", "开始检查书架内容是否有更新...");

        // The pending book id list is replaced with a new empty list at the start of every shelf
        // check.
        ShelfCheckService.setPendingBookIds(service, new ArrayList());

        String bookIds = BookService.getBookShelfIdsStr();
        lastCheckTime = ConfigService
                .getLongValue("config_shelf_check_time");
        // With no shelf ids, the last check time is treated as 0.
        if (StringUtil.strIsNull(bookIds)) {

            lastCheckTime = 0;
        }

        String param = String.format("?md5=%s&time=%s", MD5.MD5(bookIds),
                lastCheckTime + "");

        String responseStr = null;
        try {
            // Any exception from the request is printed and leaves responseStr null, which the
            // next branch treats as no response.
            responseStr = ShelfCheckService.getCheckClient(service).sendRequest(
                    EnumMethodType.GET, "/2/bookshelf?sd=" + ReaderApplication.getInstance().getUserSd());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null or empty response still asks the shelf to reload from the database.
        if (StringUtil.strIsNull(responseStr)) {
            LogUtil.logi("ShelfCheckService", "responseStr is null");
            ShelfCheckService.notifyShelf(service,
                    EnumLocalTType.RELOAD_SHELF_FROM_DB);
        } else {
            LogUtil.logi("ShelfCheckService", responseStr);
            JSONObject resultObject = JsonUtil.getJSONObject(responseStr);
            // A response that does not parse, or that parses but is not a success, is at most
            // logged and sends no shelf notification.
            if (resultObject == null) {
                LogUtil.logi("ShelfCheckService", "error........checkBookShelf");
            } else {
                if (ResultUtil.isSuccess(resultObject)) {
                    JSONObject dataObject = JsonUtil.getJSONObject(resultObject,
                            "data");
                    int i = JsonUtil.getInt(dataObject, "total");
                    int j = JsonUtil.getInt(dataObject, "limit");
                    int k = JsonUtil.getInt(dataObject, "count");

                    LogUtil.logd("ShelfCheckService", "加载书架信息：" + responseStr);
                    JSONArray bookListArray = JsonUtil.getJSONArray(dataObject, "bookList");
                    // A non-empty bookList adds each book and then reloads the shelf from the
                    // database once; a missing or empty list sends RELOAD_SHELF_NO_NEED.
                    if (bookListArray != null && bookListArray.length() > 0) {
                        int count = bookListArray.length();
                        for (int l = 0; l < count; l++) {
                            JSONObject obj = JsonUtil.getJSONObject(
                                    bookListArray, l);
                            BookService.addBookToShelf(obj);
                        }
                        ShelfCheckService.notifyShelf(service,
                                EnumLocalTType.RELOAD_SHELF_FROM_DB);
                    } else {
                        ShelfCheckService.notifyShelf(service,
                                EnumLocalTType.RELOAD_SHELF_NO_NEED);
                    }
                }
            }

        }
    }

    /**
     * 设置线程是否继续运行
     */
    public void setRunning(boolean running) {
        // Clearing the flag does not interrupt a sleep; the loop sees the change only after the
        // current doCheck or sleep finishes.
        this.running = running;
    }

}
