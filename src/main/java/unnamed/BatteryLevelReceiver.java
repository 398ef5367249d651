/*
 * Broadcast receiver that reads the battery level from the intent and passes it to the reading
 * fragment's setPageNumber. If the EXTRA_LEVEL extra is missing, 0 is passed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.zaltetec.reader.business.read.ReadFragment;

public class BatteryLevelReceiver extends android.content.BroadcastReceiver {

    final ReadFragment fragment;

    public BatteryLevelReceiver(ReadFragment fragment){
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        ReadFragment.setPageNumber(this.fragment, level);
    }
}
