/*
 * Opens the book behind a tapped library row: the adapter item at that position is read as a
 * BookItemBean and its id is passed to the fragment's openBook.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.bookLibrary.BookLibraryFragment;

public class BookLibraryItemClickListener implements AdapterView.OnItemClickListener {
    final BookLibraryFragment fragment;

    public BookLibraryItemClickListener(BookLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every adapter item must be a BookItemBean, or the cast throws ClassCastException.
        int bookId = ((BookItemBean) parent.getAdapter().getItem(position)).getId();
        fragment.openBook(bookId);
    }
}
