/*
 * Starts the book search activity from the find fragment, using the fragment's host activity as
 * the intent's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zaltetec.reader.business.booksearch.SearchBookActivity;
import com.zaltetec.reader.business.home.fragment.FindFragment;

public class FindSearchClickListener implements View.OnClickListener {
    final FindFragment fragment;

    public FindSearchClickListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(),
                SearchBookActivity.class));
    }
}
