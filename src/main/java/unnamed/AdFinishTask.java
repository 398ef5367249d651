/*
 * Runnable that, when run, sends the user from the ad activity to home and then finishes that
 * activity.
 */
package unnamed;

import com.zaltetec.reader.business.ADActivity;

public class AdFinishTask implements Runnable{
    final ADActivity activity;

    public AdFinishTask(ADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ADActivity.jumpToHome(activity);
        activity.finish();
    }
}
