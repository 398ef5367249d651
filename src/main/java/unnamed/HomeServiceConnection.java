/*
 * Binds the home activity to the shelf-check service: on connect it stores the returned binder in
 * the activity and starts checking, and on disconnect it stops checking through that stored
 * binder.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zaltetec.reader.business.home.HomeActivity;
import com.zaltetec.reader.service.ShelfCheckService.CheckBinder;
import com.zaltetec.reader.util.LogUtil;

public class HomeServiceConnection implements ServiceConnection {
    final HomeActivity activity;

    public HomeServiceConnection(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtil.logi("HomeActivity", "onServiceDisconnected");
        HomeActivity.getCheckBinder(activity).stopCheck();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtil.logi("HomeActivity", "onServiceConnected");
        // The binder is stored before startCheck is called, so code that later reads it from the
        // activity, such as the broadcast receiver, finds it.
        HomeActivity.setCheckBinder(activity, (CheckBinder) service);
        HomeActivity.getCheckBinder(activity).startCheck();
    }
}
