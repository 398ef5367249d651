/*
 * Opens the book search screen from a home list fragment when its view is clicked, using the
 * fragment's activity as the intent context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zaltetec.reader.business.booksearch.SearchBookActivity;
import com.zaltetec.reader.business.home.BaseHomeListFragment;

public class SearchBookClickListener implements View.OnClickListener {
    final BaseHomeListFragment fragment;

    public SearchBookClickListener(BaseHomeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SearchBookActivity.class);
        // The search activity is started through the fragment, not through its activity.
        fragment.startActivity(intent);
    }
}
