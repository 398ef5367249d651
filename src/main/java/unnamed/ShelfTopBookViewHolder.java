/*
 * Holds the cover ImageView for one item of ShelfTopBookArrayAdapter, plus a reference to that
 * adapter.
 */
package unnamed;

import android.widget.ImageView;

import com.zaltetec.reader.business.home.shelf.ShelfTopBookArrayAdapter;

public class ShelfTopBookViewHolder {
    final ShelfTopBookArrayAdapter adapter;

    public ImageView coverView;

    public ShelfTopBookViewHolder(ShelfTopBookArrayAdapter adapter) {
        this.adapter = adapter;
    }
}
