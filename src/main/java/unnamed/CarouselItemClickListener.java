/*
 * Click listener bound to one carousel item's bean; it forwards that bean to the carousel's
 * item-click listener.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.widget.view.CarouselViewPager;

public class CarouselItemClickListener implements View.OnClickListener {
    final CarouselViewPager     pager;
    final BookItemBean bean;

    public CarouselItemClickListener(CarouselViewPager pager, BookItemBean bean) {
        this.pager = pager;
        this.bean = bean;
    }

    @Override
    public void onClick(View arg0) {
        // With no listener set on the carousel, clicks are ignored.
        if (CarouselViewPager.getClickListener(pager) != null) {
            CarouselViewPager.getClickListener(pager).onItemClick(bean);
        }
    }
}
