/*
 * Renders each sort type as a row that shows its description and icon. The row is inflated from
 * the layout id given to the constructor whenever there is no recycled view to reuse.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.home.fragment.FindFragment;
import com.zaltetec.reader.dic.EnumBookSortType;

public class BookSortArrayAdapter extends ArrayAdapter<EnumBookSortType> {
    final FindFragment fragment;
    /**
     * Layout id used both by the base adapter and for inflating rows; R.id.item_text and
     * R.id.item_icon are looked up inside this layout.
     */
    private int layoutResId;

    public BookSortArrayAdapter(FindFragment fragment, Context context, int textViewResourceId, EnumBookSortType[] objects) {
        super(context, textViewResourceId, objects);
        this.fragment = fragment;
        layoutResId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        EnumBookSortType sortType = getItem(position);
        if (result == null || sortType == null) {
            // Inflating with a null root means the layout_* attributes of the row's root element
            // are not applied.
            result = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        }
        // The text view is optional and skipped when the layout lacks it, while the icon view is
        // cast and used without a check.
        TextView txtView = (TextView) result.findViewById(R.id.item_text);
        if (txtView != null) {
            txtView.setText(sortType.getDesc());
        }
        ((ImageView) result.findViewById(R.id.item_icon)).setImageResource(sortType.getImgResouceId());
        return result;
    }

}
