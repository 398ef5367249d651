/*
 * Runs the reading screen: it acts as the page adapter for a two-view pager and as the listener
 * for the font, footer, top and page views. For each page index the pager asks for, drawOnView
 * draws from the current chapter's pageList when the index is inside it. Otherwise it lays out the
 * previous or next chapter into tempPageList. When the pager then reports a page outside pageList,
 * pageShownAtIndex commits tempPageList as the new pageList, moves currChapterId, may auto-buy the
 * chapter and preloads the next one. Every drawn page raises readedPageNum, which decides when a
 * full-screen ad page slides in. Popups and background requests report back through separate
 * listener and handler classes that reach private state via the static accessors at the end.
 */
package com.zaltetec.reader.business.read;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.bookbaoyue.BookBaoYueActivity;
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.chapterlist.ChapterListActivity;
import com.zaltetec.reader.business.common.ADWebActivity;
import com.zaltetec.reader.business.login.UserLoginActivity;
import com.zaltetec.reader.business.money.MoneyActivity;
import com.zaltetec.reader.business.share.SharePaneDialog;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumClientType;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.domain.Book;
import com.zaltetec.reader.model.domain.ChapterDetail;
import com.zaltetec.reader.model.domain.ChapterResult;
import com.zaltetec.reader.model.service.BookService;
import com.zaltetec.reader.model.service.ChapterService;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.model.service.ReadService;
import com.zaltetec.reader.page.Page;
import com.zaltetec.reader.page.PageManager;
import com.zaltetec.reader.page.PageWorker;
import com.zaltetec.reader.util.DensityUtil;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.NetUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.read.ReadFontView.EnumReadTheme;
import com.zaltetec.reader.widget.read.ReadFontView.IReadFontViewListener;
import com.zaltetec.reader.widget.read.ReadFooterView.IReadFooterViewListener;
import com.zaltetec.reader.widget.read.ReadPageView;
import com.zaltetec.reader.widget.read.ReadPageView.IReadPageViewListener;
import com.zaltetec.reader.widget.read.ReadTopView.IReadTopViewListener;
import com.zaltetec.widget.pager.AnimUtil;
import com.zaltetec.widget.pager.ReadView.IReadViewAdapter;
import com.zaltetec.widget.pager.ReadViewPager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import unnamed.ReadFragmentAnimationListener;
import unnamed.ReadFragmentActionListener;
import unnamed.ReadFragmentDismissListener;
import unnamed.BuyResultHandler;
import unnamed.AutoSubscribeHandler;
import unnamed.AutoBuyToggleListener;
import unnamed.ReadFragmentClickListener;
import unnamed.BatteryLevelReceiver;
import unnamed.FragmentRefreshReceiver;
import unnamed.AdLoadHandler;
import unnamed.AutoBuyConfigHandler;
import unnamed.TouchAreaExpander;
import unnamed.RemoveAdResultHandler;
import com.zaltetec.reader.common.Constants;

/**
 * Besides handling events from the reading widgets, the fragment is the pager's adapter:
 * onCreateView registers it, so hasNext, hasPrev, drawOnView and pageShownAtIndex are called by
 * the pager while the user turns pages.
 */
