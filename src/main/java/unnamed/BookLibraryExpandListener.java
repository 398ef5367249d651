/*
 * Click handler that fully expands the library fragment's app bar layout with animation, reaching
 * it through the fragment's static getAppBarLayout accessor.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.bookLibrary.BookLibraryFragment;

public class BookLibraryExpandListener implements View.OnClickListener {
    final BookLibraryFragment fragment;

    public BookLibraryExpandListener(BookLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BookLibraryFragment.getAppBarLayout(fragment).setExpanded(true, true);
    }
}
