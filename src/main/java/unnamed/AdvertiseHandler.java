/*
 * Handler that moves the pager's inner ViewPager to the page given by each message code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zaltetec.reader.widget.view.AdvertiseViewPager;

public class AdvertiseHandler extends Handler {

    final AdvertiseViewPager pager;

    public AdvertiseHandler(AdvertiseViewPager pager2) {
        pager = pager2;
    }

    @Override
    public void handleMessage(Message msg) {
        // The position in msg.what can exceed the view count, so it is wrapped; e.g. what 7 with 3
        // views selects item 1.
        AdvertiseViewPager.getViewPager(pager).setCurrentItem(
                msg.what % AdvertiseViewPager.getViews(pager).size());
        super.handleMessage(msg);
    }
}
