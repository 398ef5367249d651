/*
 * Fades a view of the book detail fragment as its scroll view moves, and makes it stop taking
 * clicks once it is fully transparent.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.bookdetail.BookDetailFragment;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.widget.OScrollView;

public class BookDetailScrollListener implements OScrollView.ScrollViewListener {
    final View view;
    final BookDetailFragment fragment;

    public BookDetailScrollListener(BookDetailFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
        LogUtil.logd("BookDetailFragment", "y=" + y);
        // Fade the view out over the first 300px of scrolling
        if (y < 300) {
            // Linear fade: y = 150 gives 1 - 0.5 = 0.5, and y = 299 gives about 0.003, so the view
            // is still clickable.
            float alpha = 1.0f - y / 300.0f;
            view.setAlpha(alpha);
            if (alpha == 0) {
                view.setClickable(false);
            } else {
                view.setClickable(true);
            }
        } else {
            // From 300 onward the view stays fully transparent and ignores clicks.
            view.setAlpha(0);
            view.setClickable(false);
        }
    }
}
