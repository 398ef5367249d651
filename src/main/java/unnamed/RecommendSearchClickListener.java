/*
 * Starts the book search activity from the recommendation web fragment, building the intent with
 * the fragment's host activity as its context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zaltetec.reader.business.booksearch.SearchBookActivity;
import com.zaltetec.reader.business.home.fragment.RecommendWebFragment;

public class RecommendSearchClickListener implements View.OnClickListener {
    final RecommendWebFragment fragment;

    public RecommendSearchClickListener(RecommendWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(),
                SearchBookActivity.class));
    }
}
