/*
 * Deferred task that routes the home activity to a push message's URL; the URL is read when the
 * task runs, not when it is built.
 */
package unnamed;

import com.zaltetec.reader.business.home.HomeActivity;
import com.zaltetec.reader.push.PushModel;
import com.zaltetec.reader.util.UrlRouter;

public class HomePushRouteRunnable implements Runnable {
    final HomeActivity activity;
    final PushModel model;

    public HomePushRouteRunnable(HomeActivity activity, PushModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void run() {
        UrlRouter.route(activity, model.getUrl());
    }
}
