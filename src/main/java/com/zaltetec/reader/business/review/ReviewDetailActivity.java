/*
 * Shows one book review with its paged replies and a form for posting a reply. onCreate requests
 * the review, and handleMessage receives every network response. On the review response,
 * renderPage builds the header, the reply adapter and the form, and loadReplyToList appends the
 * first page of replies. Later pages are fetched through getMoreReply and outside listeners, which
 * read this activity's state through the static accessors; their pages append to the same replies
 * list. setReply sets the reply target and the text prefix, sendReply posts, and a successful post
 * adds the new reply to the list and clears the form.
 */
package com.zaltetec.reader.business.review;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.util.DateUtils;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.LoadMoreRunnable;
import unnamed.FooterClickListener;
import unnamed.ReplyListScrollListener;
import unnamed.ReplyTextWatcher;
import unnamed.ReplyButtonClickListener;
import unnamed.ReplyItemClickListener;
import android.view.ViewGroup;
import com.zaltetec.reader.business.BaseHomeAdapter;

public class ReviewDetailActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener {

	private static final int DELAY_MILLIS = 1000;

	/**
	 * Message codes given to StringSyncThread so that handleMessage can tell a reply-post response
	 * from a reply-page response.
	 */
	private static final int MSG_SEND_REPLY = 1; // 发送回复
	private static final int MSG_LOAD_REPLIES = 2; // 加载回复内容

	/**
	 * The reply type goes into the post URL path in sendReply. Type 6 targets the review itself;
	 * type 7 targets another reply and makes setReply prefix the text with that user's name.
	 */
	private static final int DEFAULT_REPLY_TYPE = 6; //默认的回复类型,回复到帖子上
	private static final int REPLY_TYPE_TO = 7; // 回复一个回复
	/**
	 * 状态隐藏
	 */
	private static final int STATUS_HIDDEN = -1;
	/**
	 * 读取状态
	 */
	private static final int STATUS_LOADING = 0;
	/**
	 * 可以继续加载
	 */
	private static final int STATUS_HAS_MORE = 1;
	/**
	 * 全部都已经加载完了
	 */
	private static final int STATUS_NO_MORE = 2;
	/**
	 * 空
	 */
	private static final int STATUS_EMPTY = 3;

	/**
	 * 是否是自动加载,默认自动加载
	 */
	private boolean autoLoad = true;
	/**
	 * 当前加载的页码
	 */
	private int pageNo = 1;
	/**
	 * 每一页加载的条数
	 */
	private int pageSize = 10;
	/**
	 * 是否可以获取更多数据
	 */
	private boolean canGetMore = true;
	/**
	 * 每一条回复的数据
	 */
	private List<JSONObject> replies = new ArrayList<JSONObject>();
	/**
	 * 书评详情数据
	 */
	private JSONObject reviewData;

	private ProgressBar progressBar;
	LayoutInflater layoutInflater;
	protected ErrorView errorView;

	/**
	 * Created only in renderPage, so it stays null until a review response with data has arrived.
	 */
	private ReviewDetailActivity.ReplyAdapter replyAdapter;
	private int reviewId;
	/**
	 * Target of the next reply. renderPage sets it to the review id, and setReply replaces it.
	 */
	private int replyToId;

	/**
	 * 当前的登陆的用户
	 */
	private final int userId = ReaderApplication.getInstance().getUserId();

	private ListView listView;
	private EditText replyEditText;
	private Button replyButton;
	/**
	 * 是否启用了回复按钮
	 */
	private boolean buttonEnabled = false;
	/**
	 * 当前操作的类型:
	 */
	private int replyType = 6;


	private StringSyncThread moreThread;        // 加载更多回复的线程
	private StringSyncThread replyThread;       // 发表回复的连接
	/**
	 * 页脚
	 */
	private View footerView;
	/**
	 * 状态信息
	 */
	private int getMoreStatus = STATUS_HAS_MORE;

	// 供外部监听器访问私有成员
	public static int getPageNo(ReviewDetailActivity activity) {
		return activity.pageNo;
	}

	public static int getPageSize(ReviewDetailActivity activity) {
		return activity.pageSize;
	}

	/**
	 * Stores the thread so onDestroy can cancel it, and returns the argument so a caller can
	 * assign and execute it in one expression.
	 */
	public static StringSyncThread setMoreThread(ReviewDetailActivity activity, StringSyncThread thread) {
		activity.moreThread = thread;
		return thread;
	}

