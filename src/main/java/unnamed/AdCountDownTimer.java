/*
 * Counts down the ad's display time; when time runs out and the paused flag is unset (the ad was
 * not tapped), it sends the user home and finishes the ad activity.
 */
package unnamed;

import android.os.CountDownTimer;

import com.zaltetec.reader.business.ADActivity;

public class AdCountDownTimer extends CountDownTimer {
    final ADActivity activity;
    public AdCountDownTimer(ADActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (!ADActivity.isAdPaused(activity)) {
            ADActivity.jumpToHome(activity);
            activity.finish();
        }
    }
}
