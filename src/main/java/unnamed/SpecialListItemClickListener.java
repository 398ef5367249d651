/*
 * Opens BookSpecialActivity for a tapped row of the special list, reading the row's
 * BookSpecialItem through the adapter and passing a load path and the title as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltetec.reader.business.bookspecial.BookSpecialActivity;
import com.zaltetec.reader.business.bookspecial.BookSpecialListActivityFragment;

public class SpecialListItemClickListener implements AdapterView.OnItemClickListener {
    final BookSpecialListActivityFragment fragment;

    public SpecialListItemClickListener(BookSpecialListActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition asks the adapter for the item, and every item must be a
        // BookSpecialItem or the cast throws.
        final BookSpecialItem item = (BookSpecialItem)parent.getItemAtPosition(position);
        Intent intent = new Intent(fragment.getActivity(), BookSpecialActivity.class);
        // loadUrl is a relative path ending in item.size, e.g. size 12 gives "/2/special/12";
        // the title is passed through unchanged as titleName.
        intent.putExtra("loadUrl", "/2/special/" + item.size);
        intent.putExtra("titleName", item.title);
        fragment.startActivity(intent);
    }
}
