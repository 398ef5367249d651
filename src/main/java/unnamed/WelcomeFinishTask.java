/*
 * Runnable that leaves the welcome screen: it opens home, then finishes the welcome activity so
 * that back does not return to it.
 */
package unnamed;

import com.zaltetec.reader.business.WelcomeActivity;

public class WelcomeFinishTask implements Runnable {
    final WelcomeActivity activity;

    public WelcomeFinishTask(WelcomeActivity activity) {
        this.activity = activity;

    }

    @Override
    public void run() {
        WelcomeActivity.openHome(activity);
        activity.finish();
    }
}
