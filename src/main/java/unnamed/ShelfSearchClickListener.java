/*
 * Starts the book search activity from the shelf grid fragment, using the fragment's host activity
 * as the intent's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zaltetec.reader.business.booksearch.SearchBookActivity;
import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;

public class ShelfSearchClickListener implements View.OnClickListener {
    final ShelfFragmentGrid grid;

    public ShelfSearchClickListener(ShelfFragmentGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View view) {
        grid.startActivity(new Intent(grid.getActivity(),
                SearchBookActivity.class));
    }
}
