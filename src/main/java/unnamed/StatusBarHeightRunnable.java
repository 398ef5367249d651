/*
 * Measures the status bar height, trying getStatusBarHeight_2 first and falling back to
 * getStatusBarHeight_1 when it returns 0, then stores the result in the application and in saved
 * config.
 */
package unnamed;

import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.home.HomeActivity;
import com.zaltetec.reader.model.service.ConfigService;

public class StatusBarHeightRunnable implements Runnable {
    final HomeActivity activity;

    public StatusBarHeightRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int statusBarHeight1 = activity.getStatusBarHeight_2();
        // A result of 0 from the first method triggers the fallback.
        if (statusBarHeight1 == 0) {
            statusBarHeight1 = activity.getStatusBarHeight_1();
        }

        ReaderApplication.getInstance().setStatusBarHeight(statusBarHeight1);
        ConfigService.saveValue("config_status_bar_height", statusBarHeight1);
    }
}
