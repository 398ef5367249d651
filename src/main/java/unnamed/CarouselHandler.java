/*
 * Handler that moves the carousel's inner ViewPager to the page given by each message code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zaltetec.reader.widget.view.CarouselViewPager;

public class CarouselHandler extends Handler {
    final CarouselViewPager     pager;

    public CarouselHandler(CarouselViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        // The position is wrapped by the page count; e.g. what 8 with 3 pages selects item 2.
        CarouselViewPager.getViewPager(pager).setCurrentItem(
                msg.what % CarouselViewPager.getPageViews(pager).size());
        super.handleMessage(msg);
    }
}
