/*
 * Adapts a list of JSON objects to two row kinds: objects whose "group" flag is true become
 * section headers showing "name", and the rest become book rows. getItemViewType and getView apply
 * the same test, and getViewTypeCount reports two, so the list recycles header views only into
 * header rows and item views only into item rows. Item rows keep their child views in a ViewCache
 * stored as the row's tag, so views are looked up once per inflated row.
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
import com.zaltetec.reader.util.ImageLoaderUtil;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.StringUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 带分组头的列表的适配器
 * 
 */
public class BaseHomeAdapter extends ArrayAdapter<JSONObject> {

	public int resourceItem;
	protected int resourceHeader;

	public BaseHomeAdapter(Context context,int resourceItem, int resourceHeader,
			List<JSONObject> bookJsonList) {
		// The item layout also becomes ArrayAdapter's own layout resource.
		super(context,resourceItem, bookJsonList);
		this.resourceItem = resourceItem;
		this.resourceHeader = resourceHeader;
	}

	public BaseHomeAdapter(Context context, int resource, List<JSONObject> bookJsonList) {
		// The header layout is passed as 0, so this form suits lists that contain no group rows.
		this(context, resource, 0, bookJsonList);
	}

	public BaseHomeAdapter(Context context, List<JSONObject> bookJsonList) {
		// Both layouts are passed as 0, so rows that use this adapter's getView would inflate
		// resource 0.
		this(context, 0, 0, bookJsonList);
	}



	@Override
	public int getItemViewType(int position) {

		// Returns 0 for headers and 1 for other rows; both values must stay below
		// getViewTypeCount.
		JSONObject json = getItem(position);

		boolean groupHeader =
		        JsonUtil.getBoolean(json, "group");
		if (groupHeader) {
			return 0;// 组头
		} else {
			return 1;// 其他
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 组头
		JSONObject json = getItem(position);
		boolean groupHeader =
		        JsonUtil.getBoolean(json, "group");

		View view = null;
		if (groupHeader) {
			view = setGroupView(position, convertView, parent);
		} else {
			view = setItemView(position, convertView, parent);
		}

		return view;
	}

	public View setGroupView(int position, View convertView, ViewGroup parent) {

		JSONObject json = getItem(position);

		View viewGroupHeader = convertView;
		if (viewGroupHeader == null) {
			// A recycled view is reused only because getItemViewType keeps header rows apart, so
			// it is already a header layout.
			viewGroupHeader = LayoutInflater.from(getContext()).inflate(resourceHeader, null);
		}

		TextView textViewHeader =
		        (TextView) viewGroupHeader.findViewById(R.id.list_group_header_name_tv);

		String groupName = JsonUtil.getString(json, "name");
		textViewHeader.setText(groupName);

		return viewGroupHeader;

	}

	public View setItemView(int position, View convertView, ViewGroup parent) {

		JSONObject json = getItem(position);

		BaseHomeAdapter.ViewCache viewCache;
		// A new row inflates the item layout and caches its children in the tag; a recycled row
		// takes the cache back from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resourceItem, null);
			viewCache = new BaseHomeAdapter.ViewCache();

			viewCache.imageView = (ImageView) convertView.findViewById(R.id.list_item_image_iv);

			viewCache.bookName = (TextView) convertView.findViewById(R.id.list_item_book_name_tv);

			viewCache.introduce = (TextView) convertView.findViewById(R.id.list_item_introduce_tv);

			viewCache.bookAuthor = (TextView) convertView.findViewById(R.id.list_item_book_author_tv);

			viewCache.updateTime =
			        (TextView) convertView.findViewById(R.id.list_item_update_time_tv);

			viewCache.titleIconArrow =
			        (ImageView) convertView.findViewById(R.id.list_item_icon_arrow_iv);
			viewCache.titleIconStatus =
			        (ImageView) convertView.findViewById(R.id.list_item_icon_status_iv);

			viewCache.rankCountBg =
			        (TextView) convertView.findViewById(R.id.list_item_icon_rank_count_tv);
			viewCache.notifyNum =
			        (TextView) convertView.findViewById(R.id.list_item_icon_notify_count_tv);

			viewCache.progressText =
			        (TextView) convertView.findViewById(R.id.list_icon_progress_text_tv);

			convertView.setTag(viewCache);
		} else {
			viewCache = (BaseHomeAdapter.ViewCache) convertView.getTag();
		}

		String bookImageUrl = JsonUtil.getString(json, "iconUrlSmall");
		ImageLoader.getInstance().displayImage(bookImageUrl, viewCache.imageView,
		        ImageLoaderUtil.getDisplayImageOptions());

		String bookTitle = JsonUtil.getString(json, "name");
		viewCache.bookName.setText(bookTitle);

		// The rank count is hidden on every row this adapter binds.
		viewCache.rankCountBg.setVisibility(View.INVISIBLE);

		String bookInstruct = JsonUtil.getString(json, "introduce");
		viewCache.introduce.setText(bookInstruct);

		String bookAuthor = JsonUtil.getString(json, "author");
		viewCache.bookAuthor.setText(bookAuthor);

		String bookUpdateTime = JsonUtil.getString(json, "updateTimeStr");
		// For a time string in "yyyy-MM-dd HH:mm:ss" form, characters 5 to 15 give "MM-dd HH:mm";
		// the string must hold at least 16 characters.
		if (StringUtil.strNotNull(bookUpdateTime)) {
			viewCache.updateTime.setText(bookUpdateTime.substring(5, 16));
		} else {
			viewCache.updateTime.setText("");
		}

		return convertView;
	}

    /**
     * Holds the child views of one item row, looked up once when the row is inflated.
     */
    public static final class ViewCache {
        public ImageView imageView;

        public TextView bookName;

        public TextView introduce;

        public TextView bookAuthor;

        public TextView updateTime;

        public ImageView titleIconArrow;

        public ImageView titleIconStatus;

        public TextView rankCountBg;

        public TextView notifyNum;

        public TextView progressText;
    }
}
