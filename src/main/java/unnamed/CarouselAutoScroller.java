/*
 * Each run schedules the carousel's auto-scroll task again after 3000 ms, then advances the
 * position and sends it through the same carousel handler as the message code.
 */
package unnamed;

import com.zaltetec.reader.widget.view.CarouselViewPager;

public class CarouselAutoScroller implements Runnable {
    final CarouselViewPager pager;

    public CarouselAutoScroller(CarouselViewPager carouselViewPager) {
    	pager = carouselViewPager;
    }

    @Override
    public void run() {
        // The same handler both reschedules this task and receives the page message.
        CarouselViewPager.getCarouselHandler(pager).postDelayed(CarouselViewPager.getAutoScrollTask(pager), 3000);
        CarouselViewPager.getAndIncrementPosition(pager);
        CarouselViewPager.getCarouselHandler(pager).sendEmptyMessage(CarouselViewPager.getPosition(pager));
    }
}
