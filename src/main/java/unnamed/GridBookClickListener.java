/*
 * Opens the book tapped in a cover grid, looking up the book opener through the owning section
 * adapter's factory.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.business.read.LayoutFactory;

class GridBookClickListener implements BookClickListener {
	final LayoutSectionAdapter adapter;
	GridBookClickListener(final LayoutSectionAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onBookClick(View view, Book book) {
		LayoutFactory.getOpenBookHolder(adapter.factory).openBook(book.bookId);
	}
}
