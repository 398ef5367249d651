/*
 * Fills each banner page by loading the model's icon URL into the page view with Glide. It uses
 * the context obtained from the shelf adapter.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.adapter.ShelfArrayAdapterNew;

public class ShelfBannerAdapter implements BGABanner.Adapter {
    final ShelfArrayAdapterNew adapter;

    public ShelfBannerAdapter(ShelfArrayAdapterNew adapter) {
        this.adapter = adapter;
    }

    @Override
    public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
        BookItemBean bookItem = (BookItemBean) model;
        // The model must be a BookItemBean and the item view an ImageView, or the casts throw.
        Glide.with(ShelfArrayAdapterNew.contextFrom(adapter)).load(bookItem.getIconUrl()).into((ImageView) itemView);
    }
}
