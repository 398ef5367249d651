package com.zaltetec.reader.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.ServerTest;
import com.zaltetec.reader.Wait;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;


/** The stand-in server for a test, and the steps the book-detail tests share. */
abstract class ServerCase extends ServerTest {
    /** Seeded users (stubs/server/data/users.json): 500 points, not VIP; 5 points. */
    static final int READER = 1001;
    static final int POOR = 1002;


    @Before
    public void setUp() throws Exception {
        AppRunner.bindServices();
    }

    /** Signs the user in as the login screen does: a server session kept in the app's settings. */
    void login(int userId) throws Exception {
        AppRunner.login(server, userId);
    }

    /** Signs the user in on the server only, and returns the session. */
    String session(int userId) {
        return server.store().login(userId);
    }

    /** A form POST straight to the server, as another client would send it; returns the reply. */
    String post(String path, String... params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    String get(String path) throws IOException {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static Intent intent(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return intent;
    }

    static void waitFor(Activity activity, String text) {
        Wait.forMain(() -> AppRunner.visibleTexts(activity).contains(text), 10000);
    }

    /** The popup window shown last, once it shows. */
    static View popup() {
        Wait.forMain(() -> latestPopup() != null && latestPopup().isShowing(), 10000);
        return latestPopup().getContentView();
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The activity the screen started last (class and extras), without starting it. */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
