/*
 * Turns JSON arrays into section rows for a ListView and book cards for a RecyclerView, and sends
 * book clicks to an IOpenBookHolder. createPage builds one LayoutSection per JSON element,
 * choosing each layout from isImm and layoutArr, and installs a LayoutSectionAdapter that receives
 * this factory. onItemClick reads the book list from the clicked view's tag and passes the chosen
 * book's id to the holder. getDisplayImageOptions builds one image option set on first use and
 * reuses it afterwards. BookRecyclerAdapter is an inner class so that its bindings can use those
 * shared options.
 */
package com.zaltetec.reader.business.read;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BookClickListener;
import unnamed.LayoutSection;
import unnamed.LayoutSectionAdapter;

/**
 * 版块布局工厂
 *
 */
public class LayoutFactory implements AdapterView.OnItemClickListener {
	/**
	 * 默认布局
	 */
	public static final int Layout_default 	= 0;
	/**
	 * Layout_default and Layout_0 both equal 0, so a section given Layout_0 gets the default
	 * layout.
	 */
	public static final int Layout_0		= 0;
	public static final int Layout_1		= 1;
	public static final int Layout_2		= 2;
	public static final int Layout_3		= 3;
	public static final int Layout_4		= 4;
	/** 上下文环境 */
	public Activity activity;
	/** 布局加载器 */
	public LayoutInflater ll ;
	/**
	 * Stays null until the first getDisplayImageOptions call and is reused after that.
	 */
	DisplayImageOptions displayOptions;
	private IOpenBookHolder openBookHolder;

	public LayoutFactory(Activity activity, IOpenBookHolder openBookHolder) {
		this.ll = activity.getLayoutInflater();
		this.activity = activity;
		this.openBookHolder = openBookHolder;
	}

	/**
	 * Static accessor to the private holder, for classes that receive this factory.
	 */
	public static IOpenBookHolder getOpenBookHolder(LayoutFactory factory) {
		return factory.openBookHolder;
	}
	/**
	 * 获取book列表 
	 */
	public List<Book> getBookList(JSONArray bookArr) {
		// Builds one Book per array element and keeps the array order; an empty array yields an
		// empty list.
		List<Book> bookList = new ArrayList<Book>();
		int bookSize = bookArr.length();
		for(int i=0;i<bookSize;i++){
			JSONObject conJson = JsonUtil.getJSONObject(bookArr, i);
			Book curBook = new Book(conJson);
			bookList.add(curBook);
		}
		return bookList;
	}
	/**
	 * 创建页面（默认布局)
	 * @param jsonArr
	 * @param listView
	 */
	public void createPage(JSONArray jsonArr, ListView listView) {
		// Passes isImm as false, so no layout array is consulted and each LayoutSection uses its
		// two-argument constructor.
		createPage(jsonArr, null, listView, false);
	}
	/**
	 * 创建页面（指定布局,如果无指定就是默认布局)
	 * @param jsonArr
	 * @param listView
	 * @param isImm 是否使用layoutArr指定的布局
	 */
	public void createPage(JSONArray jsonArr, int[] layoutArr, ListView listView, boolean isImm) {
		List<LayoutSection> layoutSectionList = new ArrayList<LayoutSection>();
		int sectionSize = jsonArr.length();
		// With isImm true, element i takes layoutArr[i] while the array covers i, and later
		// elements fall back to Layout_default. Example: three sections with layoutArr {2, 4} get
		// layouts 2, 4 and 0.
		for(int i=0;i<sectionSize;i++){
			JSONObject sectionJson = JsonUtil.getJSONObject(jsonArr, i);
			if(!isImm){
				layoutSectionList.add(new LayoutSection(this, sectionJson));
			}else{
				if(layoutArr != null && layoutArr.length > i){
					layoutSectionList.add(new LayoutSection(this, sectionJson, layoutArr[i]));
				}else{
					layoutSectionList.add(new LayoutSection(this, sectionJson, Layout_default));
				}
			}
			
		}
		// Each call installs a new adapter, so sections from an earlier call are not kept.
		listView.setAdapter(new LayoutSectionAdapter(this, activity, 0, layoutSectionList));
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int p, long location) {
		// Requires the AdapterView's tag to be a List<Book> in the same order as its rows; any
		// other tag type throws ClassCastException.
		List<Book> bookList = (List<Book>) adapterView.getTag();
		Book book = bookList.get(p);
		int bookId = book.bookId;
		openBookHolder.openBook(bookId);
	}

