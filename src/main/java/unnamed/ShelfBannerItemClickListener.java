/*
 * Forwards a click on a banner page to the adapter's book click listener and ignores the click
 * when no listener is set.
 */
package unnamed;

import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.adapter.ShelfArrayAdapterNew;

import java.util.List;

public class ShelfBannerItemClickListener implements BGABanner.Delegate {
    final ShelfArrayAdapterNew adapter;
    final List books;

    public ShelfBannerItemClickListener(ShelfArrayAdapterNew adapter, List books) {
        this.adapter = adapter;
        this.books = books;
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
        if (ShelfArrayAdapterNew.getClickListener(adapter) != null) {
            // The book is taken from the captured list by position rather than from the model
            // argument, so the list must be in the same order as the banner's data.
            ShelfArrayAdapterNew.getClickListener(adapter).onBookItemClick((BookItemBean) books.get(position));
        }
    }
}
