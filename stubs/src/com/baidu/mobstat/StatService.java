// Stand-in for the Baidu Mobstat SDK's StatService: page and event statistics. Nothing is recorded
// or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private StatService() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
    }
}
