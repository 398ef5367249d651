/*
 * Turns broadcasts that carry an EnumServiceType "type" extra into commands on the home activity's
 * shelf-check binder. While the service is not yet bound, it only logs and does nothing else.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltetec.reader.business.home.HomeActivity;
import com.zaltetec.reader.dic.EnumServiceType;
import com.zaltetec.reader.service.ShelfCheckService.CheckBinder;
import com.zaltetec.reader.util.LogUtil;

public class ShelfCheckBroadcastReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    public ShelfCheckBroadcastReceiver(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logd("HomeActivity", intent.toString());
        intent.getSerializableExtra("type");

        EnumServiceType type = (EnumServiceType) intent.getSerializableExtra("type");
        CheckBinder checkBinder = HomeActivity.getCheckBinder(activity);
        // The binder stays null until the service connection stores it, so broadcasts that arrive
        // earlier are dropped.
        if (checkBinder == null) {
            LogUtil.logd("HomeActivity", "后台service还没有绑定");
        } else {
            switch (type) {
                // START falls through to RESTART, so both restart the check; STOP halts it, and
                // any other type is ignored.
                case START:
                case RESTART:
                    checkBinder.restartCheck();
                    break;
                case STOP:
                    checkBinder.stopCheck();
                    break;
                default:
                    break;
            }
        }
    }
}
