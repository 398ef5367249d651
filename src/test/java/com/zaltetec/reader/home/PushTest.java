/*
 * Drives the app's push receivers under Robolectric by sending broadcasts limited to the app's
 * package and idling the main looper. It then checks what the receivers left behind: stored ids,
 * toasts, dialogs, started activities and broadcasts. The JPush test stores the registration id
 * and makes HomeActivity the top of the single running task before sending notices, then follows
 * the dialog and the tapped-notice paths. The Baidu test reports this process as the foreground
 * one, logs user 1001 in against the stub server and binds. It then uses pushUntil to keep pushing
 * until the server's queued messages have been pulled and applied. Each test runs after setUp has
 * bound the app's services.
 */
package com.zaltetec.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.ServerTest;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.home.HomeActivity;
import com.zaltetec.reader.dic.EnumServiceType;
import com.zaltetec.reader.model.domain.ServerMsg;
import com.zaltetec.reader.model.service.BookmarkService;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.model.service.ServerMsgService;
import com.zaltetec.reader.push.PushModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.Messages;

/** Push: JPush notices shown in the open screen or opened from the tray; Baidu push and the server's message queue. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTest {
    /**
     * The Robolectric application, used for every broadcast and shadow lookup here; its package
     * name limits each broadcast to this app's receivers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppRunner.bindServices();
    }

    /**
     * Limits the intent to this app, then idles the main looper so the receiver and anything it
     * posted to the main thread have run before the caller asserts.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a JPush notice carrying the alert text and the extra JSON; extra may be null, which
     * gives a notice with no extra, as the third notice in the JPush test uses.
     */
    private static Intent notice(String action, String alert, String extra) {
        Intent intent = new Intent(action);
        intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        return intent;
    }

    @Test
    public void jpushKeepsTheIdShowsNoticesInTheOpenScreenAndOpensTappedOnes() {
        // The registration id from the broadcast must end up under the jpush-registrationId config
        // key.
        broadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a"));
        assertEquals("1a0018970a", ConfigService.getStringValue("jpush-registrationId"));

        Activity home = Screens.startHome();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Setting the single running task to one whose top activity is HomeActivity makes home the
        // screen in front while the notices arrive.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, HomeActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(top));
        // Kept so later asserts can show that no new dialog appeared; if no dialog exists yet this
        // is null and the equality still holds.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        // Show type 2: a toast.
        broadcast(notice(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "《桃花源》更新了", "{\"showType\":2}"));
        assertTrue(ShadowToast.showedToast("《桃花源》更新了"));
        // Other show types, and notices without the extra, show nothing.
        broadcast(notice(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "静默", "{\"showType\":1}"));
        broadcast(notice(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "坏的", null));
        // Neither alert was toasted and the latest dialog is unchanged, so show type 1 and a
        // missing extra both show nothing.
        assertFalse(ShadowToast.showedToast("静默") || ShadowToast.showedToast("坏的"));
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        // Show type 3: a dialog whose "查看" opens the notice's link.
        broadcast(notice(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "新书上架", "{\"showType\":3,\"url\":\"ytr://book/103\"}"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("消息", shadowOf(dialog).getTitle().toString());
        assertEquals("新书上架", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(103, Screens.started(home, BookDetailActivity.class).getIntExtra("bookId", 0));

        // A tapped notice opens home, which routes its link half a second later.
        broadcast(notice(JPushInterface.ACTION_NOTIFICATION_OPENED, "限时免费", "{\"showType\":2,\"url\":\"ytr://book/101\"}"));
        // A tapped notice starts its activity from the application, not from home, so the intent
        // is read off the application's shadow.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("push", open.getStringExtra("from"));
        assertEquals("限时免费", ((PushModel) open.getSerializableExtra("push")).getMessage());
        // Starting the intent runs home with the push extra; it opens nothing at once.
        Activity opened = AppRunner.start(open);
        assertNull(shadowOf(opened).getNextStartedActivity());
        // Advancing the main looper's clock by 500 ms runs the delayed routing, which opens book
        // 101 from the new home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(101, Screens.started(opened, BookDetailActivity.class).getIntExtra("bookId", 0));
    }

    /**
     * Baidu broadcasts start with only an action; each caller adds its extras.
     */
    private static Intent baidu(String action) {
        return new Intent(action);
    }

    /** Pushes a notice until the condition holds: a notice that comes while a fetch is under way fetches nothing. */
    private void pushUntil(java.util.function.BooleanSupplier done) {
        // Up to 20 rounds: each pushes an empty message and waits up to a second on the main
        // thread for the condition. A timeout there throws AssertionError, which is caught so the
        // next round pushes again; this covers a push that lands while a fetch is still running.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            broadcast(baidu(FrontiaPushMessageReceiver.ACTION_MESSAGE).putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, "{}"));
            try {
                Wait.forMain(done, 1000);
            } catch (AssertionError notYet) {
                // the next notice
            }
        }
        // After the rounds the condition must hold, so 20 rounds without success fail the test
        // here.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void baiduPushBindsAndEachMessagePullsTheServersQueue() throws Exception {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Reports this package and pid as the only running process, at IMPORTANCE_FOREGROUND.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        // Logs user 1001 in; the bookmark and messages queued on the server below are for that
        // user id.
        AppRunner.login(server, 1001);

        // A bind result carries the user and channel ids; the receiver stores both in config and
        // sets bind_flag in the default shared preferences.
        broadcast(baidu(FrontiaPushMessageReceiver.ACTION_RECEIVE)
                .putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, FrontiaPushMessageReceiver.METHOD_BIND)
                .putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, "706135")
                .putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, "4205"));
        assertEquals("706135", ConfigService.getStringValue("bd-userId"));
        assertEquals("4205", ConfigService.getStringValue("bd-channelId"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("bind_flag", false));

        // Reading progress saved on another device.
        server.store().messages.bookmark(1001, 101, 10103);
        // Pushes until the bookmark for book 101 exists locally; its chapter must be the 10103 the
        // server queued.
        pushUntil(() -> BookmarkService.getBookmark(101) != null);
        assertEquals(10103, BookmarkService.getBookmark(101).getChapterId());
        // Handling the first batch stores its version, 1.
        assertEquals(1, ConfigService.getIntValue("config_key_version"));
        // The local message list must empty once the handled messages are processed.
        Wait.forMain(() -> ServerMsgService.list(5).isEmpty(), 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After another 500 ms of looper time, the first service-check broadcast sent must carry
        // the RESTART type.
        Intent check = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> ReaderApplication.ACTION_SERVICE_CHECK.equals(i.getAction())).findFirst().orElse(null);
        assertNotNull(check);
        assertEquals(EnumServiceType.RESTART, check.getSerializableExtra("type"));

        // No batch waiting: the version stays. A message of a type the app doesn't know is dropped.
        broadcast(baidu(FrontiaPushMessageReceiver.ACTION_MESSAGE).putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, "{}"));
        // Screens.drain gives the empty push's fetch half a second of wall clock; with no batch on
        // the server the version must stay 1.
        Screens.drain();
        assertEquals(1, ConfigService.getIntValue("config_key_version"));
        // A message of type 99 still makes a batch: the version moves to 2, the message is
        // dropped, and the user stays logged in.
        server.store().messages.send(1001, 99, Json.obj("bookId", 101));
        pushUntil(() -> ConfigService.getIntValue("config_key_version") == 2);
        Wait.forMain(() -> ServerMsgService.list(5).isEmpty(), 5000);
        assertTrue(ReaderApplication.getInstance().userIsLogin());

        // A backlog of stored messages drains five at a time off the main thread: the reply is
        // handled and its version kept while batches still wait.
        List<ServerMsg> backlog = new ArrayList<>();
        // Sixty messages, ids 1000 to 1059, all of type 99, are put straight into the local store.
        for (int id = 1000; id < 1060; id++) {
            ServerMsg msg = new ServerMsg();
            msg.setId(id);
            msg.setType(99);
            msg.setContent("{}");
            backlog.add(msg);
        }
        ServerMsgService.add(backlog);
        server.store().messages.send(1001, 99, Json.obj("bookId", 101));
        // With the backlog waiting, a new push still stores version 3. The local list is not empty
        // yet, and it then drains within 20 seconds at five per batch, twelve batches for sixty
        // messages.
        pushUntil(() -> ConfigService.getIntValue("config_key_version") == 3);
        assertFalse(ServerMsgService.list(5).isEmpty());
        Wait.forMain(() -> ServerMsgService.list(5).isEmpty(), 20000);

        // "Stop connecting": the session ends, /userinfo fails, the app logs out and reloads the shelf.
        server.store().messages.send(1001, Messages.LOGOUT, Json.obj());
        // Messages.LOGOUT ends the session on the server; pushing continues until the app reports
        // no logged-in user.
        pushUntil(() -> !ReaderApplication.getInstance().userIsLogin());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.logout_tip)));
        // reduce keeps the last xiandu_local_notify broadcast sent, and its type must be 2.
        Intent reload = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "xiandu_local_notify".equals(i.getAction())).reduce((a, b) -> b).orElse(null);
        assertEquals(2, reload.getIntExtra("type", 0));
    }
}
