/*
 * Content observer that makes the digital clock refresh its time format whenever the observed
 * content changes.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.zaltetec.reader.widget.view.CustomDigitalClock;

public class ClockContentObserver extends ContentObserver {
    final CustomDigitalClock mClock;

    public ClockContentObserver(CustomDigitalClock clock) {
        // new Handler() binds to the constructing thread's Looper, so onChange is delivered on
        // that thread.
        super(new Handler());
        mClock = clock;
    }

    @Override
    public void onChange(boolean selfChange) {
        CustomDigitalClock.refreshTimeFormat(mClock);
    }
}
