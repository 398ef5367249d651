/*
 * Each run schedules the pager's auto-scroll task again after 3000 ms, then advances the pager's
 * position and sends that position as the message code to the pager's page handler.
 */
package unnamed;

import com.zaltetec.reader.widget.view.AdvertiseViewPager;

public class AdvertiseAutoScroller implements Runnable {
    final AdvertiseViewPager pager;

    public AdvertiseAutoScroller(AdvertiseViewPager pager2) {
        pager = pager2;
    }

    @Override
    public void run() {
        // Rescheduling comes first, so the three-second cycle continues regardless of what the
        // page handler does.
        AdvertiseViewPager.getScrollHandler(pager).postDelayed(AdvertiseViewPager.getAutoScrollRunnable(pager), 3000);
        AdvertiseViewPager.incrementPosition(pager);
        AdvertiseViewPager.getPageHandler(pager).sendEmptyMessage(AdvertiseViewPager.getPosition(pager));
    }
}
