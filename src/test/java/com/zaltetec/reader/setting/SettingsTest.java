/*
 * Robolectric tests that drive the settings screen, the config list and the home screen's mine tab
 * against the stub server that ServerTest provides. They check toasts, dialogs, started intents
 * and stored preferences. click drains the main looper after each tap, so anything the handler
 * posts has run before the asserts. cacheSomething puts a real cache entry on disk for the size
 * and clear checks. installVersion changes the versionCode the package manager reports, which
 * decides whether the version check offers an update.
 */
package com.zaltetec.reader.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.ServerTest;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.common.WebActivity;
import com.zaltetec.reader.business.feedback.FeedbackActivity;
import com.zaltetec.reader.business.followus.FollowUsActivity;
import com.zaltetec.reader.business.home.EnergyDetailActivity;
import com.zaltetec.reader.business.home.HomeActivity;
import com.zaltetec.reader.business.setting.ConfigActivity;
import com.zaltetec.reader.business.setting.SettingActivity;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.model.service.ConfigService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** Settings (clear the cache, help and feedback pages, version check, push toggle) and the mine tab's entries. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static void click(View v) {
        v.performClick();
        // Idling runs every task queued on the main looper, so toasts, dialogs and activity starts
        // posted by the click handler exist when the test looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Caches a reply the way the app does, and waits until it is on disk. */
    private static void cacheSomething() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 400; i++) text.append("缓存的接口内容");
        StringHelper.saveCacheString(text.toString(), "/1/book/101/chapter");
        // The file is created before its text is written: wait for the text itself.
        Wait.forMain(() -> text.toString().equals(StringHelper.loadCacheString("/1/book/101/chapter")), 10000);
    }

    /** Makes the installed app as new as the server's newest version. */
    private static void installVersion(int code) {
        // The shadow package manager's mutable PackageInfo is edited in place, so the app sees the
        // new versionCode the next time it asks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = code;
    }

    @Test
    public void clearTheCacheAndOpenHelpAndFeedback() {
        cacheSomething();
        Activity settings = AppRunner.start(intent(SettingActivity.class));
        TextView size = settings.findViewById(R.id.cache_size_txt);
        // A size ending in KB proves the entry written by cacheSomething is counted before the
        // clear.
        assertTrue(size.getText().toString().endsWith("KB"));
        click(settings.findViewById(R.id.clean_wrap_layout));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", size.getText().toString());
        // A null load means clearing deleted the cached reply itself, not just the size label.
        assertEquals(null, StringHelper.loadCacheString("/1/book/101/chapter"));

        click(settings.findViewById(R.id.help_wrap_layout));
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/1/gy", help.getStringExtra("loadUrl"));
        assertEquals("关于我们", help.getStringExtra("titleName"));
        click(settings.findViewById(R.id.feedback_wrap_layout));
        assertEquals(server.baseUrl() + "/1/qa", shadowOf(settings).getNextStartedActivity().getStringExtra("loadUrl"));
    }

    @Test
    public void versionCheckOffersTheNewerVersionOrSaysItIsTheNewest() {
        Activity settings = AppRunner.start(intent(SettingActivity.class));
        click(settings.findViewById(R.id.about_wrap_layout));
        // The version request answers asynchronously, so the test polls for up to ten seconds
        // until a dialog appears.
        Wait.forMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("新增每日签到与补签\n书架支持下拉刷新\n"));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download link is built from server.root(), not baseUrl(), so the APK path lies
        // outside the API prefix.
        assertEquals(server.root() + "/download/reader-1.1.0.apk", download.getDataString());

        // With versionCode 2 the installed app counts as the newest, so the same click now gives a
        // toast instead of the update dialog.
        installVersion(2);
        click(settings.findViewById(R.id.about_wrap_layout));
        Wait.forMain(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // No reply: the network-failure text, not a blank toast.
        server.stop();
        click(settings.findViewById(R.id.about_wrap_layout));
        Wait.forMain(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static View row(ListView list, int position) {
        // getChildAt indexes only the rows on screen, so the adapter position is shifted by the
        // first visible one; with first visible 0, position 2 maps to child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void settingsListKeepsThePushToggleClearsTheCacheAndChecksTheVersion() {
        cacheSomething();
        Activity config = AppRunner.start(intent(ConfigActivity.class));
        ListView list = config.findViewById(android.R.id.list);
        // Idling lets the list lay out its rows, otherwise getChildAt returns null.
        shadowOf(Looper.getMainLooper()).idle();
        ToggleButton toggle = row(list, 0).findViewById(R.id.load_image_checked);
        // Push notifications start enabled.
        assertTrue(toggle.isChecked());
        list.performItemClick(row(list, 0), 0, 0);
        assertFalse(toggle.isChecked());
        // The default true passed here means this assert fails unless false was actually stored.
        assertFalse(ConfigService.getBooleanValue("config_accept_notify", true));
        // A fresh activity instance must read the stored value back, proving the toggle survives a
        // restart.
        Activity again = AppRunner.start(intent(ConfigActivity.class));
        ListView list2 = again.findViewById(android.R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((ToggleButton) row(list2, 0).findViewById(R.id.load_image_checked)).isChecked());

        // Row 1 is the cache entry, and its size view comes from the first activity's list.
        TextView size = row(list, 1).findViewById(R.id.normal_status);
        assertNotEquals("0B", size.getText().toString());
        list.performItemClick(row(list, 1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", size.getText().toString());

        // Row 2 starts the same version check as the settings screen's about row.
        list.performItemClick(row(list, 2), 2, 2);
        Wait.forMain(() -> "版本更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 10000);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("新增每日签到与补签"));
    }

    @Test
    public void mineTabOpensEnergyFeedbackAndFollowUs() throws Exception {
        // The store issues session sd for user 1001, and the app is logged in with that same id
        // and sd, so its requests carry a session the server accepts.
        String sd = server.store().login(1001);
        ReaderApplication.getInstance().login(new JSONObject().put("userId", 1001).put("sd", sd));
        AppRunner.bindServices();
        ConfigService.saveValue("app_guide_page_showed_time", 1L);
        Activity home = AppRunner.start(intent(HomeActivity.class));
        ViewGroup tabs = home.findViewById(R.id.actvityHome_tabView);
        // Child 3 of the tab bar is the mine tab; the wait ends once its user name text is
        // visible.
        click(tabs.getChildAt(3));
        Wait.forMain(() -> AppRunner.visibleTexts(home).contains("读书人"), 10000);

        click(home.findViewById(R.id.power));
        Activity energy = AppRunner.next(home);
        assertTrue(energy instanceof EnergyDetailActivity);
        // The energy page must show 20 among its visible texts.
        assertTrue(AppRunner.visibleTexts(energy).contains("20"));
        click(home.findViewById(R.id.feedback));
        Activity feedback = AppRunner.next(home);
        assertTrue(feedback instanceof FeedbackActivity);
        assertTrue(AppRunner.visibleTexts(feedback).contains("意见反馈"));
        click(home.findViewById(R.id.followUs));
        Activity follow = AppRunner.next(home);
        assertTrue(follow instanceof FollowUsActivity);
        assertTrue(AppRunner.visibleTexts(follow).contains("关注我们"));
    }
}
