package com.zaltetec.reader.service;

import android.os.Binder;

import com.zaltetec.reader.util.LogUtil;

/**
 * Returned by onBind so that bound clients can control the shelf check thread.
 */
public class ShelfCheckService$CheckBinder extends Binder {
    final ShelfCheckService service;

    public ShelfCheckService$CheckBinder( ShelfCheckService service) {
        this.service = service;
    }

    public void startCheck() {
        // Exceptions from startTask are printed and swallowed, so the caller gets no failure
        // signal.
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
        // Only interrupts the thread; its running flag and the service itself stay unchanged.
        service.stopTask();
    }

    /**
     * 正在更新时直接返回，否则重启检查任务
     */
    public void restartCheck() {
        if (service.updating) {
            LogUtil.logi("ShelfCheckService", "更新任务中，直接返回等更新完通知...");
        } else {
            service.restartTask();

        }
    }
}
