/*
 * Click handler that passes the book detail activity to its static showShare method and ignores
 * the clicked view.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.bookdetail.BookDetailActivity;

public class BookDetailClickListener implements View.OnClickListener {
    final BookDetailActivity activity;

    public BookDetailClickListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BookDetailActivity.showShare(activity);
    }
}
