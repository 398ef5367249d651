/*
 * Creates each child TextView for the title TextSwitcher by inflating the shelf_switcher_text
 * layout with the creater's context.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.home.views.ShelfViewCreater;
import com.zaltetec.reader.util.DensityUtil;

public class ShelfViewCreaterViewFactory implements ViewSwitcher.ViewFactory {
    final ShelfViewCreater creater;

    public ShelfViewCreaterViewFactory(ShelfViewCreater creater) {
        this.creater = creater;
    }

    @Override
    public View makeView() {
        // The layout is inflated without a parent, so the layout parameters of its root are not
        // applied.
        TextView t = (TextView) LayoutInflater.from(ShelfViewCreater.contextOf(creater)).inflate(R.layout.shelf_switcher_text, null);
        // A minimum height of 40 dp is converted to pixels with DensityUtil, so the text rows are
        // the same height on any screen density.
        t.setMinimumHeight(DensityUtil.dip2px(ShelfViewCreater.contextOf(creater), 40.0F));
        return t;
    }
}
