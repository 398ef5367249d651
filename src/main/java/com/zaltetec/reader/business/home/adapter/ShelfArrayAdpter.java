/*
 * Builds one row view per shelf for a list, picking the layout from each shelf's layoutId and
 * filling it with books parsed from the shelf's JSON array. getView turns the array into books
 * through getBookList and hands them to one of the layout builders. It then fills the shared
 * header views (end time, tip, title) where the inflated layout has them. Every builder inflates a
 * new view instead of reusing convertView. Grid and list rows keep their book list as the view's
 * tag, so onItemClick can map a clicked position back to a Book and pass it to the owning
 * fragment.
 */
package com.zaltetec.reader.business.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.BaseShelf;
import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.common.Constants;
import com.zaltetec.reader.util.DateUtils;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.view.AdvertiseViewPager;
import com.zaltetec.reader.widget.view.BookViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdvertiseTouchListener;
import unnamed.ShelfAdapterBookClickListener;
import unnamed.ShelfBookOpenClickListener;
import unnamed.ShelfPagerTouchListener;

/**
 * Each BaseShelf is one item of this ArrayAdapter. The adapter also acts as the item-click
 * listener for the nested GridView and ListView rows it builds.
 */
public class ShelfArrayAdpter extends ArrayAdapter<BaseShelf> implements AdapterView.OnItemClickListener {
	
	
	/**
	 * These are the values of BaseShelf.layoutId that getView handles. Any other value falls
	 * through to the list layout, the same as Layout_1, which Layout_def also names.
	 */
	public final static int Layout_0 = 0;
	public final static int Layout_1 = 1;
	public final static int Layout_2 = 2;
	public final static int Layout_3 = 3;
	public final static int Layout_4 = 4;
	public final static int Layout_5 = 5;
	public final static int Layout_def = Layout_1;
	
	/**
	 * Created once from the constructor's context and shared by every layout builder.
	 */
	public LayoutInflater ll;
	/**
	 * Receives every click action. The static getFragment also hands it to listener classes.
	 */
	private BaseNetListFragment fragment; 
	
	public ShelfArrayAdpter(Context context, BaseNetListFragment fragment, int resource,
			List<BaseShelf> objects) {
		super(context, resource, objects);
		this.fragment = fragment; 
		ll = LayoutInflater.from(context);
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		BaseShelf baseShelf = getItem(position);
		// Books are parsed again from the shelf's JSON on every getView call, so each bind creates
		// new Book objects.
		final int layoutId = baseShelf.layoutId;
		
		final List<Book> listBooks = getBookList(baseShelf.list);

		View view = null;
		// Layouts 0 and 3 also depend on position. For example, a layout 3 shelf at position 0
		// becomes a pager, while at position 2 it becomes a grid.
		switch (layoutId) {
		case Layout_0:
			view = getShelfLayoutView0(position, convertView, listBooks, layoutId);
			break;
		case Layout_1:
			view = loadListShelfView(position, convertView, listBooks, layoutId);
			break;
		case Layout_2:
			view = loadDividedListShelfView(position, convertView, listBooks, layoutId);
			break;
		case Layout_3:
			view = getShelfLayoutView3(position, convertView, listBooks, layoutId);
			break;
		case Layout_4:
			view = loadAdvertiseShelfView(position, convertView, listBooks, layoutId);
			break;
		case Layout_5:
			view = loadHorizontalShelfView(position, convertView, listBooks, layoutId);
			break;
		default:
			view = loadListShelfView(position, convertView, listBooks, layoutId);
			break;
		}
		
		// the first shelf of layout 0 has no header
		if (view != null && (layoutId != Layout_0 || position != 0)) {
			// Views are looked up by id because only some layouts contain them. A missing id
			// returns null, and that step is skipped.
			TextView timeView = (TextView)view.findViewById(R.id.bookTime);
			// The tip is shown whenever a time view exists and the shelf has an end time, even if
			// the formatted date turns out empty.
			if (timeView != null && baseShelf.endTime != null) {
				String time = DateUtils.getDate(baseShelf.endTime);
				// An empty formatted date leaves the layout's own text in the time view.
				if (StringUtil.strNotNull(time)) 
					timeView.setText(time);
				
				TextView textExpire = (TextView)view.findViewById(R.id.bookTip);
				if (textExpire != null) {
					textExpire.setVisibility(View.VISIBLE);
				}
			}
			
			TextView textName = (TextView)view.findViewById(R.id.title);
			if (textName != null && StringUtil.strNotNull(baseShelf.shelfName)) {
				textName.setText(baseShelf.shelfName);
			}
		}
		
		return view;
	}
	
	
	/**
	 * The inflated root is cast straight to GridView, so shelf_item0 must have a GridView as its
	 * root. The book list tag is what onItemClick reads to resolve a position.
	 */
	public View getShelfLayoutView0(int position, View convertView, final List<Book> listBooks, final int layoutId) {
		BookArrayAdapter adapter = new BookArrayAdapter(getContext(), 0, listBooks, layoutId);
		View view = ll.inflate(R.layout.shelf_item0, null);
		((GridView)view).setAdapter(adapter);
		((GridView)view).setOnItemClickListener(this);
		((GridView)view).setTag(listBooks);
		return view;
	}


	/**
	 * A plain vertical list of books. The ListView with id listView carries the book-list tag that
	 * onItemClick reads.
	 */
	private View loadListShelfView(int position, View convertView,
			final List<Book> listBooks, final int layoutId) {
		BookArrayAdapter adapter = new BookArrayAdapter(getContext(), 0, listBooks, layoutId);
		View view = ll.inflate(R.layout.shelf_item1, null);
		ListView listView = ((ListView)view.findViewById(R.id.listView));
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		listView.setTag(listBooks);
		
		return view;
	}	
	
