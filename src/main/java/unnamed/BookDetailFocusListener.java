/*
 * On every focus gain or loss, invalidates the book detail fragment's pager and asks for a new
 * layout pass; neither the view nor the flag is read.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.bookdetail.BookDetailFragment;

public class BookDetailFocusListener implements View.OnFocusChangeListener {
    final BookDetailFragment fragment;

    public BookDetailFocusListener(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        fragment.pager.invalidate();
        fragment.pager.requestLayout();
    }
}
