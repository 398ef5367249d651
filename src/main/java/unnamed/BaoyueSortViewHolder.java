/*
 * Holds the icon, name and count views of one row for BaoyueSortArrayListAdapter, so a reused row
 * is refilled without looking its views up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetec.reader.business.bookbaoyue.BaoyueSortArrayListAdapter;

public class BaoyueSortViewHolder {
    final BaoyueSortArrayListAdapter outerAdapter;

    public BaoyueSortViewHolder(BaoyueSortArrayListAdapter outerAdapter) {
        this.outerAdapter = outerAdapter;
    }

    public ImageView iconView;
    public TextView nameView;
    public TextView countView;
}
