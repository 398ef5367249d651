/*
 * Keeps one row's title, subtitle and detail text views for BaoyueArrayListAdapter, so a recycled
 * row can be refilled without finding its views again.
 */
package unnamed;

import android.widget.TextView;

import com.zaltetec.reader.business.bookbaoyue.BaoyueArrayListAdapter;

public class BaoyueViewHolder {
    final BaoyueArrayListAdapter outerAdapter;

    public BaoyueViewHolder(BaoyueArrayListAdapter outerAdapter) {
        this.outerAdapter = outerAdapter;
    }

    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;
}
