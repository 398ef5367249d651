/*
 * Drives the app through one whole start for a reader of its printout rather than for assertions.
 * It starts ReaderServer, points the app at it, opens the launcher intent, pages through the guide
 * when it appears, waits for home to fill in, closes any dialog and opens the first tab, printing
 * each screen's visible texts along the way. The run fails only by an exception, such as a
 * Wait.forMain timeout.
 */
package com.zaltetec.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReaderServer;

/**
 * The README's start command: starts the stand-in server and the app the way Android starts it
 * (ReaderApplication, the launcher WelcomeActivity, the guide on a first run, HomeActivity) and prints
 * what each screen shows. Run with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger returns the default 0 when server.port is unset or not a number, so a
        // fixed port is used only when it is asked for.
        ReaderServer server = ReaderServer.start(Integer.getInteger("server.port", 0));
        // The property has to be set before the app starts, because the app takes its server
        // address from reader.server.
        System.setProperty("reader.server", server.baseUrl());
        System.out.println("stand-in server: " + server.baseUrl());
        try {
            AppRunner.bindServices();
            Activity screen = AppRunner.start(AppRunner.launcherIntent());
            show(screen);
            // Idling one simulated second lets the welcome screen's posted move to the next screen
            // run, so AppRunner.next can pick up what it started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen = AppRunner.next(screen);
            show(screen);
            ViewPager guide = screen.findViewById(R.id.view_pager);
            // guide is null when the next screen is not the guide, and then the loop is skipped.
            // Otherwise Next is clicked until the last page shows: with three pages it clicks on
            // items 0 and 1 and stops at 2.
            while (guide != null && guide.getCurrentItem() < guide.getAdapter().getCount() - 1) {
                screen.findViewById(R.id.guide_next).performClick();
                show(screen);
            }
            // On the last page one more Next click leaves the guide and starts home.
            if (guide != null) {
                screen.findViewById(R.id.guide_next).performClick();
                screen = AppRunner.next(screen);
            }
            final Activity home = screen;
            // More than ten visible texts is taken to mean that home has drawn what the server
            // sent. The lambda needs an effectively final reference, which is why home exists.
            Wait.forMain(() -> AppRunner.visibleTexts(home).size() > 10, 15000);
            show(home);
            // getLatestDialog is null when no dialog was ever shown, and a dismissed dialog stays
            // the latest one, so both checks are needed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("[dialog] " + AppRunner.visibleTexts(dialog.getWindow().getDecorView()));
                dialog.dismiss();
            }
            ViewGroup tabs = home.findViewById(R.id.actvityHome_tabView);
            // Child 0 of the tab bar is the shelf tab, and the smaller count of eight waits for
            // its books.
            tabs.getChildAt(0).performClick();
            Wait.forMain(() -> AppRunner.visibleTexts(home).size() > 8, 15000);
            show(home);
        } finally {
            // The finally block stops the server even when a wait times out.
            server.stop();
        }
    }

    private static void show(Activity activity) {
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + AppRunner.visibleTexts(activity));
    }
}
