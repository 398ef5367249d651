/*
 * Click handler on the book detail screen that opens BookBaoYueActivity, with the fragment's host
 * activity as the intent's context and the fragment starting it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zaltetec.reader.business.bookbaoyue.BookBaoYueActivity;
import com.zaltetec.reader.business.bookdetail.BookDetailFragment;

public class BookDetailBaoyueClickListener implements View.OnClickListener {
    final BookDetailFragment fragment;

    public BookDetailBaoyueClickListener(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), BookBaoYueActivity.class));
    }
}
