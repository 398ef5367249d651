/*
 * Adapts a list of JSON book objects to list rows, using one layout type chosen at construction.
 * If no type is given, layout_default is used. getView goes through setBookItemView, which
 * inflates a row and attaches a view holder only when no recycled view is supplied. It then calls
 * setBookInfoToItemView, which reads the holder from the row's tag, builds a Book from the JSON at
 * that position and fills the fields that layout shows. The small icon is loaded last. Subclasses
 * override setBookInfoToItemView to read JSON with other keys.
 */
package com.zaltetec.reader.business;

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
import com.zaltetec.reader.dic.EnumBookViewLayoutType;
import com.zaltetec.reader.util.StringUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 书籍ListView 的适配器
 * 
 */
public class BookJsonArrayAdapter extends ArrayAdapter<JSONObject> {

	public EnumBookViewLayoutType mBookItemResouce;
	public List<JSONObject> mJsonBookObjects;

	public BookJsonArrayAdapter(Context context, List<JSONObject> mBookList, EnumBookViewLayoutType mBookItemResouce) {
		// A resource id of 0 is passed because rows are inflated by this class, not by
		// ArrayAdapter.
		super(context, 0, mBookList);
		if(mBookItemResouce != null){
			this.mBookItemResouce = mBookItemResouce;
		}else{
			this.mBookItemResouce = EnumBookViewLayoutType.layout_default;
		}
		// The same list is given to the parent, so changes made through either are seen by both.
		this.mJsonBookObjects = mBookList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return setBookItemView(position, convertView, parent);
	}

	/**
	 * 获得书籍子view,对view进行设置
	 */
	public View setBookItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows skip this step and reuse the holder already in their tag.
			convertView = inflaterBookItemView(convertView);
		}
		setBookInfoToItemView(convertView, position);

		return convertView;
	}

	public View inflaterBookItemView (View convertView) {
		if (convertView == null) {
			// Inflated without a parent, so the row root's layout params are not applied from a
			// parent.
			convertView = LayoutInflater.from(getContext()).inflate(mBookItemResouce.getResouceId(), null);
		}
		BookJsonArrayAdapter.BookItemViewHolder holder = new BookJsonArrayAdapter.BookItemViewHolder();
		holder.imageView = (ImageView) convertView.findViewById(R.id.iv_book_icon);
		holder.status = (ImageView) convertView.findViewById(R.id.iv_book_status);
		holder.bookName = (TextView) convertView.findViewById(R.id.tv_book_name);
		holder.bookAuthor = (TextView) convertView.findViewById(R.id.tv_book_auther);
		holder.bookSort = (TextView) convertView.findViewById(R.id.tv_book_sort);
		holder.updateTime = (TextView) convertView.findViewById(R.id.book_update_time);
		holder.introduce = (TextView) convertView.findViewById(R.id.tv_book_introduce);
		convertView.setTag(holder);
		return convertView;
	}
	
	public void setBookInfoToItemView(View convertView, int position) {
		BookJsonArrayAdapter.BookItemViewHolder holder = (BookJsonArrayAdapter.BookItemViewHolder) convertView.getTag();
		
		// When there is no list, a Book is built from null.
		JSONObject json = mJsonBookObjects != null ? mJsonBookObjects.get(position):null;
		Book book = new Book(json);
		
		switch (mBookItemResouce) {
		case layout_ad_img:
			// For the ad layout, the row root itself must be an ImageView. No holder field is used
			// here.
			ImageView adView = (ImageView) convertView;
			ImageLoader.getInstance().displayImage(book.imageUrl, adView);
			break;
		case layout_grid_item:
			holder.bookName.setText(book.bookName);
			holder.bookAuthor.setText(book.authorName);
			break;
		case layout_with_sort:
			// Splits at the first full-width colon only, so "A：B：C" is shown as "A :《B：C》".
			if(StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")){
				String[] split = book.bookName.split("\\：", 2);
				holder.bookName.setText(String.format("%s :《%s》", split[0],split[1]));
			}else{
				holder.bookName.setText(book.bookName);
			}
			// The sort text is set only when the layout has that view.
			if(holder.bookSort != null)holder.bookSort.setText(book.sort);
			break;
		default:
			holder.bookName.setText(book.bookName);
			holder.introduce.setText(book.content);
			holder.bookAuthor.setText(book.authorName);
			holder.updateTime.setText(book.updateTime);
		}
		
		// Runs for every layout type whose row contains iv_book_icon.
		if(holder.imageView != null) ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView);
	}
	

    /**
     * Caches the row's child views, so findViewById runs once per inflated row rather than on
     * every bind.
     */
    public static final class BookItemViewHolder {
        public ImageView imageView;
        public ImageView status;
        public TextView bookName;
        public TextView bookAuthor;
        public TextView bookSort;
        public TextView updateTime;
        public TextView introduce;
    }
}
