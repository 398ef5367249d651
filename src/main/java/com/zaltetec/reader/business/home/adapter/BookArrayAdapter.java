/*
 * Adapts a list of Book beans to list rows, picking one of four row layouts from the single layout
 * mode given to the constructor. getItemViewType maps that mode (and, in mode 2, the row position)
 * to a view type. getView inflates the matching layout only when no recycled view is passed in,
 * and caches the child views in a CacheHolder stored as the view's tag. It then fills the fields
 * that view type uses, and loads the small cover last for any layout that contains the image view.
 */
package com.zaltetec.reader.business.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.util.ImageLoaderUtil;
import com.zaltetec.reader.util.StringUtil;

import java.util.List;

/**
 * 书籍列表适配器
 */
public class BookArrayAdapter extends ArrayAdapter<Book> {
	/**
	 * 列表项的视图类型，用作switch的case标签
	 */
	public static final int Layout_item_0 = 0;
	public static final int Layout_item_1 = 1;
	public static final int Layout_item_2 = 2;
	public static final int Layout_item_3 = 3;

	/**
	 * 书籍item类型,根据item的type来选择对应的布局
	 */
	public static final int Layout_0 = 0;		// 单张封面图
	/**
	 * Layout_1, and any value other than 0, 2 or 3, falls to the default branch of getItemViewType
	 * and shows the cover-and-text row.
	 */
	public static final int Layout_1 = 1;		// 带封面的图文
	public static final int Layout_2 = 2;		// 首项为图文，其余为带分类的纯文本
	public static final int Layout_3 = 3;	// 封面、书名和作者
	
	/**
	 * 布局
	 */
	private int coverLayoutRes = R.layout.item_book_alert;
	/**
	 * Each resource serves one view type: coverLayoutRes for 0, textLayoutRes for 1,
	 * mixedLayoutRes for 2 and gridLayoutRes for 3.
	 */
	private int textLayoutRes = R.layout.item_book_list;
	private int mixedLayoutRes = R.layout.item_book_list_mixed;
	private int gridLayoutRes = R.layout.item_book_iconlabel;
	
	private LayoutInflater inflater;
	
	/**
	 * Fixed for the adapter's lifetime; every call to getItemViewType and getView branches on it.
	 */
	private int layoutType;
	
	public BookArrayAdapter(Context context, int resource, List<Book> objects, int layoutType) {
		super(context, resource, objects);
		
		this.layoutType = layoutType;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		// Must stay above the largest type getItemViewType returns (3), because the list keeps
		// recycled views apart by type index.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		int viewTypeRes;

		switch (this.layoutType) {
			case Layout_0:
				viewTypeRes = Layout_item_0;
				break;

			case Layout_2:
				// 首项为图文，其余为带分类的纯文本
				viewTypeRes = (position != 0) ? Layout_item_2 : Layout_item_1;
				break;

			case Layout_3:
				viewTypeRes = Layout_item_3;
				break;

			default:
				viewTypeRes = Layout_item_1;
				break;
		}
		
		return viewTypeRes;	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Book book = getItem(position);
		
		BookArrayAdapter.CacheHolder holder;
		View returnView = convertView;
		
		if (convertView == null) {
			
			// The layout is chosen once, at inflation; a recycled view comes back only for rows of
			// the same type, so the holder's fields match the layout bound below.
			switch (this.getItemViewType(position)) {
			case Layout_item_0:
				convertView = inflater.inflate(coverLayoutRes, null);
				break;

			case Layout_item_1:
				convertView = inflater.inflate(textLayoutRes, null);
				break;

			case Layout_item_2:
				convertView = inflater.inflate(mixedLayoutRes, null);
				break;

			case Layout_item_3:
				convertView = inflater.inflate(gridLayoutRes, null);
				break;
						
			}

			// Lookups return null for ids absent from the inflated layout, so a holder can carry
			// null fields; the image and sort views are null-checked below for that reason.
			holder = new BookArrayAdapter.CacheHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.booklist_imge);
			holder.status = (ImageView) convertView.findViewById(R.id.book_status);
			holder.bookName = (TextView) convertView.findViewById(R.id.booklist_name);
			holder.bookAuthor = (TextView) convertView.findViewById(R.id.booklist_author);

			holder.bookSort = (TextView) convertView.findViewById(R.id.booklist_sort);

			holder.updateTime = (TextView) convertView.findViewById(R.id.booklist_time);
			holder.introduce = (TextView)convertView.findViewById(R.id.booklist_introduce);

			convertView.setTag(holder);
			returnView = convertView;
			
		} else {
			holder = (BookArrayAdapter.CacheHolder) convertView.getTag();
		}

		switch (this.getItemViewType(position)) {
			case Layout_item_0:
				// 整个条目就是封面图片
				ImageView adIcon = (ImageView) returnView;
				ImageLoader.getInstance().displayImage(book.imageUrl, adIcon);
				break;

			case Layout_item_1:
				holder.bookName.setText(book.bookName);
				holder.introduce.setText(book.content);
				holder.bookAuthor.setText(book.authorName);
				holder.updateTime.setText(book.updateTime);
				break;

			case Layout_item_2:
				// Names with a full-width colon are split at the first colon only: "Sci-fi：Dune"
				// becomes "Sci-fi :《Dune》", and "A：B：C" becomes "A :《B：C》".
				if (StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")) {
					System.out.println("bookName===" + book.bookName);
					String[] bookNameAry = book.bookName.split("\\：", 2);
					holder.bookName.setText(String.format("%s :《%s》", bookNameAry[0], bookNameAry[1]));
				} else {
					holder.bookName.setText(book.bookName);
				}

				if (holder.bookSort != null) {
					holder.bookSort.setText(book.sort);
				}

				break;

			case Layout_item_3:
				holder.bookName.setText(book.bookName);
				holder.bookAuthor.setText(book.authorName);
				break;


			default:
				break;
		}

		// Runs after the type-specific binding for every row whose layout has the image view,
		// loading the small icon with the shared display options.
		if (holder.imageView != null) {
			ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView, ImageLoaderUtil.getDisplayImageOptions());
		}
		
        return returnView;
	}

    /**
     * <p>书籍列表缓存类</p>
     */
    public static class CacheHolder {
    	public ImageView imageView;
    	public TextView bookName;			// 书籍名称
    	public TextView bookAuthor;		// 作者
    	public TextView bookSort;			// 书籍所属分类
    	public TextView updateTime;		// 更新时间
    	public TextView introduce;		// 书籍描述
    	public ImageView status;			// 书籍更新状态
    }
}