	/**
	 * Works like loadListShelfView but inflates a different layout and removes the list divider.
	 */
	private View loadDividedListShelfView(int position, View convertView,
			final List<Book> listBooks, final int layoutId) {
		BookArrayAdapter adapter = new BookArrayAdapter(getContext(), 0, listBooks, layoutId);
		View view = ll.inflate(R.layout.shelf_item2, null);
		ListView listView = ((ListView)view.findViewById(R.id.listView));
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		listView.setTag(listBooks);
		listView.setDivider(null);
		
		return view;
	}	
	
	/**
	 * Position 0 gets a swiping BookViewPager, whose single taps go to ShelfPagerTouchListener.
	 * Every other position gets a RecyclerView grid.
	 */
	public View getShelfLayoutView3(int position, View convertView, final List<Book> listBooks, final int layoutId) {
		View aView = null;
		if (position == 0) {
			aView = ll.inflate(R.layout.shelf_item4, null);
			BookViewPager pager = (BookViewPager)aView.findViewById(R.id.pager); 
			pager.addBooks(listBooks);
			pager.setOnSingleTouchListener(new ShelfPagerTouchListener(this, listBooks, pager));
		}
		else {
			aView = ll.inflate(R.layout.shelf_item3, null);
			RecyclerView gridView = (RecyclerView)aView.findViewById(R.id.recycleView);
			// Allows the grid's parent to intercept touch events.
			gridView.getParent().requestDisallowInterceptTouchEvent(false);
			// Four columns by default. The XIAN_DU site type uses three.
			int spanCount = 4;
			switch (Constants.SITE_TYPE) {
			case XIAN_DU:
				spanCount = 3;
				break;

			default:
				break;
			}
			GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),spanCount);
			gridView.setLayoutManager(gridLayoutManager);
			
			
			// Grid clicks go through ShelfAdapterBookClickListener, not onItemClick, because
			// RecyclerView has no item-click listener of its own.
			BookRecyclerAdapter adapter = new BookRecyclerAdapter(getContext(), R.layout.book_item);
			adapter.setOnBookClickListener(new ShelfAdapterBookClickListener(this));
			gridView.setAdapter(adapter);
			gridView.setHasFixedSize(true);
			adapter.addAllBook(listBooks);
			
		}
		
		return aView;
	}

	
	/**
	 * A null or empty book list hides the row with GONE instead of returning null, so getView
	 * still gets a view back.
	 */
	private View loadAdvertiseShelfView(int position, View convertView, final List<Book> listBooks, final int layoutId) {
		List<Book> listData = new ArrayList<Book>();
		View view = null;
		
		view = ll.inflate(R.layout.shelf_item5, null);
		if (listBooks == null || listBooks.size() == 0) {
			view.setVisibility(View.GONE);
		}
		else {
			AdvertiseViewPager pager = (AdvertiseViewPager)view.findViewById(R.id.advertisePager); 
			pager.addBooks(listBooks);
			pager.setOnSingleTouchListener(new AdvertiseTouchListener(this, listBooks, pager));
		}
			
		return view;
	}

	/**
	 * Shows a horizontal strip of books with reverseLayout set to true, so the first book sits at
	 * the end edge and later books follow toward the start.
	 */
	private View loadHorizontalShelfView(int position, View convertView, final List<Book> listBooks, final int layoutId) {
		 
		ViewGroup root = (ViewGroup)ll.inflate(R.layout.shelf_item6, null);
		RecyclerView gridView = (RecyclerView)root.findViewById(R.id.recycleView);
		BookRecyclerAdapter adapter = new BookRecyclerAdapter(getContext(), R.layout.book_item_horizontal);
		// Clicks here go to ShelfBookOpenClickListener, not the grid's
		// ShelfAdapterBookClickListener.
		adapter.setOnBookClickListener(new ShelfBookOpenClickListener(this));
		gridView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
		gridView.setAdapter(adapter);
		adapter.addAllBook(listBooks);
		gridView.setHasFixedSize(true);
		
		return root;
	}

	
	/**
	 * The clicked AdapterView's tag must be the List<Book> set by the grid and list builders, and
	 * position indexes that list directly. A positive bookId takes priority. Otherwise a non-empty
	 * url ending in apk is downloaded and any other url is shown as a web page. A book with
	 * neither does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Book book = ((List<Book>)parent.getTag()).get(position);
		String url = book.url;
		if (book.bookId > 0) {
			fragment.openBook(book.bookId);
		}
		else if (StringUtil.strNotNull(url)) {
			if (book.url.endsWith("apk")) {
				fragment.downLoadApk(url);
			}
			else {
				fragment.showWeb(url);
			}
		}
	}
	
    /**
     * Static accessor that lets listener classes reach the private fragment.
     */
    public static BaseNetListFragment getFragment(final ShelfArrayAdpter adapter) {
        return adapter.fragment;
    }



	/**
	 * Returns an empty list, never null, when the array is null or empty. Elements are wrapped in
	 * Book objects in array order; for example, an array of three objects gives books at indices 0
	 * to 2, matching click positions.
	 */
	public List<Book> getBookList(JSONArray array) {
		ArrayList books = new ArrayList<Book>();
		if (array == null || array.length() == 0) {
			return books;
		}
		
		int length = array.length();
		for (int i = 0; i < length; i++) {
			JSONObject bookObj = JsonUtil.getJSONObject(array, i);
			Book book = new Book(bookObj);
			books.add(book);
			
		}
		
		return books;
		
	}
}
