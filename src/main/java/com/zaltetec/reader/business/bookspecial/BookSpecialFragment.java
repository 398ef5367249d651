/*
 * Shows one special: a header with a cover image and introduction above a list of its books,
 * loaded from one network request. onAttach reads the special id from the intent URI and a
 * fallback loadUrl extra, and getFrom picks which of them getRelUrl uses. When a response reaches
 * refreshListView, the header, the host activity's title and the cover image are filled. The book
 * entries are appended to jsonList, which the MoreBookArrayAdapter created in onCreate reads. The
 * adapter is attached to the list only after a successful response; otherwise the error view is
 * shown.
 */
package com.zaltetec.reader.business.bookspecial;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.MoreBookArrayAdapter;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.ErrorView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SpecialImageLoadListener;
import com.zaltetec.reader.common.Constants;

/**
 * 专题fragment
 */
public class BookSpecialFragment extends BaseNetListFragment {
	private String specialId;
	private String loadUrl;
	private View headerView;
	private ImageView coverImage;
	private TextView introText;

	/**
	 * 来自id
	 */
	private int fromId = 1;

	/**
	 * 来自loadUrl
	 */
	private int fromUrl = 2;

	/**
	 * Static accessors expose the private screen width and cover view to code outside this class.
	 */
	public static int accessScreenWidth(BookSpecialFragment fragment) {
		return fragment.getScreenWidth();
	}

	public static ImageView accessCoverImage(BookSpecialFragment fragment) {
		return fragment.coverImage;
	}

	/**
	 * A non-empty specialId wins even when loadUrl is also set: id "7" gives fromId (1), while no
	 * id gives fromUrl (2) even if loadUrl is null.
	 */
	public int getFrom() {
		return !TextUtils.isEmpty(specialId) ? fromId : fromUrl;
	}

	@Override
	public String getRelUrl() {
		// For id "7" the URL is Constants.serverUrl() followed by "/2/special/7"; otherwise the
		// loadUrl extra is used as given.
		return getFrom() == fromId ? Constants.serverUrl() + "/2/special/"
				+ specialId
				: loadUrl;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListViewStyle(STYLE_LIGHT_BROWN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.fragment_book_special, null);
		headerView = inflater.inflate(R.layout.list_header_book_special, null);
		coverImage = (ImageView) headerView
				.findViewById(R.id.img_book_special_head_view);
		introText = (TextView) headerView
				.findViewById(R.id.txt_book_special_head_view);
		listView = (ListView) layout.findViewById(R.id.fragment_listView);
		listView.setOnItemClickListener(this);
		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		// The header is added here, while the adapter is set only in refreshListView, so headers
		// come before setAdapter as older ListView versions require.
		listView.addHeaderView(headerView);
		errorView = (ErrorView) inflater.inflate(
				R.layout.common_error_view_layout, null);
		errorView.setListener(this);
		// emptyView is attached to the list only after a successful load, so a failed request
		// shows the error view instead of the empty tip.
		emptyView = layout.findViewById(R.id.listView_empty);
		layout.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setLoadingView(layout);
		return layout;
	}

	@Override
	public boolean refreshListView(Message msg) {
		if (loadingView != null) {
			loadingView.setVisibility(View.INVISIBLE);
		}
		boolean result = false;
		// msg.obj is expected to be the response body as a String.
		JSONObject jsonObj = JsonUtil.getJSONObject((String) msg.obj);
		if (ResultUtil.isSuccess(jsonObj)) {
			result = true;
			JSONObject data = JsonUtil.getJSONObject(jsonObj, "data");
			if (null != introText)
				introText.setText(JsonUtil.getString(data, "introduce"));
			((BookSpecialActivity) getActivity()).setTitle(JsonUtil.getString(
					data, "name"));
			String coverUrl = JsonUtil.getString(data, "picture");
			if (StringUtil.strNotNull(coverUrl))
				ImageLoader.getInstance().loadImage(coverUrl,
						new SpecialImageLoadListener(this));
			JSONArray array = JsonUtil.getJSONArray(data, "data");
			// Items are appended without clearing jsonList, so a second successful response adds
			// its books after the first.
			if (null != array && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					jsonList.add(JsonUtil.getJSONObject(array, i));
				}
			}
		}
		if (result) {
			listView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
			// setAdapter runs on every success, rebinding the adapter to the shared jsonList and
			// scrolling back to the top.
			listView.setAdapter(listAdapter);
			listView.scrollTo(0, 0);
		}
		if (errorView != null) {
			errorView.setVisibility(result ? View.INVISIBLE : View.VISIBLE);
		}
		return result;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate and onCreateView, so specialId and loadUrl are set before
		// the fragment builds its views.
		Uri uri = getActivity().getIntent().getData();
		if (uri != null)
			specialId = uri.getQueryParameter("id");
		loadUrl = getActivity().getIntent().getStringExtra("loadUrl");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter wraps jsonList itself, so entries added in refreshListView show up once the
		// adapter is attached.
		listAdapter = new MoreBookArrayAdapter(getActivity(), jsonList, null);
	}

	private int getScreenWidth() {
		// widthPixels of the default display, in physical pixels rather than density-independent
		// units.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		return dm.widthPixels;
	}

}
