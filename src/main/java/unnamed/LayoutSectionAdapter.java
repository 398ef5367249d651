/*
 * Builds the view for each store section according to its layout id: an icon grid (0), a book list
 * (1 and 2), a banner pager or cover grid (3), or a four-column cover grid (4). Each section has
 * its own view type, so a view is only recycled into its own position, and it is built only when
 * convertView is null. Books come from factory.getBookList. Taps go back through the factory,
 * either with the factory as item-click listener or through click listeners that open a book by
 * id. For layouts other than 0, the title is refreshed on every call.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.business.read.LayoutFactory;
import com.zaltetec.reader.business.read.LayoutFactory.BookRecyclerAdapter;
import com.zaltetec.reader.common.Constants;
import com.zaltetec.reader.widget.view.BookViewPager;

import java.util.ArrayList;
import java.util.List;

public class LayoutSectionAdapter extends ArrayAdapter<LayoutSection> {

	final LayoutFactory factory;
	private boolean visible = true;
	private int viewMode = 1;

	public LayoutSectionAdapter(final LayoutFactory factory,
			Context context, int textViewResourceId, List<LayoutSection> objects) {
		super(context, textViewResourceId, objects);
		this.factory = factory;
	}

	@Override
	public int getItemViewType(int position) {
		// Using the position as the type keeps each section's view to itself, which is why getView
		// never refills a recycled view.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The number of view types equals the number of sections, and is at least one.
		return Math.max(getCount(), 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LayoutSection section = getItem(position);
		int layoutId = section.layoutId;
		View blockView = convertView;
		if (blockView == null) {
			List<Book> books = factory.getBookList(section.books);
			// The inner list adapter is stored on the section but is only attached by layouts 0, 1
			// and 2.
			BookListAdapter adapter = new BookListAdapter(factory, factory.activity, 0, books, layoutId, section.config);
			section.adapter = adapter;
			if(layoutId == 0) {
				blockView = factory.ll.inflate(R.layout.item_icon_list, null);
				((GridView)blockView).setAdapter(adapter);
				((GridView)blockView).setOnItemClickListener(factory);
				((GridView)blockView).setTag(books);
			}
			if (layoutId == 3) {
				// Only the first section with layout 3 becomes a banner pager, and later layout-3
				// sections become cover grids.
				if (position == 0) {
					new ArrayList<Book> ();
					blockView = factory.ll.inflate(R.layout.item_book_store_banner, null);
					BookViewPager viewPager = (BookViewPager) blockView.findViewById(R.id.discip_viewPager);
					viewPager.addBooks(books);
					viewPager.setOnSingleTouchListener(new BannerTouchListener(this, books, viewPager));
				} else {
					blockView = factory.ll.inflate(R.layout.item_recycler_view, null);
					RecyclerView recyclerView=(RecyclerView) blockView.findViewById(R.id.recyclerView);
					// Passing false allows the parent to keep intercepting touch events.
					recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
					// Four columns by default, or three when the site type is XIAN_DU.
					int columns = 4;
					switch(Constants.SITE_TYPE){
						case XIAN_DU:
							columns = 3;
							break;
					}
                    recyclerView.setLayoutManager(new GridLayoutManager(factory.activity, columns));
					// R.layout.item_grid_book_cover: 网格中单本书的布局
					BookRecyclerAdapter recyclerAdapter=factory.new BookRecyclerAdapter(factory.activity, R.layout.item_grid_book_cover);
					recyclerAdapter.setOnBookClickListener(new GridBookClickListener(this));
					recyclerView.setAdapter(recyclerAdapter);
					// Tells the RecyclerView that its size does not change with the adapter's
					// contents.
					recyclerView.setHasFixedSize(true);
					recyclerAdapter.addAllBook(books);
				}
			}
			if(layoutId == 4) {
				blockView = factory.ll.inflate(R.layout.item_recycler_gridx4_view, null);
				RecyclerView recyclerView=(RecyclerView) blockView.findViewById(R.id.recyclerView);
				recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                recyclerView.setLayoutManager(new GridLayoutManager(factory.activity, 4));
				BookRecyclerAdapter recyclerAdapter=factory.new BookRecyclerAdapter(factory.activity, R.layout.item_grid_book_cover);
				// Layout 4 uses the list click listener, which opens the book the same way as the
				// grid listener.
				recyclerAdapter.setOnBookClickListener(new ListBookClickListener(this));
				recyclerView.setAdapter(recyclerAdapter);
				recyclerView.setHasFixedSize(true);
				System.out.println("ShelfLayoutAdapter.getView zxw bookList.size"+books.size());
				recyclerAdapter.addAllBook(books);
			}
			if(layoutId == 1 || layoutId == 2) {
				blockView = factory.ll.inflate(R.layout.item_book_list, null);
				ListView lvBooks = (ListView) blockView.findViewById(R.id.lv_books);
				lvBooks.setOnItemClickListener(factory);
				lvBooks.setAdapter(adapter);
				lvBooks.setTag(books);
				// Layout 2 removes the dividers between rows.
				if(layoutId == 2) {
					lvBooks.setDividerHeight(0);
					lvBooks.setDivider(null);
				}
			}
		}
		// Layout 0 shows no title, and other layouts set it only if their view contains the title
		// view.
		if(blockView != null && layoutId != 0) {
			TextView tvShelfTitle = (TextView) blockView.findViewById(R.id.tv_shelf_title);
			if(tvShelfTitle != null){
				tvShelfTitle.setText(section.title);
			}
		}
		return blockView;
	}
}
