/*
 * Click handler that finishes the activity hosting the book library fragment, which closes the
 * whole screen rather than only the fragment.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.bookLibrary.BookLibraryFragment;

public class BookLibraryBackListener implements View.OnClickListener{
    private final BookLibraryFragment fragment;

    public BookLibraryBackListener(BookLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