	public static int getGetMoreStatus(ReviewDetailActivity activity) {
		return activity.getMoreStatus;
	}

	public static boolean isAutoLoad(ReviewDetailActivity activity) {
		return activity.autoLoad;
	}

	public static int getReplyType(ReviewDetailActivity activity) {
		return activity.replyType;
	}

	public static int getReplyToId(ReviewDetailActivity activity) {
		return activity.replyToId;
	}

	public static int getReviewId(ReviewDetailActivity activity) {
		return activity.reviewId;
	}

	private Resources resources;
	/**
	 * 置顶的文字颜色
	 */
	private String topColor;
	/**
	 * 置顶的文字
	 */
	private String topLabel;
	/**
	 * 精华的文字颜色
	 */
	private String bestColor;
	/**
	 * 精华的文字
	 */
	private String bestLabel;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_detail);
		layoutInflater = getLayoutInflater();
		progressBar = (ProgressBar) findViewById(R.id.progressBar_loading);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// getExtras() returns null when the intent carries no extras, so the starting intent has
		// to supply at least the bookName extra.
		getActionBar().setTitle(getIntent().getExtras().getString("bookName"));
		if (userId == 0) {
			// 未登录时隐藏回复输入框
			findViewById(R.id.llEditForum).setVisibility(View.GONE);
		}
		loadDataFromNet();
		listView = (ListView) findViewById(R.id.reply_list);
		// The footer serves as both the load-more control and the status line. setGetMoreStatus
		// casts it to TextView, so the root of item_manual_footer must be a TextView.
		footerView = layoutInflater.inflate(R.layout.item_manual_footer, null);
		listView.addFooterView(footerView);

		resources = this.getResources();
		topColor = resources.getString(R.string.literary_review_top_color);
		topLabel = resources.getString(R.string.literary_review_top);
		bestColor = resources.getString(R.string.read_err_pay_fail);
		bestLabel = resources.getString(R.string.literary_review_best);

		listView.setOnScrollListener(new ReplyListScrollListener(this));
		footerView.setOnClickListener(new FooterClickListener(this));
		errorView = (ErrorView) findViewById(R.id.error_view);
		errorView.setListener(this);
		errorView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelThread(moreThread);
		cancelThread(replyThread);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 界面已销毁时不再处理消息
		if (onDestory) {
			return false;
		}
		// Every response carries its body as a String in msg.obj. A null result here is treated
		// below as a failed request.
		JSONObject message = JsonUtil.getJSONObject((String) msg.obj);
		switch (msg.what) {
			case MSG_SEND_REPLY:
				if (message != null) {
					if (ResultUtil.isSuccess(message)) {
						addReplyToList(JsonUtil.getJSONObject(message, "data"));
						alert(resources.getString(R.string.literary_review_insert_succeeded));
						clearForm();
					} else {
						int code = JsonUtil.getInt(message, "code");
						String msgs = JsonUtil.getString(message, "message");
						// The server's message is shown only when it is non-empty; otherwise the
						// failure passes without a toast.
						if (!"".equals(msgs)) {
							alert(msgs);
						}
					}
				} else {
					alert(resources.getString(R.string.literary_review_insert_failed));
				}
				break;
			case MSG_LOAD_REPLIES:
				if (message != null) {
					if (ResultUtil.isSuccess(message)) {
						loadReplyToList(message, false);
					}
				} else {
					// A failed page request puts the loading label back on the footer, and pageNo
					// keeps the value it was already advanced to.
					setGetMoreStatus(STATUS_LOADING);
				}
				break;
			// Any other what value is the review response from loadDataFromNet. The header is
			// rendered only when data is present, and the same response's replyList is loaded as a
			// new list.
			default:
				progressBar.setVisibility(View.INVISIBLE);
				boolean hasError = true;
				if (ResultUtil.isSuccess(message)) {
					reviewData = JsonUtil.getJSONObject(message, "data");
					if (reviewData != null) {
						renderPage();
					}
					// Needs replyAdapter, which renderPage creates just above.
					loadReplyToList(message, true);
					hasError = false;
				}
				// The error view offers a retry through clickRefresh.
				errorView.setVisibility(hasError ? View.VISIBLE : View.INVISIBLE);
		}

		return true;
	}

	/**
	 * syncThread and handler come from the base activity, and the response comes back through the
	 * default branch of handleMessage.
	 */
	public void loadDataFromNet() {
		String url = getRelUrl();
		if (StringUtil.strNotNull(url)) {
			syncThread = new StringSyncThread(handler, url);
			syncThread.execute();
		}
	}

	/**
	 * Called by the error view's retry: it shows the spinner again and repeats the review request.
	 */
	@Override
	public void clickRefresh() {
		errorView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		loadDataFromNet();
	}

	/**
	 * Appends each object in the response's replyList, skipping entries that are not objects, and
	 * then sets the footer from totalPage. For example, with totalPage 3 and pageNo 3 the last
	 * page is loaded, so the footer shows no-more, or is removed when asNew is true because the
	 * first page was also the only one. totalPage 0 takes the same branch. With totalPage 3 and
	 * pageNo 1 the footer shows has-more.
	 */
	public void loadReplyToList(JSONObject message, boolean asNew) {
		if (message != null) {
			JSONArray replyList = JsonUtil.getJSONArray(message, "replyList");
			if (replyList != null) {
				int size = replyList.length();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						JSONObject json = JsonUtil.getJSONObject(replyList, i);
						if (json != null) {
							replies.add(json);
						}
					}
					replyAdapter.notifyDataSetChanged();
					int totalPage = JsonUtil.getInt(message, "totalPage");
					//说明可以继续加载
					if (totalPage == pageNo || totalPage == 0) {
						if (asNew) {
							setGetMoreStatus(STATUS_HIDDEN);
						} else {
							setGetMoreStatus(STATUS_NO_MORE);
						}
					} else {
						setGetMoreStatus(STATUS_HAS_MORE);
					}
					return;
				}
			}
			// Reached when replyList is absent or empty. Only a first load shows the empty label;
			// a later empty page leaves the footer as it was.
			if (asNew) {
				setGetMoreStatus(STATUS_EMPTY);
			}
		}
	}


	/**
	 * When newLoad is true, the current pageNo is fetched again; when it is false, pageNo advances
	 * first, so from page 1 the next request asks for page 2. The fetch runs in LoadMoreRunnable
	 * after a 500 ms delay on the handler.
	 */
	public void getMoreReply(boolean newLoad) {
		canGetMore = true;
		if (!newLoad) {
			// 如果不是新加载那么页码添加
			pageNo++;
		}
		handler.postDelayed(new LoadMoreRunnable(this), 500L);
	}

	/**
	 * Records the status that listeners read through getGetMoreStatus and sets the footer label.
	 * STATUS_HIDDEN removes the footer and leaves an empty label.
	 */
	public void setGetMoreStatus(int status) {
		getMoreStatus = status;
		String label = "";
		switch (status) {
			case STATUS_HIDDEN:
				listView.removeFooterView(footerView);
				break;
			case STATUS_HAS_MORE:
				canGetMore = false;
				label = resources.getString(R.string.literary_review_has_more);
				break;
			case STATUS_NO_MORE:
				canGetMore = true;
				label = resources.getString(R.string.literary_review_no_more);
				break;
			case STATUS_LOADING:
				canGetMore = true;
				label = resources.getString(R.string.literary_review_loading);
				break;
			case STATUS_EMPTY:
				canGetMore = true;
				label = resources.getString(R.string.literary_review_reply_empty);
			default:
				break;
		}
		((TextView) footerView).setText(label);
	}


	/**
	 * Disabling also turns off clickability and sets a gray background; enabling restores the
	 * selector drawable. The text stays white in both states.
	 */
	public void setButtonEnabled(boolean enabled) {
		buttonEnabled = enabled;
		replyButton.setClickable(enabled);
		if (!enabled) {
			replyButton.setBackgroundColor(resources.getColor(R.color.gray));
			replyButton.setTextColor(resources.getColor(R.color.white));
		} else {
			replyButton.setBackgroundResource(R.drawable.feed_comment_selector);
			replyButton.setTextColor(resources.getColor(R.color.white));
		}
	}

	/**
	 * Fills a header view from reviewData and adds it above the replies, and the review id from
	 * the response becomes the default reply target. The header is added before setAdapter, as
	 * ListView required on older platform versions. The form listeners are bound last, so replying
	 * is possible only after the review has loaded.
	 */
	public void renderPage() {
		reviewId = JsonUtil.getInt(reviewData, "reviewId");
		replyToId = reviewId;
		View header = layoutInflater.inflate(R.layout.fragment_common_detail_header, null);
		TextView nameText = (TextView) header.findViewById(R.id.name);
		TextView labelText = (TextView) header.findViewById(R.id.label_text);
		TextView authorText = (TextView) header.findViewById(R.id.author_text);
		TextView timeText = (TextView) header.findViewById(R.id.timeText);
		TextView contextText = (TextView) header.findViewById(R.id.content_text);
		ImageView iconImage = (ImageView) header.findViewById(R.id.iconImage);
		ImageView vipIcon = (ImageView) header.findViewById(R.id.vip_icon);


		String name = JsonUtil.getString(reviewData, "name");
		String author = JsonUtil.getString(reviewData, "author");
		String src = JsonUtil.getString(reviewData, "iconUrlSmall");
		String content = JsonUtil.getString(reviewData, "content");
		long time = JsonUtil.getLong(reviewData, "updateTime");

		int replyCount = JsonUtil.getInt(reviewData, "replyCount");
		int bookId = JsonUtil.getInt(reviewData, "bookId");
		int authorId = JsonUtil.getInt(reviewData, "authorId");
		boolean top = JsonUtil.getBoolean(reviewData, "top");
		boolean best = JsonUtil.getBoolean(reviewData, "best");
		boolean vipUser = JsonUtil.getBoolean(reviewData, "vipUser");

		nameText.setText(name);
		// The top and best badges are concatenated as colored font spans; a review that is neither
		// gets an empty label.
		labelText.setText(Html.fromHtml((top ? ("<font color='" + topColor + "'>" + topLabel + "</font>") : "")
				+ (best ? ("<font color='" + bestColor + "'>" + bestLabel + "</font>") : "")));
		authorText.setText(author);
		// updateTime is read as epoch milliseconds and shown without the year.
		timeText.setText(DateUtils.format(new Date(time), "MM-dd HH:mm"));

		// When the content is blank, the content view keeps the visibility set in its layout.
		if (!"".equals(content.trim())) {
			contextText.setText(content);
			contextText.setVisibility(View.VISIBLE);
		}
		vipIcon.setVisibility(vipUser ? View.VISIBLE : View.GONE);

		listView.addHeaderView(header);

		// An empty icon URL skips the loader and leaves the layout's image. The options show the
		// male head icon while loading, for an empty URI and on failure. They cache in memory and
		// on disc, and decode as RGB_565, which uses two bytes per pixel instead of four.
		if (!"".equals(src)) {
			ImageLoader.getInstance().displayImage(
					src,
					iconImage,
					new DisplayImageOptions.Builder().showStubImage(R.drawable.headicon_male).showImageForEmptyUri(
							R.drawable.headicon_male).imageScaleType(ImageScaleType.NONE).showImageOnFail(
							R.drawable.headicon_male).displayer(new SimpleBitmapDisplayer()).cacheOnDisc(true).bitmapConfig(
							Bitmap.Config.RGB_565).cacheInMemory(true).build());
		}
		// The adapter wraps the same replies list that loadReplyToList and addReplyToList append
		// to, so those methods only need notifyDataSetChanged.
		replyAdapter = new ReviewDetailActivity.ReplyAdapter(this, this, R.layout.item_review_reply_list, replies);
		listView.setAdapter(replyAdapter);
		bindForm();
	}

	public void bindForm() {
		replyButton = (Button) findViewById(R.id.feed_comment_button);
		replyEditText = (EditText) findViewById(R.id.feed_comment_edittext);
		// The button starts disabled and stays so until setButtonEnabled is called again with
		// true.
		setButtonEnabled(false);
		replyEditText.addTextChangedListener(new ReplyTextWatcher(this));
		replyButton.setOnClickListener(new ReplyButtonClickListener(this));
		listView.setOnItemClickListener(new ReplyItemClickListener(this));
	}


	/**
	 * 用于设置回复的对象和层级
	 *
	 * @param replyToId
	 * @param replyType
	 * @param userName
	 */
	public void setReply(int replyToId, int replyType, String userName) {
		this.replyToId = replyToId;
		this.replyType = replyType;

		// Matches a leading reply prefix; because .* is greedy, the group runs up to the last
		// full-width colon in the text. For example, with a text of A's prefix followed by hi,
		// replying to B with type 7 gives B's prefix followed by hi, while type 6 leaves just hi.
		Pattern pattern = Pattern.compile("^(回复@.*：).*");
		String text = replyEditText.getText().toString();
		String userText = "回复@" + userName + "：";
		Matcher matcher = pattern.matcher(text);
		if (matcher.find()) {
			// replace removes every occurrence of the captured prefix, not only the leading one.
			text = text.replace(matcher.group(1), "");
		}
		if (replyType == REPLY_TYPE_TO) {
			text = userText + text;
		}
		replyEditText.setText(text);

		//将光标定位到输入框中
		Editable etext = replyEditText.getText();
		// Moves the cursor to the end, so typing continues after the prefix.
		if (etext instanceof Spannable) {
			Selection.setSelection((Spannable) etext, etext.length());
		}
		replyEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state rather than always showing it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 发送回复,
	 */
	public void sendReply(int replyType, int replyId, String content) {
		// For example, replyId 42 with type 7 posts to /reply/add/42/7, and the result returns as
		// MSG_SEND_REPLY.
		String url = "/reply/add/" + replyId + "/" + replyType;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", content);
		replyThread = new StringSyncThread(handler, url, MSG_SEND_REPLY, params);
		replyThread.execute(EnumMethodType.POST);
	}


	/**
	 * Receives the data object of a successful post and appends it after the replies already
	 * loaded.
	 */
	public void addReplyToList(JSONObject reply) {
		replies.add(reply);
		replyAdapter.notifyDataSetChanged();
	}

	public void hideIMM() {
		replyEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void clearForm() {
		replyEditText.setText("");
		setButtonEnabled(false);
	}

	/**
	 * Without a reviewId extra the path becomes /review/0; the result is never empty.
	 */
	public String getRelUrl() {
		int reviewId = getIntent().getIntExtra("reviewId", 0);
		return "/review/" + reviewId;
	}

	public void alert(String msg) {
		Context applicationContext = getApplicationContext();
		Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show();
	}


	/**
	 * 加载更多回复的链接
	 *
	 * @param pageSize
	 * @param pageNo
	 * @param isAsc
	 * @return
	 */
	public String getReplyUrl(int pageSize, int pageNo, boolean isAsc) {
		// For example, with reviewId 5, pageSize 10, pageNo 2 and isAsc true this gives
		// /review/5?pageSize=10&pageNo=2&isAsc=true.
		String url = getRelUrl() + "?" +
				"pageSize=" + pageSize + "&" +
				"pageNo=" + pageNo + "&" +
				"isAsc=" + isAsc;
		return url;
	}

    /**
     * Binds each reply's author, content and update time into item_review_reply_list rows. A
     * ViewCache is stored as the row's tag, so recycled rows skip findViewById.
     */
    public static class ReplyAdapter extends BaseHomeAdapter {

    		final ReviewDetailActivity activity;
            public ReplyAdapter(ReviewDetailActivity activity, Context context, int resource, List objects) {
                super(context, resource, objects);
                this.activity = activity;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                JSONObject item = getItem(position);
                ReplyAdapter.ViewCache viewCache;
                if (convertView != null) {
                    viewCache = (ReplyAdapter.ViewCache) convertView.getTag();
                } else {
                    // resourceItem is the layout passed to the constructor, inflated with the
                    // activity's inflater.
                    convertView = activity.layoutInflater.inflate(resourceItem, null);
                    viewCache = new ReplyAdapter.ViewCache(this);
                    viewCache.author = (TextView) convertView.findViewById(R.id.tvAuthor);
                    viewCache.time = (TextView) convertView.findViewById(R.id.timeText);
                    viewCache.content = (TextView) convertView.findViewById(R.id.replyCont);
                    convertView.setTag(viewCache);
                }
                String author = JsonUtil.getString(item, "author");
                String content = JsonUtil.getString(item, "content");
                String timeView = DateUtils.format(new Date(JsonUtil.getLong(item, "updateTime")), "MM-dd HH:mm");

                viewCache.author.setText(author);
                viewCache.time.setText(timeView);
                viewCache.content.setText(content);
                return convertView;
            }

        public static final class ViewCache{

        	final ReplyAdapter adapter;
        	public TextView content;
        	public TextView author;
        	public TextView time;
        	public ViewCache(ReplyAdapter adapter) {
        		this.adapter = adapter;
        	}
        }
    }
}
