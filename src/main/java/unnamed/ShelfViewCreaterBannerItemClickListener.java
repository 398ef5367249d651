/*
 * Reports a banner page click as a book click on the creater's listener.
 */
package unnamed;

import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.zaltetec.reader.business.home.views.ShelfViewCreater;

public class ShelfViewCreaterBannerItemClickListener implements BGABanner.Delegate {
    final ShelfViewCreater creater;

    public ShelfViewCreaterBannerItemClickListener(ShelfViewCreater creater) {
        this.creater = creater;
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
        if (ShelfViewCreater.clickListenerOf(creater) != null) {
            // The banner's model argument is ignored; the book is taken from the creater's list by
            // position, so that list must match the banner's data order.
            ShelfViewCreater.clickListenerOf(creater).onBookItemClick(ShelfViewCreater.bookListOf(creater).get(position));
        }
    }
}
