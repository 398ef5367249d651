/*
 * Broadcast receiver that, on every broadcast it gets, reads the fragment's current time value and
 * passes it to setPageNumber. It ignores the intent's contents.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.zaltetec.reader.business.read.ReadFragment;

public class FragmentRefreshReceiver extends android.content.BroadcastReceiver {

    final ReadFragment fragment;

    public FragmentRefreshReceiver(ReadFragment fragment){
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ReadFragment.setPageNumber(this.fragment, ReadFragment.getCurrentTime(this.fragment));
    }
}
