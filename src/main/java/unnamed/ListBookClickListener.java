/*
 * Opens the book tapped in a four-column section, looking up the book opener through the owning
 * section adapter's factory.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.business.read.LayoutFactory;

class ListBookClickListener implements BookClickListener {
	final LayoutSectionAdapter adapter;
	ListBookClickListener(final LayoutSectionAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onBookClick(View view, Book book) {
		LayoutFactory.getOpenBookHolder(adapter.factory).openBook(book.bookId);
	}

}
