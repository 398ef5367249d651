/*
 * Binds each review JSON object to a recycled list row for ReviewListFragment, reading that
 * fragment's inflater, label colors, image getter and book owner's user id. On a row's first use
 * its widgets are looked up once and stored as a ViewCache tag. Later calls reuse the tag and
 * rewrite every widget, including hiding replies left from the previous review. Each row shows
 * title, top/best marks, author, time, summary, up to four reply lines and a rounded avatar loaded
 * through ImageLoader.
 */
package com.zaltetec.reader.business.review;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseHomeAdapter;
import com.zaltetec.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewAdapter extends BaseHomeAdapter {

	/**
	 * Source of shared view data; its layoutInflater is only set in onCreateView, so getView needs
	 * that to have run.
	 */
	final ReviewListFragment fragment;

	public ReviewAdapter(ReviewListFragment fragment, Context context, int resourceId, List<JSONObject> jsonList) {
		// The list is the fragment's jsonList, so rows the fragment appends appear after
		// notifyDataSetChanged.
		super(context, resourceId, 0, jsonList);
		this.fragment = fragment;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject review = getItem(position);
		ViewCache viewCache;
		// A null convertView means a fresh row: inflate it, look up each widget once and keep them
		// as the row tag; recycled rows just read the tag back.
		if (convertView == null) {
			convertView = fragment.layoutInflater.inflate(resourceItem, null);
			viewCache = new ViewCache(this);
			viewCache.title = (TextView) convertView.findViewById(R.id.review_title);
			viewCache.author = (TextView) convertView.findViewById(R.id.review_author);
			viewCache.time = (TextView) convertView.findViewById(R.id.review_time);
			viewCache.summary = (TextView) convertView.findViewById(R.id.review_summary);
			viewCache.mark = (TextView) convertView.findViewById(R.id.review_mark);
			viewCache.authorHead = (ImageView) convertView.findViewById(R.id.review_user_head);
			viewCache.authorIcon = (ImageView) convertView.findViewById(R.id.review_mark_author_icon);
			viewCache.vipIcon = (ImageView) convertView.findViewById(R.id.review_mark_vip_icon);
			// Four reply slots in fixed order; index 3 doubles as the "view all" line further
			// down.
			List<TextView> replys = new ArrayList<TextView>();
			replys.add((TextView) convertView.findViewById(R.id.review_reply_1));
			replys.add((TextView) convertView.findViewById(R.id.review_reply_2));
			replys.add((TextView) convertView.findViewById(R.id.review_reply_3));
			replys.add((TextView) convertView.findViewById(R.id.review_reply_4));
			viewCache.replys = replys;
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		int replyCount = JsonUtil.getInt(review, "replyCount");
		int authorId = JsonUtil.getInt(review, "authorId");
		JSONArray replyList = JsonUtil.getJSONArray(review, "replyList");
		boolean isTop = JsonUtil.getBoolean(review, "top");
		boolean isBest = JsonUtil.getBoolean(review, "best");
		// bookUserId is filled from the first-page response, so until then only an authorId of 0
		// matches.
		boolean isAuthor = fragment.bookUserId == authorId;
		boolean isVip = JsonUtil.getBoolean(review, "vipUser");
		String time = JsonUtil.getString(review, "updateTimeStr");
		String name = JsonUtil.getString(review, "name");
		String content = JsonUtil.getString(review, "content");
		String author = JsonUtil.getString(review, "author");
		String iconUrlSmall = JsonUtil.getString(review, "iconUrlSmall");
		viewCache.title.setText(Html.fromHtml(name, fragment.imageGetter, null));
		// Joins optional top and best labels in their configured colors; with neither flag the
		// mark text is empty.
		viewCache.mark.setText(Html.fromHtml(
				(isTop ? "<font color='" + fragment.topColor + "'>" + fragment.topLabel + "</font>" : "") + 
				(isBest ? "<font color='" + fragment.bestColor + "'>" + fragment.bestLabel + "</font>" : "")
				));
		viewCache.author.setText(author);
		// Shows the time string from its sixth character on, so it has to hold at least five
		// characters.
		viewCache.time.setText(time.substring(5));
		viewCache.vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);
		viewCache.authorIcon.setVisibility(isAuthor ? View.VISIBLE : View.GONE);
		// Whitespace-only content hides the summary rather than leaving an empty block.
		if ("".equals(content.trim())) {
			viewCache.summary.setVisibility(View.GONE);
		} else {
			viewCache.summary.setVisibility(View.VISIBLE);
			viewCache.summary.setText(Html.fromHtml(content));
		}
		// A recycled row may still show another review's replies, so every slot is hidden before
		// refilling.
		for (TextView reply : viewCache.replys) {
			reply.setVisibility(View.GONE);
		}
		if (replyCount > 0) {
			// Fills at most four slots, bounded by the returned list: e.g. 2 replies fills slots 0
			// and 1 only.
			int length = Math.min(replyList.length(), viewCache.replys.size());
			for (int i = 0; i < length; i++) {
				JSONObject reply = JsonUtil.getJSONObject(replyList, i);
				if (reply != null) {
					String replyAuthor = JsonUtil.getString(reply, "author");
					String replyContent = JsonUtil.getString(reply, "content");
					TextView textView = viewCache.replys.get(i);
					textView.setText(Html.fromHtml("<font color=\"" + fragment.getString(R.color.review_reply_author_color) + "\">" + replyAuthor + "：</font>" + replyContent));
					textView.setVisibility(View.VISIBLE);
				}
			}
			// More than three replies turns slot 3 into a "view all N replies" line, overwriting
			// any fourth reply: replyCount 7 shows 查看全部7条回复.
			if (replyCount > 3) {
				TextView replyView = viewCache.replys.get(3);
				replyView.setText(Html.fromHtml("查看全部<font color=\"#ff6600\">" + replyCount + "</font>条回复"));
				replyView.setVisibility(View.VISIBLE);
			}
		}
		// Shows the default author drawable while loading, for an empty URL and on failure; the
		// avatar is cached in memory and on disk as RGB_565 with a rounded displayer.
		ImageLoader.getInstance().displayImage(iconUrlSmall, viewCache.authorHead, new DisplayImageOptions.Builder().showStubImage(R.drawable.common_author_default)
                .showImageForEmptyUri(R.drawable.common_author_default).imageScaleType(ImageScaleType.NONE)
                .showImageOnFail(R.drawable.common_author_default).displayer(new RoundedBitmapDisplayer(360)).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build());
		return convertView;
	}

	/**
	 * Holds one review row's views so recycled rows skip findViewById.
	 */
	public static final class ViewCache {

		final ReviewAdapter adapter;
		public TextView title;
		public TextView author;
		public TextView time;
		public TextView summary;
		public TextView mark;
		public ImageView authorHead;
		public ImageView authorIcon;
		public ImageView vipIcon;
		public List<TextView> replys;

		public ViewCache(ReviewAdapter adapter) {
			this.adapter = adapter;
		}
	}
}
