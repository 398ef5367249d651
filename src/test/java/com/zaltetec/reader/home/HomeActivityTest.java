/*
 * Drives the home flow under Robolectric against the stub server that ServerTest exposes as
 * server. Each test binds services, stores config values through ConfigService, launches an
 * activity, then checks the Intents it starts and the dialogs, toasts and stored values it leaves.
 * Timing matters throughout. Main-looper idling advances scheduled work such as the splash
 * countdown, while Wait.forMain polls for server replies. reader.web points at the server root for
 * each test and is cleared afterwards, which the ad-page test relies on when it fetches
 * Constants.webUrl() content.
 */
package com.zaltetec.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.ServerTest;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.business.ADActivity;
import com.zaltetec.reader.business.common.ADWebActivity;
import com.zaltetec.reader.business.common.ADWebFragment;
import com.zaltetec.reader.business.home.HomeActivity;
import com.zaltetec.reader.business.read.ReadActivity;
import com.zaltetec.reader.common.Constants;
import com.zaltetec.reader.model.service.ConfigService;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** HomeActivity's own jobs: splash ad and its page, version check, back to exit, reopening the last book. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTest {
    /**
     * The Robolectric application, used as the Context for Intents and for the cache path of the
     * splash image.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Set before any activity starts, so code reading reader.web sees the stub server's root;
        // tearDown clears it so later tests don't inherit it.
        System.setProperty("reader.web", server.root());
        AppRunner.bindServices();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("reader.web");
    }

    @Test
    public void splashAdSkipGoesHomeAndAClickOpensItsPageThenHome() {
        // Stored as the splash target; a click on the image must pass this exact string through as
        // the loadUrl extra.
        String adUrl = server.baseUrl() + "/advertisement/url?id=1&title=春季读书节";
        // Both keys are saved before ADActivity starts, so it reads them while starting up.
        ConfigService.saveValue("openADImgUrl", app.getCacheDir() + "/ad.png");
        ConfigService.saveValue("openADLoadUrl", adUrl);

        Activity ad = AppRunner.start(new Intent(app, ADActivity.class));
        // Skip ends the splash at once: home is started and the ad activity is finishing.
        ad.findViewById(R.id.ad_activity_skip_tv).performClick();
        Screens.started(ad, HomeActivity.class);
        assertTrue(ad.isFinishing());

        // Built through a controller rather than AppRunner.start, so the test can drive pause,
        // stop, restart and resume by hand.
        ActivityController<ADActivity> controller = Robolectric.buildActivity(ADActivity.class,
                new Intent(app, ADActivity.class)).setup();
        ad = controller.get();
        ad.findViewById(R.id.icon_iv).performClick();
        assertEquals(adUrl, Screens.started(ad, ADWebActivity.class).getStringExtra("loadUrl"));
        // The countdown stops while the ad's page is open; home follows a second after coming back.
        controller.pause().stop();
        // Five seconds of looper time pass while the activity is stopped; no activity may start,
        // which shows the countdown is halted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(ad).getNextStartedActivity());
        // After restart and resume, one more second of looper time is enough for home to start.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.started(ad, HomeActivity.class);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void adPageLoadsTheLandingPageOfTheAdsId() throws Exception {
        Intent intent = new Intent(app, ADWebActivity.class);
        intent.putExtra("loadUrl", server.baseUrl() + "/advertisement/url?id=1&title=春季读书节");
        Activity page = AppRunner.start(intent);
        // The page's fragment is the first in the support fragment manager, and its public webView
        // field is read directly.
        ADWebFragment fragment = (ADWebFragment) ((ADWebActivity) page).getSupportFragmentManager().getFragments().get(0);
        // The id query parameter becomes advertisementId on the Constants.webUrl() base, so for
        // id=1 the WebView loads .../advertisement/url?advertisementId=1.
        String url = Constants.webUrl() + "/advertisement/url?advertisementId=1";
        assertEquals(url, shadowOf(fragment.webView).getLastLoadedUrl());
        // The title query parameter shows up as visible text on the page.
        assertTrue(AppRunner.visibleTexts(page).contains("春季读书节"));
        // Fetches the same URL over plain HTTP to check that the stub serves that ad's landing
        // page.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>春季读书节</h1>"));
        }
    }

    @Test
    public void versionCheckOffersOrForcesTheUpdate() {
        // Installed 1, newest 2: the update is offered with its notes, one per line.
        Activity home = Screens.startHome();
        // null as previous means any update dialog counts.
        AlertDialog offered = waitForDialog(null);
        // Each note ends with a newline, including the last one.
        assertEquals("新增每日签到与补签\n书架支持下拉刷新\n修复若干问题\n",
                shadowOf(offered).getMessage().toString());
        // The positive button opens the apk through a VIEW intent, which is read once the looper
        // has run.
        offered.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.root() + "/download/reader-1.1.0.apk", download.getDataString());

        // A forced version above the installed one: the update can't be declined.
        server.store().addVersion(new Store.Version(1, 3, "2.0.0", "全新阅读页", true, "reader-2.0.0.apk"));
        home = Screens.startHome();
        // Passing the earlier dialog makes the wait skip it and hold out for the new forced one.
        AlertDialog forced = waitForDialog(offered);
        assertEquals("当前版本已不可用，请升级新版本。\n", shadowOf(forced).getMessage().toString());
        // Declining a forced update sends the user to the launcher, so the started intent carries
        // CATEGORY_HOME.
        forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.CATEGORY_HOME, shadowOf(home).getNextStartedActivity().getCategories().iterator().next());
        // This path resets the stored check time to 0.
        assertEquals(0L, ConfigService.getLongValue("config_get_version_time"));

        // The newest version installed: no dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 3;
        ConfigService.saveValue("config_get_version_time", 1L); // each reply stamps its time here
        Screens.startHome();
        // The stamp moving off 1 shows that a reply was handled; the latest dialog is still the
        // forced one, so no new dialog appeared.
        Wait.forMain(() -> ConfigService.getLongValue("config_get_version_time") != 1L, 10000);
        assertEquals(forced, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Polls the main thread for up to 10 s until the latest dialog is non-null and not previous.
     * It then checks that the title is the update_now string. Identity against previous is how a
     * fresh dialog is told apart from one left over from an earlier start.
     */
    private static AlertDialog waitForDialog(AlertDialog previous) {
        Wait.forMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != previous, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(previous, dialog);
        assertEquals(app().getString(R.string.update_now), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /**
     * Static accessor, because waitForDialog is static and can't read the instance field app.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void backOnceShowsTheTipAndABackDuringABookLoadCancelsIt() {
        Activity home = Screens.startHome();
        // Waits for recommend content, so home has finished its first load before keys are sent.
        Wait.forMain(() -> AppRunner.visibleTexts(home).contains("主编力荐"), 10000);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        ShadowToast.reset();
        // onKeyDown returns true: the key is consumed, and a first back only shows the exit tip.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        assertFalse(home.isFinishing());
        // Past the two-second interval (of the wall clock) the tip shows again instead of exiting.
        try {
            // 2100 ms clears the two-second window with 100 ms to spare.
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowToast.reset();
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        assertFalse(home.isFinishing());

        // A book opening from the recommend tab: back cancels it, no tip, and its reply is dropped.
        Screens.clickRow(home, "论语选读");
        ShadowToast.reset();
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(ShadowToast.showedToast("再按一次退出程序"));
        // Two seconds of looper time, then a wait on the main thread, give a dropped reply the
        // chance to start something; nothing may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Wait.forMain(() -> true, 1000);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void afterAnAbnormalExitTheLastBookReopens() {
        // openRead true stands for a session that didn't close normally; startup clears it at
        // once, as the next assertion shows.
        ConfigService.saveValue("openRead", true);
        ConfigService.saveValue("lastBookId", 101);
        ConfigService.saveValue("lastBookName", "桃花源");
        Activity home = Screens.startHome();
        assertFalse(ConfigService.getBooleanValue("openRead"));
        // Polls until the head of the started queue is an intent that isn't ACTION_VIEW.
        Wait.forMain(() -> shadowOf(home).peekNextStartedActivity() != null
                && !Intent.ACTION_VIEW.equals(shadowOf(home).peekNextStartedActivity().getAction()), 10000);
        Intent read = Screens.started(home, ReadActivity.class);
        assertEquals(101, read.getIntExtra("bookId", 0));
        // The reopened book starts at chapter 10101, position 0; -1 as the default makes a missing
        // position extra fail.
        assertEquals(10101, read.getIntExtra("chapterId", 0));
        assertEquals(0, read.getIntExtra("position", -1));
        assertEquals("桃花源", read.getStringExtra("bookName"));

        // A book the server doesn't have: the load fails with a tip, and nothing opens.
        ConfigService.saveValue("openRead", true);
        // lastBookName keeps its earlier value; only the id changes.
        ConfigService.saveValue("lastBookId", 999);
        Activity again = Screens.startHome();
        // Waits for the failure toast rather than a fixed delay.
        Wait.forMain(() -> "加载失败，请检查网络...".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