public class ReadFragment extends BaseReadFragment implements View.OnClickListener, IReadFontViewListener, IReadFooterViewListener, IReadPageViewListener,IReadTopViewListener,
                                                                                                IReadViewAdapter {

	/** 获取自动购买状态返回 */
	public static final int WHAT_GET_AUTO_BUY_STATUS = 200;
	/** 获取广告返回 */
	public static final int WHAT_GET_AD = 100;
	/** 阅读界面否显示 */
	public static final int REPLY_STATUS_CLOSE = 0;
	/** 阅读界面显示 */
	public static final int REPLY_STATUS_OPEN = 1;
	/** 阅读获取回帖状态 */
	public static final int REPLY_STATUS_LOADING = 2;
	/** 阅读获取回帖状态完毕 */
	public static final int REPLY_STATUS_COMPLETE = 3;
	/** 阅读获取回帖状态出错 */
	public static final int REPLY_STATUS_ERROR = -1;
	protected static final int WHAT_BOOK_PRE_LOAD = -100;
	private int defaultGravity = Gravity.BOTTOM;
	public RelativeLayout comments;
	/** 全局标题文本 */
	private TextView titleText;
	private int defaultMargin = 120;
	public TextView openStatusView;
	/** 全局屏幕高度 */
	private int screenHeight = 0;
	private float dimAlpha = 0.6f;

	private ReadFragment.ViewWrap readViewWrap;
	private ReadFragment.ViewWrap openStatusWrap;
	/**
	 * 广告加载线程
	 */
	private StringSyncThread adThread;

	/**
	 * Raised once for every page drawn and once when the ad page is hidden, so after an ad at 15
	 * the count moves to 16 and the next ad waits for 30.
	 */
	public int readedPageNum = 0;// 已经阅读的页数
	/**
	 * Static and not final, so the interval is shared by every instance and can be changed from
	 * outside.
	 */
	public static int ADVIEW_SHOW_FREQUENCY = 15;// 显示广告的频率
	public boolean adviewFetched = false; // 是否已经获取过广告
	
	private static boolean sFirstRun = true;

	private TextView progressText;
	private TextView bookTitleText;
	private View settingsView;

	/** 自动订阅状态加载线程 */
	private StringSyncThread autoSubscribeThread;
	private PopupWindow moreMenu;
	private PopupWindow bookPopup;
	private View bookPopupView;
	private Window window;

	protected StringSyncThread bookThread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// readView, bookId and the other unlisted fields used below belong to the base fragment,
		// so the base view must be built before the adapter and listeners are attached.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		readView.setAdapter(this);
		// The preference key has the form "bookId=<id>" (bookId 42 gives "bookId=42"), the same
		// key pageShownAtIndex reads on every chapter change.
		autoBuyChapter = ConfigService.getBooleanValue(String.format("bookId=%d", bookId));

		// Both pager views, the one showing and the one held for reuse, get this fragment as their
		// listener, so taps reach it whichever view is on screen.
		ReadViewPager current = readView.getReadViewPager();
		readViewWrap = new ReadFragment.ViewWrap(this, readView);
		comments = (RelativeLayout) rootView.findViewById(R.id.fragment_reply);
		titleText = (TextView) rootView.findViewById(R.id.title_health_time);
		openStatusView = (TextView) rootView.findViewById(R.id.title_health_battery);
		openStatusWrap = new ReadFragment.ViewWrap(this, openStatusView);
		screenHeight = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		((ReadPageView) current.getUnUseView()).setIReadPageViewListener(this);
		((ReadPageView) current.getCurrentView()).setIReadPageViewListener(this);
		progressText = (TextView) rootView.findViewById(R.id.title_health_num);
		progressText.setTypeface(PageManager.fzlthTypeface);
		bookTitleText = (TextView) rootView.findViewById(R.id.title_health_name);
		bookTitleText.setTypeface(PageManager.fzlthTypeface);
		settingsView = rootView.findViewById(R.id.title_health_settings);
		Intent intent = getActivity().getIntent();
		// Falls back to 0 when the launching intent carries no bookId extra.
		bookId = intent.getIntExtra("bookId", 0);
		// initViews starts the ad request and builds the popups; the adware popup is skipped while
		// bookDetail is null and is then built on the first ad-button click.
		initViews(rootView);
		setTitleText(formatTime());
		loadAutoSubscribeStatus();// 自动订阅状态
		// The full-book purchase popup is built here, so onBuyFullBook may only be called after
		// the view has been created.
		initBuyFullPopup(getLayoutInflater(savedInstanceState));
		return rootView;
	}

	
	
	/**
	 * Looks up the ad page widgets, hooks the ad button to onClick, prepares the adware and
	 * book-info popups and starts the first ad request.
	 */
	private void initViews(View view) {
		
		adviewPage = view.findViewById(R.id.adview_layout);
		adImage = (ImageView) adviewPage.findViewById(R.id.iv_adlogo);
		adButton = (TextView) adviewPage.findViewById(R.id.tv_adbutton);
		// The work is posted to the parent's message queue, so it runs after the current layout
		// pass rather than during view creation.
		addDefaultScreenArea(adButton, 10, 10, 20, 20);
		adButton.setOnClickListener(this);
		initAdwarePopup(getActivity().getLayoutInflater());
		initBookPopup(getActivity().getLayoutInflater());
		loadAdvertisement();
	
	}

	/**
	 * 是否广告页正在显示
	 * @return
	 */
	public boolean isAdiewShowing() {
		return (adviewPage != null && adviewPage.getVisibility() == View.VISIBLE);
	}


	/**
	 * 隐藏广告页
	 */
	public void hideAdivewPage() {

		// Hiding marks an ad as fetched and raises the page count so the modulo test in
		// isNeedShowAdivewPage is no longer met; a new ad request is started at once for the next
		// slot.
		if (adviewPage != null) {
			adviewPage.setVisibility(View.INVISIBLE);
		}
		adviewFetched = true;
		readedPageNum ++; //当前阅读页+1
		loadAdvertisement();
	}

	
	public int startX;

	/**
	 * 显示广告页并移动
	 * @param rawX
	 */
	public void moveAdviewPage(int rawX) {
		// startX is a public field that the caller sets when a drag begins, so the ad page follows
		// the finger by the raw offset from that point.
		adviewPage.setX(startX + rawX);
	}

	/**
	 * 移动出广告页
	 */
	public void moveOutAdviewPage() {
		float currentAdviewX = adviewPage.getX();
		Animation animation;
		// The animation covers the part of the page still on screen: width 1080 at x = 300 gives
		// 780, so the page slides from 300 to 780; at x = -300 it slides from -300 to -780. A
		// listener object is attached to run once the move finishes.
		int destination = (int) (adviewPage.getWidth() - Math.abs(currentAdviewX));
		if (currentAdviewX > 0) {
			animation = AnimUtil.getTranslateAnimation(currentAdviewX, destination, 0, 0);
		} else { // 向左划
			animation = AnimUtil.getTranslateAnimation(currentAdviewX, -destination, 0, 0);
		}
		if (animation != null) {
			animation.setAnimationListener(new ReadFragmentAnimationListener(this));
		}
		if (animation != null) {
			adviewPage.startAnimation(animation);
		}
	}

	/**
	 * 是否需要显示广告页
	 * @return
	 */
	public boolean isNeedShowAdivewPage(){
		
		LogUtil.logd("ReadFragment", String.format("isNeedShowAdivewPage readedPageNum=%d, FREQUENCY=%d, noneAdview=%b",
		                readedPageNum, readedPageNum % ADVIEW_SHOW_FREQUENCY, noneAdview));
		// True only when at least one page has been counted, the count is a multiple of the
		// interval, the current chapter or book was not paid for with money, and an ad is loaded.
		// With interval 15, a count of 30 passes and 31 does not. The log prints the modulo value
		// under the FREQUENCY label.
		return readedPageNum > 0 && readedPageNum % ADVIEW_SHOW_FREQUENCY == 0 && !noneAdview && hasAd;
	}
	
	// 获取数据库配置
	public void setAdviewPageConfig() {

		if (adviewPage != null) {
			// Read model 1 takes the chosen theme's background; any other stored model uses the
			// fixed day background.
			int dayModel = ConfigService.getIntValue("config_read_model");
			EnumReadTheme readTheme = EnumReadTheme
			                .getEnum(ConfigService.getIntValue("config_read_theme"));
			if (dayModel == 1) {
				adviewPage.setBackgroundResource(readTheme.getBackGround());
			} else {
				adviewPage.setBackgroundResource(R.drawable.read_day_background1);
			}

		}
	}
	

	/**
	 * 移入广告页
	 * @param isNext
	 */
	public void moveInAdviewPage(boolean isNext) {
		// The page is placed at x = 0 and made visible, and the translate animation supplies the
		// offset. For a forward turn it starts one width to the left, for a backward turn one
		// width to the right, and ends at 0. The local startX hides the public field of the same
		// name.
		setAdviewPageConfig();
		float startX;
		if (isNext) {
			startX = -adviewPage.getWidth();
		} else {
			startX = adviewPage.getWidth();
		}
		adviewPage.setVisibility(View.VISIBLE);
		adviewPage.setX(0);
		Animation inAnimation;
		if (isNext) { // 向右划
			inAnimation = AnimUtil.getTranslateAnimation(startX, 0, 0, 0);
		} else {
			inAnimation = AnimUtil.getTranslateAnimation(startX, 0, 0, 0);
		}
		if (inAnimation != null) {
			adviewPage.startAnimation(inAnimation);
		}
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered on the host activity here and unregistered in onDestroy, so the two calls
		// must stay paired. Android throws IllegalArgumentException when a receiver that is not
		// registered is unregistered. Both receivers are field initialisers, so they already exist
		// when onAttach runs.
		activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// TIME_TICK is sent once a minute and reaches only receivers registered at run time, as
		// here.
		activity.registerReceiver(timeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(batteryReceiver);
		getActivity().unregisterReceiver(timeTickReceiver);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the base fragment has no book yet, it is rebuilt from the cached response for this
		// book's URL by reading its "book" object.
		if(currentBook==null){
			String jsonBookString = StringHelper.loadCacheString(getBookUrl(bookId));
			currentBook = BookService.pareBookFromJsonBook(JsonUtil.getJSONObject(JsonUtil.getJSONObject(jsonBookString), "book"));
			
		}
	}

	private String getBookUrl(int bookId) {
		return NetUtil.getBookRelUrl(bookId);
	}
	
	public void exitFullScreen() {
		getWin().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWin().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void enterFullScreen() {
		getWin().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWin().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	public Window getWin() {
		// The window is fetched once and cached, so the first call must come while the fragment is
		// attached to its activity.
		if (window == null) {
			window = getActivity().getWindow();
		}
		return window;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Once the destroyed flag is set, late responses are dropped and reported as not handled.
		if (onDestory) {
			return false;
		}
		// Every message reaching this handler is expected to carry its response as a String in
		// obj; all codes fall to the default branch and then to the base handler.
		String result = (String) msg.obj;
		System.out.println("ReadFragment.handleMessage what" + msg.what);
		switch (msg.what) {
		default:
			JsonUtil.getJSONObject(result);
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void clickChapteList() {
		readView.getPopFontWindow().dismiss();
		Intent intent = new Intent(getActivity(), ChapterListActivity.class);
		intent.putExtra("content", content);
		intent.putExtra("bookId", bookId);
		intent.putExtra("chapterId", currChapterId);
		intent.putExtra("bookName", bookName);
		startActivity(intent);
	}
	@Override
	public void clickFont() {
		// middleSingleTap runs before the font popup is shown at the bottom of the read view.
		middleSingleTap();
		PopupWindow popFontWindow = readView.getPopFontWindow();
		readView.getFontView().setSystem(false);
		popFontWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onBuyFullBook() {
		buyFullPopup.showAtLocation(rootView, Gravity.RIGHT | Gravity.CENTER_VERTICAL,0,0);
	}
	
	@Override
	public void onBuyBaoyueBook() {
		startActivity(new Intent(getActivity(), BookBaoYueActivity.class));
	}
	
	@Override
	public void onBuyVipBook() {
		startActivity(new Intent(getActivity(), BookBaoYueActivity.class));
	}

	@Override
	public void showMore(View view) {
		readView.getPopFontWindow().dismiss();
		showMoreMenu(view);
	}

	/**
	 * The menu is built only on the first call and reused afterwards, so the auto-buy selected
	 * state is read from autoBuyChapter only at that time. It is shown at the top right, below the
	 * status bar plus 52dp converted to pixels.
	 */
	private void showMoreMenu(View view) {
		if (moreMenu == null) {
			View contentView = View.inflate(getActivity(), R.layout.popwindow_more, null);
			moreMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			moreMenu.setFocusable(true);
			moreMenu.setBackgroundDrawable(new ColorDrawable());
			moreMenu.setTouchable(true); // 设置popupwindow可点击
			contentView.findViewById(R.id.auto_buy).setSelected(autoBuyChapter ? true : false);
			contentView.findViewById(R.id.auto_buy).setOnClickListener(new AutoBuyToggleListener(this));
			contentView.findViewById(R.id.full_buy).setOnClickListener(new ReadFragmentClickListener(this));
		}
		moreMenu.showAtLocation(readView, Gravity.RIGHT | Gravity.TOP, 0,
		                ReaderApplication.getInstance().getStatusBarHeight() + DensityUtil.dip2px(getActivity(), 52));
	}

	/**
	 * Hands the Book to the detail screen as a Serializable extra named "book".
	 */
	public void open(Book book) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("book", book);
		Intent intent = new Intent(getActivity(), BookDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void changeChapter(int progress) {
		// While the seek bar is dragged, progress is a position in indexArray. The chapter it maps
		// to becomes currChapterId, and its first title is shown in the footer. Positions outside
		// 0..size-1 are ignored.
		if (hasIndexArray() && progress >= 0 && progress < indexArray.size()) {
			currChapterId = indexArray.get(progress);
			String[] titles = titleArray.get(currChapterId);
			readView.getPopFooterView().getTextView().setText(titles[0]);
		}
	}

	@Override
	public void changeChapterEnd(int progress) {
		// On release, the jump passes true so the menus are toggled away through middleSingleTap.
		jumpToChapter(progress, true);
	}

	@Override
	public void chapterPrev() {
		if (!hasIndexArray() || !isPagingAvailable()) {
			return;
		}
		// One position back from the current chapter; at the first chapter this gives -1, and a
		// hint is shown instead of a jump.
		int seek = indexArray.indexOfValue(currChapterId) - 1;
		if (seek < 0) {
			readView.makeText(R.string.hint_read_tab_footer9);
		} else {
			readView.getPopFooterView().getSeekbar().setProgress(seek);
			jumpToChapter(seek, false);
		}
	}

	@Override
	public void chapterNext() {

		if (!hasIndexArray() || !isPagingAvailable()) {
			return;
		}
		// One position forward; reaching indexArray.size() means there is no later chapter, so a
		// hint is shown instead.
		int seek = indexArray.indexOfValue(currChapterId) + 1;
		if (seek >= indexArray.size()) {
			readView.makeText(R.string.hint_read_tab_footer4);
		} else {
			readView.getPopFooterView().getSeekbar().setProgress(seek);
			jumpToChapter(seek, false);
		}
	}

	@Override
	public void switchModel() {
		// Toggles the stored model: 1 becomes 2, and 2 or any other value becomes 1.
		int model = ConfigService.getIntValue("config_read_model") == 1 ? 2 : 1;
		readView.changeReadModel(model);
		ConfigService.saveValue("config_read_model", model);
		setDayModelStatus();
		// In day mode the text colour comes from the saved theme; otherwise a fixed colour
		// resource is used.
		fontColor = getResources().getColor(model == DAY_MODEL_DAY
				? EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme")).getTextColor() : R.color.text_color_8);
		// As in switchTheme, the position is saved before dealContent(true) redraws with the new
		// colours.
		saveCurrentPosition();
		dealContent(true);
	}

	@Override
	public void clickFontAdd() {
		changeFontSize(true);
	}

	@Override
	public void clickFontSub() {
		changeFontSize(false);
	}

	@Override
	public void changeLight(int progress) {
		super.changeLight(progress);
	}

	@Override
	public void switchTheme(EnumReadTheme readTheme) {
		LogUtil.logd("ReadFragment", "切换阅读主题" + readTheme);
		ConfigService.saveValue("config_read_theme", readTheme.getId());
		ConfigService.saveValue("config_read_model", 1);
		readView.changeReadModel(1);
		fontColor = getResources().getColor(readTheme.getTextColor());
		setDayModelStatus();
		saveCurrentPosition();
		dealContent(true);
	}

	@Override
	public void clickBack() {
		// A book that is not in the local book store counts as not followed, and the host, which
		// must be a ReadActivity, is asked to show its follow dialog instead of closing.
		readView.disMissReadView();
		if (!hasFollowedCurrentBook(bookId)) {
			((ReadActivity) getActivity()).followBookDialog();
		} else {
			activity.finish();
		}
	}

	/**
	 * Collects the positive chapter ids at which hasNext or hasPrev reached a chapter boundary;
	 * being a set, each id is kept once.
	 */
	public HashSet<Integer>chapterIds = new HashSet<Integer>();
	
	@Override
	public boolean hasNext(int index) {
		boolean isEnd = false;
		if (isNoPageList() || index >= pageList.size() - 1) {
			if(currChapterId>0)chapterIds.add(currChapterId);
			if (ReadService.getNextChapterId(indexArray, currChapterId) <= 0) {
				if (!endReached) {
					endReached = true;
				}
				isEnd = true;
			} else {
				endReached = false;
			}
		} else {
			endReached = false;
		}
		return !isEnd;
	}

	@Override
	public boolean hasPrev(int index) {
		boolean isEnd = false;
		// At index 0 or below, the previous chapter decides. The first-page hint is shown only
		// when endReached was false, so it appears once per arrival at the start, until a query
		// away from the boundary clears the flag.
		if (index <= 0) {
			if(currChapterId>0)chapterIds.add(currChapterId);
			if (ReadService.getPreChapterId(indexArray, currChapterId) <= 0) {
				if (!endReached) {
					endReached = true;
					readView.makeText(getString(R.string.read_first_page));
				}
				isEnd = true;
			} else {
				endReached = false;
			}
		} else {
			endReached = false;
		}
		return !isEnd;
	}

	/**
	 * Latch shared by hasNext and hasPrev; set on reaching a book boundary and cleared on any
	 * other query.
	 */
	private boolean endReached;
	/**
	 * Set only after initAdwarePopup has built the whole popup; onClick checks it to retry the
	 * build when bookDetail was missing at start-up.
	 */
	private boolean adwareInitialized = false;
	private View adwareView;
	private TextView adwareText;
	private PopupWindow adwarePopup;
	private View rootView;
	private TextView cancelText;
	private View buyPopupView;
	private TextView confirmBuyText;
	private TextView cancelBuyText;
	private TextView removeReviewText;
	private TextView tertiaryText;
	private TextView secondaryText;
	private TextView moreText;
	private View closeView;
	private View moneyView;
	private TextView adButton;
	private View adviewPage;//广告页
	private ImageView adImage; //广告图片
	protected StringSyncThread syncThread;
	private PopupWindow buyFullPopup;
	
	protected StringSyncThread buyFullBookThread;
	protected StringSyncThread syncAutoBuyThread;

	@Override
	public void drawOnView(View view, int index) {
		String[] currTitles;
		PageWorker worker;

		if (index < 0) {
			worker = getUnuseWorker();
			int preChapterId = ReadService.getPreChapterId(indexArray, currChapterId);
			currTitles = titleArray.get(preChapterId);
			ChapterResult chapterResult = ChapterService.getChapterContent(bookId, preChapterId);
			String content = ChapterService.getChapterContentFromChapterResult(chapterResult); 
			ChapterDetail chapterDetail = ChapterService.getChapterDetailFromChapterResult(chapterResult);
			if(chapterDetail!=null){
				tempPageList = PageManager.newDealContent(worker, currTitles[0], content, width, height, fontSize, fontColor);
				// With an empty layout the index stays negative, and drawView then clears the
				// page.
				if (tempPageList.size() > 0) {
					index = tempPageList.size() - 1;
				}
				
				if(isChapterPurchaseByMoney(chapterDetail)||isBookPurchaseByMoney(bookDetail)){
					noneAdview = true;
				}else{
					noneAdview = false;
				}
			}
			
		} else if (index < pageList.size()) {
			tempPageList = pageList;
			worker = getCurrWorker();
			currTitles = titleArray.get(currChapterId);
		} else {
			worker = getUnuseWorker();
			int nextChapterId = ReadService.getNextChapterId(indexArray, currChapterId);
			currTitles = titleArray.get(nextChapterId);
			ChapterResult chapterResult = ChapterService.getChapterContent(bookId, nextChapterId);
			ChapterDetail chapterDetail = ChapterService.getChapterDetailFromChapterResult(chapterResult);
			if(chapterDetail!=null){
				tempPageList = PageManager.newDealContent(worker, getChapterTitle(currTitles, 0), chapterDetail.content, width, height, fontSize,
								fontColor);
				index = 0;
				if(isChapterPurchaseByMoney(chapterDetail)||isBookPurchaseByMoney(bookDetail)){
					noneAdview = true;
				}else{
					noneAdview = false;
				}
			}
			
		}
		
		drawView(worker, view, tempPageList, index, getChapterTitle(currTitles, 0));
	}

	/**
	 * Returns "" for a null or empty title array or an index past its end, so callers can draw
	 * chapters that have no titles.
	 */
	private String getChapterTitle(String[] currTitles, int index) {
		String chapterTitle;
		if (currTitles == null || currTitles.length == 0) {
			chapterTitle = "";
		} else {
			if(index > currTitles.length-1){
				chapterTitle = "";
			}else{
				chapterTitle = currTitles[index];
			}
		}
		return chapterTitle;
	}

	private void resetPageView(ReadPageView pageView, boolean showLogoText) {
		clearPageView(pageView, showLogoText);
	}

	private void drawPage(ReadPageView pageView, PageWorker worker, List<Page> pages, int index, String currTitle) {
		readView.showSuccessContentView(false);
		Page page = pages.get(index);
		// The first page of a chapter shows no chapter name in its header; later pages do. The
		// counter is one-based: index 4 of 20 pages reads "5/20".
		String chapterName = index == 0 ? "" : currTitle;
		String pageNumber = (index + 1) + "/" + pages.size();
		pageView.getNameText().setText(chapterName);
		pageView.getNumText().setText(pageNumber);
		// The tag holds the page index, and clearPageView resets it to 0.
		pageView.setTag(index);
		pageView.getPageView().setPageContent(worker, page);
		pageView.getPageView().invalidate();
		// Counts every page drawn, which is what isNeedShowAdivewPage tests.
		readedPageNum ++;//已读页数+1
	}

	private BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(this);

	private void drawView(PageWorker worker, View view, List<Page> pages, int index, String currTitle) {
		Log.v("drawView", "drawView");
		ReadPageView pageView = (ReadPageView) view;
		// A missing or empty page list, or an index outside it, leaves a blank page without the
		// logo text instead of throwing.
		if (pages == null || pages.size() == 0 || index < 0 || pages.size() <= index) {// 找不到对应章节内容
			resetPageView(pageView, false);
			return;
		}
		drawPage(pageView, worker, pages, index, currTitle);
	}
	

	@Override
	public void pageShownAtIndex(int index) {
		Log.d("ReadFragment", "pageShownAtIndex: index = " + index);
		// The pager has moved onto a page drawn from the next chapter.
		if (index >= pageList.size()) { // 到达下一章
			currChapterId = ReadService.getNextChapterId(indexArray, currChapterId); 
			Log.d("ReadFragment", "pageShownAtIndex: 显示下一章，chpaterId = " + currChapterId);
			// The temporary layout becomes the chapter's page list, and the workers are swapped so
			// the current worker matches it.
			pageList = tempPageList;
			changeCurrWorker();
			getActivity().getIntent().putExtra("lastPage", false);
			
			String key= String.format("bookId=%d", bookId);
			LogUtil.logd("ReadFragment", "key="+key);
			
			// The auto-buy flag is reread on each chapter change, so a change made elsewhere under
			// the same key takes effect here.
			autoBuyChapter = ConfigService.getBooleanValue(key);
			LogUtil.logd("ReadFragment", "autoBuyChapter="+autoBuyChapter);
			//自动购买本章
			if(autoBuyChapter){
				buyChapter(currChapterId);
			}
			
			// With no pages, such as unpaid or unloaded content, the chapter is fetched with the
			// loading flag set; otherwise the following chapter is prepared in the background.
			if (isNoPageList()) {
				loading = true;
				loadChapter();
			} else {
				//后台预加载下一章
					loadNextChapterBg();
			}
		} else if (index < 0) { // 到达上一章
			// Going backwards, the extra lastPage is set to true, and auto-buy runs only when the
			// previous chapter already has pages.
			currChapterId = ReadService.getPreChapterId(indexArray, currChapterId);
			Log.d("ReadFragment", "pageShownAtIndex: 显示上一章， chapterId = " + currChapterId);
			pageList = tempPageList;
			changeCurrWorker();
				
			String key= String.format("bookId=%d", bookId);
			LogUtil.logd("ReadFragment", "key="+key);
			
			autoBuyChapter = ConfigService.getBooleanValue(key);
			LogUtil.logd("ReadFragment", "autoBuyChapter="+autoBuyChapter);

			getActivity().getIntent().putExtra("lastPage", true);
			if (isNoPageList()) {
				loading = true;
				loadChapter();
			} else {
				autoBuyChapter = ConfigService.getBooleanValue(String.format("bookId=%d", bookId));
				LogUtil.logd("ReadFragment", "autoBuyChapter="+autoBuyChapter);
				if(autoBuyChapter){
					buyChapter(currChapterId);
				}
				
				// 后台预加载下一章
				loadNextChapterBg();
			}

		}
		// The bookmark is updated only when there is a page for it to point at.
		if(pageList.size()>0){
			updateBookMark();
		}
	}

	@Override
	public void middleTap() {
		middleSingleTap();
	}

	@Override
	public void onClickRetry() {
		if (!isNetworkConnected()) {
			showToast(getString(R.string.hint_pa_req2));
			return;
		}
		switch (errorCodeType) {
			case PAY_NO_MONEY:
				startActivityForResult(new Intent(getActivity(), MoneyActivity.class), 1);
				break;
			case NO_LOGIN: // 请求登陆
				startActivityForResult(new Intent(getActivity(), UserLoginActivity.class), 2);
				break;
			case NONE:
			case DOWNLOAD_CHAPTER_CONTENT_ERROR:
			case CHECK_CHAPTER_CONTENT_ERROR:// 重新加载章节
				loadChapter();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClickBuyBtn() {
		if (!isNetworkConnected()) {
			showToast(getString(R.string.hint_pa_req2));
		} else {
			Log.d("ReadFragment", "onClickBuyBtn: 购买章节");
			buyChapterAndPreload();
		}
	}
	
	@Override
	public void onClickAutoBuyBtn(View buyBtn) {
		if(buyBtn instanceof CheckBox){
			requestAutoBuy(((CheckBox) buyBtn).isChecked(), buyBtn);
		}
	}

	/**
	 * progress is a position in indexArray. The current page is cleared with the logo shown, and
	 * the intent extras lastPage and position are reset to false and 0. dealContent(true) then
	 * redraws the chapter. Without an index nothing happens.
	 */
	private void jumpToChapter(int progress, boolean isNotify) {
		if (hasIndexArray()) {
			ReadViewPager viewpager = readView.getReadViewPager();
			ReadPageView pageView = (ReadPageView) viewpager.getCurrentView();

			clearPageView(pageView, true);
			currChapterId = indexArray.get(progress);
			getActivity().getIntent().putExtra("lastPage", false);
			getActivity().getIntent().putExtra("position", 0);
			if (isNotify) {
				middleSingleTap();
			}
			dealContent(true);
		}
	}

	/**
	 * Empties both header texts and the page content and resets the index tag to 0, then forces a
	 * redraw.
	 */
	private void clearPageView(ReadPageView view, boolean showLogoText) {
		readView.showLogoText(showLogoText);
		view.getNameText().setText("");
		view.getNumText().setText("");
		view.getPageView().setPageContent(null, null);
		view.setTag(0);
		view.getPageView().invalidate();
	}

	/**
	 * 改变字体大小
	 * 
	 * @param add
	 */
	private void changeFontSize(boolean add) {
		// Sizes step by 3. A step past a limit sets the field to that limit, shows a hint and
		// returns before saving or redrawing. For example, at 40 with a maximum of 42, adding
		// gives 43, so the size becomes 42 and only the hint appears.
		if (isNoPageList() || !isPagingAvailable()) {
			return;
		}
		int fontSize = add ? this.fontSize + 3 : this.fontSize - 3;
		if (fontSize > maxFontSize) {
			this.fontSize = maxFontSize;
			readView.makeText(getString(R.string.read_hint_font_limit));
			return;
		} else if (fontSize < minFontSize) {
			this.fontSize = minFontSize;
			readView.makeText(getString(R.string.read_hint_font_limit1));
			return;
		}
		this.fontSize = fontSize;
		ConfigService.saveValue("config_read_font_size", this.fontSize);
		// The read position is captured only while the font view still holds 0, so a run of size
		// changes keeps the position taken before the first change.
		if (readView.getFontView().getReadPosition() == 0) {
			int position = getCurrentPosition();
			readView.getFontView().setReadPosition(position);
			getActivity().getIntent().putExtra("position", position);
		}
		dealContent(true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.read_adware_review:
				removeReview();
				break;
			case R.id.read_adware_cancel:
				if(adwarePopup !=null && adwarePopup.isShowing()){
					adwarePopup.dismiss();
				}
				break;
			case R.id.tv_adbutton:
				if (rootView != null) {
					if(!adwareInitialized){
						initAdwarePopup(getActivity().getLayoutInflater());
						initBookPopup(getActivity().getLayoutInflater());
					}
					if (adwarePopup != null) {
						adwarePopup.showAtLocation(rootView, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
					}
				}
				break;
			case R.id.gotomoney:
				startActivity(new Intent(getActivity(), MoneyActivity.class));
				break;
			case R.id.book_close_view:
				if(bookPopup !=null && bookPopup.isShowing()){
					bookPopup.dismiss();
				}
				break;
		}
	}

	/**
	 * 获取当前页面
	 * @return
	 */
	public Page getCurrentPage() {
		// Reads from tempPageList, not pageList, at the pager's current index, and returns null
		// when the list is missing, empty or too short.
		int position = readView.getReadViewPager().getCurrentIndex();
		Page page = null;
		if (tempPageList != null && tempPageList.size() != 0 && tempPageList.size() > position) {
			page = tempPageList.get(position);
		}
		return page;
	}

	private void setPageNumberText(int currentPage) {
		// Writes the number into progressText, which uses the reader typeface set in onCreateView.
		progressText.setText(String.format("%d", currentPage));
	}

	private void setTitleText(String value) {
		titleText.setText(value);
	}

	private String formatTime() {
		Date date = new Date();
		// Formats the current time in 24-hour form, for example 21:07.
		return new SimpleDateFormat("HH:mm").format(date);
	}

	public boolean hasFollowedCurrentBook(int bookId) {
		return BookService.getBook(bookId) != null;
	}

	/**
	 * The view must already have a parent, since the expander is posted to the parent's queue and
	 * runs after the current pass.
	 */
	public static void addDefaultScreenArea(View view, int left, int top, int right, int bottom) {
		((View) view.getParent()).post(new TouchAreaExpander(view, left, top, right, bottom));
	}

	/**
	 * Builds the ad-removal popup only when bookDetail is present, since its text embeds
	 * bookDetail.adwarePrice. Its review and cancel entries both route to onClick.
	 */
	private void initAdwarePopup(LayoutInflater inflater) {
		if(bookDetail==null){
			return;
		}
		adwareView = inflater.inflate(R.layout.popuwindow_read_adware, null);
		adwarePopup = new PopupWindow(adwareView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		adwarePopup.setFocusable(true);
		adwarePopup.setTouchable(true); // 设置popupwindow可点击
		adwarePopup.setOutsideTouchable(true);
		adwarePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		adwarePopup.setAnimationStyle(R.style.popwindow_right_in_anim_style);
		adwareText = (TextView) adwareView.findViewById(R.id.read_adware_review_text);
		removeReviewText = (TextView) adwareView.findViewById(R.id.read_adware_review);
		if (removeReviewText != null) {
			removeReviewText.setOnClickListener(this);
		}
		cancelText = (TextView) adwareView.findViewById(R.id.read_adware_cancel);
		if (cancelText != null) {
			cancelText.setOnClickListener(this);
		}
		String adwarePriceString = "支付"+ bookDetail.adwarePrice +"闲豆可阅读本书无广告版，感谢支持正版阅读";
		adwareText.setText(adwarePriceString);
		adwareInitialized = true;
	}
	
	/**
	 * Each call replaces the book-info popup and its views with new instances; the money and close
	 * entries route to onClick.
	 */
	private void initBookPopup(LayoutInflater inflater) {
		bookPopupView = inflater.inflate(R.layout.popuwindow_read_bookinfo, null);
		bookPopup = new PopupWindow(bookPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bookPopup.setFocusable(true);
		bookPopup.setTouchable(true); // 设置popupwindow可点击
		bookPopup.setOutsideTouchable(true);
		bookPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		bookPopup.setAnimationStyle(R.style.popwindow_right_in_anim_style);
		moreText = (TextView) bookPopupView.findViewById(R.id.book_info_view);
		secondaryText = (TextView) bookPopupView.findViewById(R.id.book_buy_view);
		tertiaryText = (TextView) bookPopupView.findViewById(R.id.book_comment_view);
		moneyView = (View) bookPopupView.findViewById(R.id.gotomoney);
		if(moneyView !=null){
			moneyView.setOnClickListener(this);
		}
		closeView = (View) bookPopupView.findViewById(R.id.book_close_view);
		if(closeView !=null){
			closeView.setOnClickListener(this);
		}
	}

	/**
	 * Closes the popup, then sends the request only when the URL is non-empty. siteType and the
	 * user's sd are appended as query parameters, and the reply comes back with code 7 to
	 * RemoveAdResultHandler.
	 */
	private void removeReview() {
		if(adwarePopup !=null && adwarePopup.isShowing()){
			adwarePopup.dismiss();
		}
		
		String url = NetUtil.getBookRemoveReview(bookId);

		if (StringUtil.strNotNull(url)) {
			Map<String, Object> map = new HashMap<String, Object>();
			url += "?siteType=" + EnumClientType.ANDROID.getValue() + "&sd=" + ReaderApplication.getInstance().getUserSd();
			syncThread = new StringSyncThread(new Handler(new RemoveAdResultHandler(this)), url, 7,map);
			syncThread.execute();
		}
	}
	
	/**
	 * The confirm and cancel views share their ids with the adware popup. They get their own
	 * listeners, though, so their clicks never reach onClick.
	 */
	private void initBuyFullPopup(LayoutInflater inflater) {
		buyPopupView = inflater.inflate(R.layout.popuwindow_read_buyfull, null);
		buyFullPopup = new PopupWindow(buyPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buyFullPopup.setFocusable(true);
		buyFullPopup.setTouchable(true); // 设置popupwindow可点击
		buyFullPopup.setOutsideTouchable(true);
		buyFullPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		buyFullPopup.setAnimationStyle(R.style.popwindow_right_in_anim_style);
		confirmBuyText = (TextView) buyPopupView.findViewById(R.id.read_adware_review);
		if (confirmBuyText != null) {
			confirmBuyText.setOnClickListener(new ReadFragmentActionListener(this));
		}
		cancelBuyText = (TextView) buyPopupView.findViewById(R.id.read_adware_cancel);
		if (cancelBuyText != null) {
			cancelBuyText.setOnClickListener(new ReadFragmentDismissListener(this));
		}

	}
	
	/**
	 * POSTs the user's sd and siteType 3 to the buy_finish_book path for this book; the reply
	 * arrives with code 10 at BuyResultHandler.
	 */
	private void requestBuyFullBook(){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("sd", ReaderApplication.getInstance().getUserSd());
		map.put("siteType", 3);
		String url = String.format(Constants.serverUrl() + "/2/buy_finish_book/%d", bookId);
		buyFullBookThread = new StringSyncThread(new Handler(new BuyResultHandler(this)), url,  10,map);
		buyFullBookThread.execute(EnumMethodType.POST);
	}
	
	/**
	 * POSTs the new auto-subscribe flag for this book. The handler also receives the button, so it
	 * can update the button when the reply arrives with code 8.
	 */
	private void requestAutoBuy(boolean auto, View buyBtn){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("sd", ReaderApplication.getInstance().getUserSd());
		map.put("auto", auto);
		String url = String.format(Constants.serverUrl() + "/1/book/%d/autoSubscribe", bookId);
		syncAutoBuyThread = new StringSyncThread(new Handler(new AutoSubscribeHandler(this,buyBtn)), url,  8, map);
		syncAutoBuyThread.execute(EnumMethodType.POST);
	}
	
	/**
	 * Requests the ads for tag 4 each time it is called; the reply goes to AdLoadHandler with code
	 * WHAT_GET_AD.
	 */
	private void loadAdvertisement() {
		ReaderApplication.getInstance().getUserSd();
		String url = "/1/get/advertisement/bytag?tagId=4";
		adThread = new StringSyncThread(new Handler(new AdLoadHandler(this)), url,  WHAT_GET_AD);
		adThread.execute();

	}

	/**
	 * Address that showWeb passes to the web screen as "loadUrl"; it stays null until something
	 * outside this class assigns it.
	 */
	public String webUrl = null;

	/**
	 * 获取自动订阅状态
	 */
	private void loadAutoSubscribeStatus() {
		String sd = ReaderApplication.getInstance().getUserSd();
		// sd and bookId go into the query string: sd "abc" with bookId 42 gives
		// "/2/auto_subscribe_status?sd=abc&bookId=42".
		String url = "/2/auto_subscribe_status?sd=%s&bookId=%d";
		url = String.format(url, sd, bookId);
		autoSubscribeThread = new StringSyncThread(new Handler(new AutoBuyConfigHandler(this)), url, WHAT_GET_AUTO_BUY_STATUS);
		autoSubscribeThread.execute();

	}

	public void showWeb() {
		Intent intent = new Intent();
		intent.putExtra("loadUrl", webUrl);
		intent.setClass(getActivity(), ADWebActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Built with the fragment at construction, so it exists before onAttach registers it for
	 * TIME_TICK.
	 */
	private BroadcastReceiver timeTickReceiver = new FragmentRefreshReceiver(this);
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void showSharePane(){
		// Shown through the child fragment manager under the tag "share", with the book and
		// current chapter ids.
		SharePaneDialog sharePaneDialog = new SharePaneDialog();
		sharePaneDialog.setBookId(bookId);
		sharePaneDialog.setChapterId(currChapterId);
		sharePaneDialog.show(getChildFragmentManager(), "share");
	}

    // 供外部监听器访问私有成员
    public static ImageView getAdImage(ReadFragment fragment) {
        return fragment.adImage;
    }

    public static void setAutoBuy(ReadFragment fragment, boolean auto, View buyBtn) {
        fragment.requestAutoBuy(auto, buyBtn);
    }

    public static void setPageNumber(ReadFragment fragment, int value) {
        fragment.setPageNumberText(value);
    }

    /**
     * Despite the shared name, this overload writes into the time text view rather than the page
     * counter.
     */
    public static void setPageNumber(ReadFragment fragment, String value) {
        fragment.setTitleText(value);
    }

    public static String getCurrentTime(ReadFragment fragment) {
        return fragment.formatTime();
    }

    public static PopupWindow getBuyFullPopup(ReadFragment fragment) {
        return fragment.buyFullPopup;
    }

    public static void buyFullBook(ReadFragment fragment) {
        fragment.requestBuyFullBook();
    }

    public static void openSharePane(ReadFragment fragment) {
        fragment.showSharePane();
    }

    public static TextView getMoreText(ReadFragment fragment) {
        return fragment.moreText;
    }

    public static TextView getSecondaryText(ReadFragment fragment) {
        return fragment.secondaryText;
    }

    public static TextView getTertiaryText(ReadFragment fragment) {
        return fragment.tertiaryText;
    }

    public static PopupWindow getBookPopup(ReadFragment fragment) {
        return fragment.bookPopup;
    }

    public static View getRootView(ReadFragment fragment) {
        return fragment.rootView;
    }

    /**
     * Reads and changes one margin of a view whose layout parameters must be
     * RelativeLayout.LayoutParams, or the cast fails. Each setter reads the current parameters
     * again and reassigns them with setLayoutParams, which asks the view to lay itself out again.
     */
    public static class ViewWrap {
                    final ReadFragment fragment;
                    private RelativeLayout.LayoutParams params;
                    private View view;

                    ViewWrap(ReadFragment fragment, View view) {
                                    this.fragment = fragment;
                                    this.view = view;
                    }

                    public void setMarginTop(int value) {
                                    params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                    params.setMargins(params.leftMargin, value, params.rightMargin, params.bottomMargin);
                                    view.setLayoutParams(params);
                    }

                    public int getMarginTop() {
                                    params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                    return params.topMargin;
                    }

                    public void setMarginBottom(int value) {
                                    params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, value);
                                    view.setLayoutParams(params);
                    }

                    public int getMarginBottom() {
                                    params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                    return params.bottomMargin;
                    }
    }
}
