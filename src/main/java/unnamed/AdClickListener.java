/*
 * Handles a tap on the ad by stopping its countdown and passing the ad url to the activity's
 * showADWeb.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.ADActivity;

public class AdClickListener implements View.OnClickListener{
    final ADActivity activity;
    final String url;

    public AdClickListener(ADActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        //点击广告后，结束
        if (ADActivity.getCountDownTimer(this.activity) != null) {
            // AdCountDownTimer.onFinish checks this flag, so setting it keeps the timer from
            // jumping home.
            ADActivity.setAdPaused(this.activity, true);
            ADActivity.getCountDownTimer(this.activity).cancel();
        }

        activity.showADWeb(url);

    }
}
