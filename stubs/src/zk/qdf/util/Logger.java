// Stand-in for the offer-wall SDK's Logger: writes errors to the Android log.
package zk.qdf.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