	/**
	 * Built lazily without locking, so it relies on being called from a single thread, such as the
	 * UI thread during binding.
	 */
	public DisplayImageOptions getDisplayImageOptions() {
		if(displayOptions == null){
			// Stub, empty-URI and failed loads all show the default book image. RGB_565 uses 2
			// bytes per pixel instead of ARGB_8888's 4, and results are cached both in memory and
			// on disk.
			displayOptions = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.img_book_default)
					.showImageForEmptyUri(R.drawable.img_book_default)
					.imageScaleType(ImageScaleType.NONE)
					.showImageOnFail(R.drawable.img_book_default)
					.displayer(new SimpleBitmapDisplayer())
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.cacheInMemory(true).build();
		}
		return displayOptions;
	}

	/**
	 * 打开书籍主机
	 *
	 */
	public interface IOpenBookHolder {
		void openBook(int bookId);
	}

	public static class CacheHolder {
		public ImageView imageView;
		public TextView bookName;
		public TextView introduce;
		public TextView bookAuthor;
		public TextView updateTime;
		public TextView bookSort;
		public ImageView status;
	}
	/**
	 * RecyclerView adapter for book cards. The adapter is itself the click listener of every book
	 * view, and it reports the tagged Book to a BookClickListener.
	 */
	public class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
	{

		private Context context;
		private int layoutResId;
		List<Book> bookList = new ArrayList<Book>();
		private List<View> footerViews = new ArrayList<View>();
		/**
		 * Lock object for addAllBook, so that concurrent appends compute oldCount against a
		 * consistent list.
		 */
		private final Object lock = new Object();
		private BookClickListener onBookClickListener = null;
		/**
		 * Constructor for create Adapter
		 * @param context
		 * @param layoutResId create view from layout
		 */
		public BookRecyclerAdapter(Context context, int layoutResId)
		{
			this.context = context;
			this.layoutResId = layoutResId;
		}
		@Override
		public int getItemViewType(int position) {
			// Every position reports Layout_3, the type for which onCreateViewHolder inflates
			// layoutResId.
			return Layout_3;
		}
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			RecyclerView.ViewHolder holder = null;
			LogUtil.logd("ShelfBookAdapter", "position=" + 1 + ", viewType=" + viewType);
			// Layout_3 inflates the constructor's layout and registers this adapter as its click
			// listener. Layout_1 inflates the footer layout, and any other type returns null.
			if (viewType == Layout_3)
			{
				View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
				view.setOnClickListener(this);
				holder = new BookViewHolder(view);
			}
			else if (viewType == Layout_1)
			{
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_book_shelf_footer_text, parent, false);
				holder = new FooterViewHolder(view);
			}

			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			LogUtil.logd("BookRecyclerAdapter", "onBindViewHolder=" + position);
			if (holder instanceof FooterViewHolder)
			{
				// footer has nothing to bind
			}
			else if (holder instanceof BookViewHolder)
			{
				// getItem indexes bookList directly, so the position must be smaller than
				// bookList.size().
				Book chapter = getItem(position);
				setView((BookViewHolder) holder, chapter);
				((BookViewHolder) holder).itemView.setTag(chapter);
			}
		}
		public Book getItem(int location) {
			LogUtil.logd("BookRecyclerAdapter", "getItem=" + location);
			return bookList.get(location);
		}
		@Override
		public int getItemCount() {
			LogUtil.logd("BookRecyclerAdapter", "getItemCount=" + (bookList.size() + footerViews.size()));
			// The count is the number of books plus the number of footer views.
			return bookList == null ? 0 : bookList.size() + footerViews.size();
		}

		/**
		 * An empty input makes addAll return false, so no change is notified. Otherwise the new
		 * range starts at the old size: 5 books plus 3 added gives notifyItemRangeInserted(5, 3).
		 */
		public boolean addAllBook(List<Book> chapters) {
			synchronized (lock) {
				int oldCount = bookList.size();
				if (bookList.addAll(chapters))
				{
					notifyItemRangeInserted(oldCount, chapters.size());
					return true;
				}
				return false;
			}
		}
		public class BookViewHolder extends RecyclerView.ViewHolder {
			public ImageView imageView;
			public TextView rankCountBg;
			public TextView bookName;
			public TextView bookAuthor;
			public ImageView delText;
			public TextView introduce;
			public TextView updateTime;
			public ImageView limitFree;
			public TextView notifyNum;
			public TextView progressText;
			public ImageView titleIconArrow;
			public ImageView titleIconStatus;

			public BookViewHolder(View itemView) {
				super(itemView);
				// findViewById returns null for any id missing from layoutResId; setView reads
				// only imageView and bookName.
				imageView = (ImageView) itemView.findViewById(R.id.imageView);
				bookName = (TextView) itemView.findViewById(R.id.book_name);
				introduce = (TextView) itemView.findViewById(R.id.introduce);
				bookAuthor = (TextView) itemView.findViewById(R.id.book_author);
				updateTime = (TextView) itemView.findViewById(R.id.update_time);
				titleIconArrow = (ImageView) itemView.findViewById(R.id.title_icon_arrow);
				titleIconStatus = (ImageView) itemView.findViewById(R.id.title_icon_status);
				rankCountBg = (TextView) itemView.findViewById(R.id.rank_count_bg);
				notifyNum = (TextView) itemView.findViewById(R.id.notify_num);
				delText = (ImageView) itemView.findViewById(R.id.del_text);
				progressText = (TextView) itemView.findViewById(R.id.progress_text);
			}
		}

		public class FooterViewHolder extends RecyclerView.ViewHolder
		{
			public TextView footerTextView;
			public FooterViewHolder(View view)
			{
				super(view);
			}
		}

		protected void setView(BookViewHolder holder, Book book) {
			LogUtil.logd("ShelfBookAdapter", "setView..............");
			// Loads the small icon asynchronously through the Universal Image Loader singleton,
			// using the factory's shared options.
			ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView, LayoutFactory.this.getDisplayImageOptions());
			holder.bookName.setText(book.bookName);
		}
		@Override
		public void onClick(View v) {
			// Without a listener, clicks are ignored. The tag read here is the Book that
			// onBindViewHolder stored on the item view.
			if (onBookClickListener != null) {
				Book book = (Book)v.getTag();
				onBookClickListener.onBookClick(v, book);
			}
		}

		public void setOnBookClickListener(BookClickListener onBookClickListener) {
			this.onBookClickListener = onBookClickListener;
		}
	}
}
