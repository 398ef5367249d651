/*
 * Fills each BGABanner page by loading the book's icon URL into the page view with Glide.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.views.ShelfViewCreater;

public class ShelfViewCreaterBannerAdapter implements BGABanner.Adapter {
    final ShelfViewCreater creater;

    public ShelfViewCreaterBannerAdapter(ShelfViewCreater creater) {
        this.creater = creater;
    }

    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
        // The model must be a BookItemBean and the view an ImageView, or the casts throw
        // ClassCastException. The Glide request is tied to the creater's context.
        Glide.with(ShelfViewCreater.contextOf(creater)).load(((BookItemBean) model).getIconUrl()).into((ImageView) view);
    }
}
