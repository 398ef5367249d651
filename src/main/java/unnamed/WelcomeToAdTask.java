/*
 * Runnable that moves from the welcome screen to the ad screen, passing along the push payload it
 * received, then finishes the welcome activity.
 */
package unnamed;

import android.content.Intent;

import com.zaltetec.reader.business.ADActivity;
import com.zaltetec.reader.business.WelcomeActivity;
import com.zaltetec.reader.push.PushModel;

public class WelcomeToAdTask implements Runnable{
    final WelcomeActivity activity;

    public WelcomeToAdTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        // The push extra is copied even when it is absent, in which case null is put under "push".
        intent.putExtra("push", (PushModel) activity.getIntent().getSerializableExtra("push"));
        intent.setClass(activity, ADActivity.class);
        activity.startActivity(intent);
        activity.finish();

    }
}
