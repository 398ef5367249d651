/*
 * Paged comment list for one book, with an input box for posting a new comment. List and post
 * requests run on StringSyncThread and reply to the shared handler, and Message.what tells the
 * kinds apart. handleMessage routes list replies to setCommentView, which replaces or extends the
 * adapter's data depending on pageIndex. isLoading is set when a list request goes out and cleared
 * when its reply is handled; while it is set, refresh and load-more do nothing.
 */
package com.zaltetec.reader.business.read;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.bean.CommentItemBean;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.bookdetail.CommentAdapter;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CommentLoadMoreListener;

public class BookCommentFragment extends BaseNetListFragment implements
		View.OnClickListener {

	/**
	 * Code for the reply to a posted comment; list replies use -9999 for refresh, -9998 for the
	 * initial request and -9997 for load-more.
	 */
	protected static final int WHAT_SYNC_COMMENT_ADD = 10000;

	private CommentAdapter commentAdapter; // 自定义adapter
	/**
	 * A page that returns exactly this many items tells listView that more may follow.
	 */
	private static int pageSize = 10;
	private int pageIndex = 1;
	private TextView emptyView;
	private LoadMoreListView listView;
	private View rootView;
	private EditText commentInput;
	private View sendButton;
	private ProgressDialog progressDialog;
	private StringSyncThread addCommentThread;
	/**
	 * Starts at -9998, the code used for a list request made before any refresh or load-more
	 * changes it.
	 */
	private int requestWhat = -9998;
	private int bookId;
	private boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bookId = getActivity().getIntent().getExtras().getInt("bookId");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_comment, container, false);
		swipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_purple, android.R.color.holo_orange_light,
				android.R.color.holo_blue_bright, android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		listView = (LoadMoreListView) rootView
				.findViewById(R.id.list_view);
		listView.setOnRefreshListener(new CommentLoadMoreListener(this));
		commentAdapter = new CommentAdapter(getActivity()); // 实例化自定义adapter
		if (listView != null) {
			listView.setAdapter(commentAdapter); // 设置adapter
		}

		emptyView = (TextView) rootView
				.findViewById(R.id.tv_listview_empty);
		commentInput = (EditText) rootView.findViewById(R.id.et_comment_input);
		sendButton = rootView.findViewById(R.id.tv_send);
		sendButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showLoading();
	}

	@Override
	public String getRelUrl() {
		return String.format("/1/reply/2/%d/list", bookId);

	}

	@Override
	public void onRefresh() {
		// 正在加载时不重复刷新
		if (isLoading == false) {
			// Page 1 makes setCommentView replace the adapter's contents instead of adding to
			// them.
			pageIndex = 1;
			requestWhat = -9999;
			loadDataFromNet();
		}
	}

	@Override
	public void loadDataFromNet() {
		String relUrl = getRelUrl();
		Map<String, Object> map = new HashMap<String, Object>();
		// With an empty url nothing is sent, and isLoading stays false.
		if (StringUtil.strNotNull(relUrl)) {
			map.put("page", pageIndex);
			syncThread = new StringSyncThread(handler, getRelUrl(),
					requestWhat, map);
			syncThread.execute(new EnumMethodType[]{EnumMethodType.POST});
			handler.sendEmptyMessage(-10000);
			isLoading = true;
		}
	}

	public void loadDataMoreFromNet() {
		// 正在加载时不重复加载更多
		if (isLoading == false) {
			// The page is advanced before the request; a failed reply steps it back in
			// handleMessage.
			pageIndex++;
			requestWhat = -9997;
			loadDataFromNet();
		}
	}

	/**
	 * Receives the reply's data object and reads the comment array from its own data key, turning
	 * each entry into a CommentItemBean with Gson.
	 */
	public void setCommentView(JSONObject jsonResponse) {

		jsonList = new ArrayList<JSONObject>();

		JSONArray items = JsonUtil.getJSONArray(jsonResponse,
				"data");

		if (items != null && items.length() > 0) {
			for (int i = 0; i < items.length(); i++)
				jsonList.add(JsonUtil.getJSONObject(items, i));
		}
		List<CommentItemBean> mList = new ArrayList<CommentItemBean>();
		for (int i = 0; i < jsonList.size(); i++) {
			Gson gson = new Gson();
			CommentItemBean userBean = gson.fromJson(jsonList.get(i).toString(),
					CommentItemBean.class);
			mList.add(userBean);
		}
		// 如果是最后一页了，数据也为空
		if (mList.size() == 0 && commentAdapter.getCount() == 0) {
			listView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			isLoading = false;
			return;
		} else {
			// 如果是第一页,清空之前的数据
			if (pageIndex == 1 ) {
				commentAdapter.clearData();
			}
			commentAdapter.addAllData(mList);
			commentAdapter.notifyDataSetChanged();
			isLoading = false;
			// More pages are offered only after a full page: 10 items passes true, 7 passes false.
			listView.loadMoreComplete(mList != null
					&& mList.size() == pageSize);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 已经销毁则不处理
		if (onDestory) {
			return false;
		}

		// The refresh spinner stops for every reply, success or failure.
		if (null != swipeRefreshLayout) {
			swipeRefreshLayout.setRefreshing(false);
		}
		String response = (String) msg.obj;
		LogUtil.logd("message", response);

		JSONObject jsonResponse = JsonUtil.getJSONObject(response);

		JSONObject jsonObj = null;
		switch (msg.what) {
		case -9999:
		case -9998:
		case -9997:
			if (ResultUtil.isSuccess(jsonResponse)) {
				jsonObj = JsonUtil.getJSONObject(jsonResponse,
						"data");
				setCommentView(jsonObj);
			} else {
				isLoading = false;
				// A failed load-more steps pageIndex back, so a failed page 3 leaves 2 and the
				// next attempt asks for 3 again; true is passed, just as setCommentView passes it
				// for a full page.
				if (msg.what == -9997) {
					pageIndex--;
					listView.loadMoreComplete(true);
				}
			}
			break;

		case WHAT_SYNC_COMMENT_ADD:
			if (ResultUtil.isSuccess(jsonResponse)) {
				commentInput.setText("");

				jsonObj = JsonUtil.getJSONObject(jsonResponse,
						"data");
				if (jsonObj != null) {
					commentAdapter.add(new Gson().fromJson(
							jsonObj.toString(), CommentItemBean.class));
				}
				// A new comment makes the list visible even if the empty view was showing.
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				hideSoftInputView(commentInput);
			} else {
				Toast.makeText(getActivity(), R.string.dialog_comment_send_fail, Toast.LENGTH_SHORT)
						.show();
			}
			// On both success and failure the dialog is dismissed and the send button is enabled
			// again, which ends the lock set in sendComment.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			sendButton.setEnabled(true);
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		sendComment();
	}

	/**
	 * Posts the trimmed input as the content field; blank input or no network only shows a toast.
	 */
	private void sendComment() {
		if (ReaderApplication.getInstance().isNetworkConnected()) {
			String content = commentInput.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				Map<String, Object> parMap = new HashMap<String, Object>();
				parMap.put("content", content);
				addCommentThread = new StringSyncThread(handler, String.format(
						"/1/reply/2/%d/add", bookId), WHAT_SYNC_COMMENT_ADD,
						parMap);
				addCommentThread.execute(new EnumMethodType[]{EnumMethodType.POST});
				// The button stays disabled, even if the cancelable dialog is closed, until the
				// WHAT_SYNC_COMMENT_ADD reply arrives.
				sendButton.setEnabled(false);
				progressDialog = ProgressDialog.show(getActivity(),
						"提示", "正在发送", true, true);
			} else {
				Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(getActivity(), R.string.str_net_false, Toast.LENGTH_SHORT)
					.show();
		}
	}

}
