/*
 * Gson type token for ArrayList<BookSortCondition>, letting a JSON array be parsed into sort
 * conditions with the element type kept.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.zaltetec.reader.bean.BookSortCondition;
import com.zaltetec.reader.business.bookLibrary.BookLibraryFragment;

import java.util.ArrayList;

	public class BookSortConditionListType  extends TypeToken<ArrayList<BookSortCondition>> {
		final BookLibraryFragment fragment;

		public BookSortConditionListType(BookLibraryFragment fragment) {
			this.fragment = fragment;
		}
	};
