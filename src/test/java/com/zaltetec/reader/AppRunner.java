package com.zaltetec.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.service.ShelfCheckService;
import com.zaltetec.reader.widget.view.LoadMoreListView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.ReaderServer;

/**
 * Starts the app's screens the way Android does under Robolectric: the launcher from the manifest,
 * each Intent an activity starts, and the bound ShelfCheckService (Robolectric does not create bound
 * services by itself).
 */
public final class AppRunner {
    private AppRunner() {
    }

    /**
     * Lets the shelf check thread and the requests under way end and their replies run on the main
     * looper, until a reply starts no further request, then ends the splash-ad downloads those
     * replies started, so that none reaches the next test.
     */
    public static void settle() throws InterruptedException {
        Thread check;
        while ((check = ShelfCheckService.getCheckThread()) != null && check.isAlive()) {
            check.interrupt();
            check.join(10000);
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long started;
        do {
            started = pool.getTaskCount();
            Wait.forMain(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 15000);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } while (pool.getTaskCount() != started);
        endAdDownloads();
    }

    /**
     * HomeAdHandlerCallback downloads the splash ad on a plain thread that saves openADImgUrl when
     * done; interrupted, it saves nothing. A plain thread that has just started and shows no frame yet
     * is looked at again.
     */
    private static void endAdDownloads() throws InterruptedException {
        boolean again = true;
        for (int round = 0; again && round < 100; round++) {
            again = false;
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                Thread thread = entry.getKey();
                if (entry.getValue().length == 0 && thread.getName().startsWith("Thread-")) again = true;
                for (StackTraceElement frame : entry.getValue()) {
                    if (frame.getClassName().equals("unnamed.AdImageDownloadRunnable")) {
                        thread.interrupt();
                        thread.join(10000);
                    }
                }
            }
            if (again) Thread.sleep(10);
        }
    }

    /** Logs the user in as a login reply does (ReaderApplication.login of its data); returns the session. */
    public static String login(ReaderServer server, int userId) throws Exception {
        String sd = server.store().login(userId);
        ReaderApplication.getInstance().login(new JSONObject().put("userId", userId).put("sd", sd));
        return sd;
    }

    /** Creates ShelfCheckService and hands its binder to whoever binds it. */
    public static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ShelfCheckService.class);
        IBinder binder = Robolectric.buildService(ShelfCheckService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShelfCheckService.class), binder);
    }

    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Creates, starts and resumes the activity an Intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that {@code from} started last, or returns null when it started none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /**
     * Scrolls a load-more list to its footer row, as LoadMoreListView itself selects it, and lets it
     * come to rest there: selecting the last item instead may leave the zero-height footer off screen.
     */
    public static void scrollToEnd(LoadMoreListView list) {
        list.setSelection(list.getCount() - 1);
        Wait.forMain(() -> list.getLastVisiblePosition() == list.getCount() - 1, 5000);
        list.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The texts the screen shows: every visible TextView with text, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
