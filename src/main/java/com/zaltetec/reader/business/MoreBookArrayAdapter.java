/*
 * Adapts "more books" JSON, whose keys differ from the standard Book JSON, to the same row layouts
 * as BookJsonArrayAdapter. Rows are inflated and bound exactly as in the parent. The binding step
 * builds each Book with parseBookFromMoreUrlResult and loads the icon with shared display options.
 */
package com.zaltetec.reader.business;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.dic.EnumBookViewLayoutType;
import com.zaltetec.reader.util.ImageLoaderUtil;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.StringUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 更多书籍的适配器
 * 
 */
public class MoreBookArrayAdapter extends BookJsonArrayAdapter {

	public MoreBookArrayAdapter(Context context, List<JSONObject> mBookList, EnumBookViewLayoutType mBookItemResouce) {
		super(context, mBookList, mBookItemResouce);
	}
	
	@Override
	public void setBookInfoToItemView(View convertView, int position) {
		BookJsonArrayAdapter.BookItemViewHolder holder = (BookJsonArrayAdapter.BookItemViewHolder) convertView.getTag();
		JSONObject json = mJsonBookObjects != null ? mJsonBookObjects.get(position):null;
		// Parses with this response's own keys instead of the Book(JSONObject) constructor.
		Book book = parseBookFromMoreUrlResult(json);
		
		switch (mBookItemResouce) {
		// The parser sets no image URL, sort or update time, so the ad image, the sort text and
		// the default layout's update time get whatever Book holds by default.
		case layout_ad_img:
			ImageView adView = (ImageView) convertView;
			ImageLoader.getInstance().displayImage(book.imageUrl, adView);
			break;
		case layout_grid_item:
			holder.bookName.setText(book.bookName);
			holder.bookAuthor.setText(book.authorName);
			break;
		case layout_with_sort:
			if(StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")){
				String[] split = book.bookName.split("\\：", 2);
				holder.bookName.setText(String.format("%s :《%s》", split[0],split[1]));
			}else{
				holder.bookName.setText(book.bookName);
			}
			if(holder.bookSort != null)holder.bookSort.setText(book.sort);
			break;
		default:
			holder.bookName.setText(book.bookName);
			holder.introduce.setText(book.content);
			holder.bookAuthor.setText(book.authorName);
			holder.updateTime.setText(book.updateTime);
		}
		
		// Unlike the parent, passes ImageLoaderUtil's display options when loading the icon.
		if(holder.imageView != null)ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView,ImageLoaderUtil.getDisplayImageOptions());
	}

	/**
	 * 解析更多书籍接口返回的书籍信息
	 */
	public Book parseBookFromMoreUrlResult(JSONObject json){
		// Reads only bookId, iconDefault, authName, bookName and introduce, and maps them to id,
		// small icon, author, name and content.
		Book book = new Book();
		book.bookId = JsonUtil.getInt(json, "bookId");
		book.iconUrlSmall = JsonUtil.getString(json, "iconDefault");
		book.authorName= JsonUtil.getString(json, "authName");
		book.bookName = JsonUtil.getString(json, "bookName");
		book.content = JsonUtil.getString(json, "introduce");
		return book;
	}
	
}
