/*
 * Shows short toasts through the application context.
 */
package com.zaltetec.reader.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zaltetec.reader.application.ReaderApplication;

/**
 * 用应用 Context 弹出短时 Toast；不在主线程调用时转到主线程
 */
public class ToastUtil {

    public static void show(final String msg) {
        // When called off the main thread, the toast is posted to a main-looper Handler, so it
        // appears later and not in step with the caller's code.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ReaderApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ReaderApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
