/*
 * One tick of the countdown clock. It shows the time left until the clock's end time and fires a
 * warning exactly five minutes before. It then posts the clock's tick task at the next whole
 * uptime second. Once the clock is detached, a tick returns at once and posts nothing.
 */
package unnamed;

import android.os.SystemClock;

import com.zaltetec.reader.widget.view.CustomDigitalClock;

public class CountdownClockRunnable implements Runnable {
    final CustomDigitalClock clock;
    public CountdownClockRunnable(CustomDigitalClock clock) {
        super();
        this.clock = clock;
    }
    @Override
    public void run() {
        if (CustomDigitalClock.isDetached(clock)) {
            return;
        }
        final long time = System.currentTimeMillis();
        // The comparison is in whole seconds, so the warning fires only on the tick whose second
        // equals the end second minus 300.
        if (time / 1000 == CustomDigitalClock.getEndTime(clock) / 1000 - 5 * 60) {
            CustomDigitalClock.getClockListener(clock).remainFiveMinutes();
        }
        // distanceTime is a static field shared by all clocks; e.g. 90500 ms left becomes 90 after
        // the division.
        CustomDigitalClock.distanceTime = CustomDigitalClock.getEndTime(clock) - time;
        CustomDigitalClock.distanceTime /= 1000;
        // At zero or below, the display is pinned to 00:00:00 and the clock's detach handling is
        // called directly.
        if (CustomDigitalClock.distanceTime == 0) {
            clock.setText("00:00:00");
            clock.onDetachedFromWindow();
        } else if (CustomDigitalClock.distanceTime < 0) {
            clock.setText("00:00:00");
            clock.onDetachedFromWindow();
        } else {
            clock.setText(CustomDigitalClock.dealTime(CustomDigitalClock.distanceTime));
        }
        clock.invalidate();
        final long now = SystemClock.uptimeMillis();
        // Rounds up to the next whole second: now 12345 gives 13000, and an exact 13000 gives
        // 14000.
        final long next = now + (1000 - now % 1000);
        CustomDigitalClock.getClockHandler(clock).postAtTime(CustomDigitalClock.getTickTask(clock), next);
    }
}
