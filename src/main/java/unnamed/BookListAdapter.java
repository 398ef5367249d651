/*
 * Renders a list of books in display modes 0 to 4, where the mode chooses both the row layout to
 * inflate and the fields to fill. Rows are inflated with the factory's inflater, and their child
 * views are cached in a holder stored as the view's tag. A recycled row reuses that holder. Mode 2
 * gives the first row its own layout and view type, so that row is never recycled into a later
 * position. Every row whose layout has a cover view loads the small icon through the shared image
 * loader.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.business.read.LayoutFactory;
import com.zaltetec.reader.util.StringUtil;

import java.util.List;

import org.json.JSONObject;

public class BookListAdapter extends ArrayAdapter<Book> {
	final LayoutFactory factory;
	/**
	 * Stays 0 (icon only) when the four-argument constructor is used.
	 */
	private int displayMode;
	private int firstLayout = R.layout.item_first_style;
	private int otherLayout = R.layout.item_other_style;
	private int iconLayout = R.layout.item_icon_only;
	private int compactLayout = R.layout.item_book_list_detail;
	public JSONObject jsonConfig;

	public BookListAdapter(final LayoutFactory factory, Context context,
			int textViewResourceId, List<Book> objects) {
		super(context, textViewResourceId, objects);
		this.factory = factory;
	}

	public BookListAdapter(final LayoutFactory factory,Context context, int textViewResourceId,
			List<Book> objects, int displayMode, JSONObject config) {
		this(factory, context, textViewResourceId, objects);
		this.displayMode = displayMode;
		this.jsonConfig = config;
	}

	@Override
	public int getItemViewType(int position) {
		// Mode 2 uses two view types, 0 for the first row and 1 for the rest, so the first row's
		// layout is only ever handed back for position 0.
		if(displayMode == 2) {
			if(position == 0) {
				return 0;
			} else {
				return 1;
			}
		}
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		if(displayMode == 2)
			return 2;
		return super.getViewTypeCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Book book = getItem(position);
		LayoutFactory.CacheHolder holder;
		View itemView = convertView;
		// Only a fresh row is inflated and has its children looked up, because a recycled row
		// already carries its holder in the tag.
		if (itemView == null) {
			switch (displayMode) {
			case 0:
				itemView = factory.ll.inflate(iconLayout, null);
				break;
			case 1:
				itemView = factory.ll.inflate(firstLayout, null);
				break;
			case 2: {
				if(position == 0) {
					itemView = factory.ll.inflate(firstLayout, null);
				} else {
					itemView = factory.ll.inflate(otherLayout, null);
				}
			} break;
			case 3:
			case 4:
				itemView = factory.ll.inflate(R.layout.item_book_list_detail, null);
				break;
			}
			// An id missing from the chosen layout leaves its holder field null, which is why
			// bookSort and imageView are checked before use.
			holder = new LayoutFactory.CacheHolder();
			holder.imageView = (ImageView) itemView
					.findViewById(R.id.book_cover_one);
			holder.status = (ImageView) itemView
					.findViewById(R.id.book_finish_tag_two);
			holder.bookName = (TextView) itemView
					.findViewById(R.id.book_name_one);
			holder.bookAuthor = (TextView) itemView
					.findViewById(R.id.book_author_two);
			holder.bookSort = (TextView) itemView
					.findViewById(R.id.book_sort);
			holder.updateTime = (TextView) itemView
					.findViewById(R.id.book_update_time_two);
			holder.introduce = (TextView) itemView
					.findViewById(R.id.book_introduce_two);
			itemView.setTag(holder);
		} else {
			holder = (LayoutFactory.CacheHolder) itemView.getTag();
		}

		switch (displayMode) {
		case 0:
			// In mode 0 the inflated row is itself the image view, and it loads the book's
			// imageUrl rather than a child view.
			ImageView imageView = (ImageView) itemView;
			ImageLoader.getInstance().displayImage(book.imageUrl, imageView);
			break;
		case 1:
			holder.bookName.setText(book.bookName);
			holder.introduce.setText(book.content);
			holder.bookAuthor.setText(book.authorName);
			holder.updateTime.setText(book.updateTime);
			break;
		case 2:
			// 书名含全角冒号时拆成两段显示
			if(StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")){
				System.out.println("bookName===" + book.bookName);
				// Splits at the first full-width colon only (limit 2), so "A：B：C" gives ["A",
				// "B：C"] and is shown as "A :《B：C》".
				String arr[] = book.bookName.split("\\：", 2);
				holder.bookName.setText(String.format("%s :《%s》", arr[0], arr[1]));
			} else {
				holder.bookName.setText(book.bookName);
			}
			// Only some layouts contain the sort label.
			if(holder.bookSort != null)
				holder.bookSort.setText(book.sort);
			// Only the first row, built from firstLayout, fills the intro and author and hides the
			// update time.
			if(position==0){
				holder.introduce.setText(book.content);
				holder.bookAuthor.setText(book.authorName);
				holder.updateTime.setVisibility(View.GONE);
			}
			break;
		case 3:
		case 4:
			holder.bookName.setText(book.bookName);
			holder.bookAuthor.setText(book.authorName);
			break;
		}
		// Runs after the mode-specific fill, for any layout that has a cover view.
		if(holder.imageView != null){
			ImageLoader.getInstance().displayImage(book.iconUrlSmall,
					holder.imageView);
		}

		return itemView;
	}

}
