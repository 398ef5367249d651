package unnamed;

import android.os.CountDownTimer;
import android.view.View;

import com.zaltetec.reader.business.ADActivity;

/**
 * "Skip" on the start-up ad: stops the countdown and goes home at once.
 */
public class SkipClickListener implements View.OnClickListener {
    final ADActivity activity;

    public SkipClickListener(ADActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancelled first, so the timer cannot open the home screen a second time.
        CountDownTimer timer = ADActivity.getCountDownTimer(activity);
        if (timer != null) {
            timer.cancel();
        }
        ADActivity.jumpToHome(activity);
        activity.finish();
    }
}
