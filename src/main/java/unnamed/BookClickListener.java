/*
 * Callback for a tap on one book, given the tapped view and its book.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.bean.Book;

public interface  BookClickListener {
	void onBookClick(View view, Book book);
}
