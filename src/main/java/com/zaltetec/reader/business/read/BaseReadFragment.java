/*
 * Runs a book reading screen. On activity creation, LoadTask gets the book's chapter list on a
 * background thread, from the local database, then the string cache, then the network, and fills
 * the chapter index and title arrays. reloadContent then picks a chapter, and dealContent splits
 * its locally stored text into pages. When a chapter's text is not stored locally or must be
 * bought, StringSyncThread requests are started; their replies return through handleMessage, keyed
 * by what codes 1, 4 and 5, and failures become on-page error or purchase views. The inherited
 * loading flag is set while content is pending and cleared when a page, error view or buy view is
 * shown. isPagingAvailable reports that flag to callers.
 */
package com.zaltetec.reader.business.read;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.bean.BookDetail;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumErrorCodeType;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.dic.EnumRequestErrorCodeType;
import com.zaltetec.reader.model.domain.Bookmark;
import com.zaltetec.reader.model.domain.ChapterDetail;
import com.zaltetec.reader.model.domain.ChapterResult;
import com.zaltetec.reader.model.service.BookContentService;
import com.zaltetec.reader.model.service.BookmarkService;
import com.zaltetec.reader.model.service.ChapterService;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.model.service.ReadService;
import com.zaltetec.reader.page.Page;
import com.zaltetec.reader.page.PageManager;
import com.zaltetec.reader.page.PageWorker;
import com.zaltetec.reader.util.HttpClientHelper;
import com.zaltetec.reader.util.HttpMethodHelper;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.NetUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.read.ReadPageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import unnamed.ReadPopupDismissListener;
import unnamed.BookmarkSaver;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.SparseArray;
import android.util.SparseIntArray;
import com.zaltetec.reader.bean.BookChapterList;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.model.domain.BookContent;
import com.zaltetec.reader.common.Constants;

public class BaseReadFragment extends BaseReadFragmentSuper {

	public BookDetail bookDetail;

	/**
	 * Kept static and exposed through getLogTag so the static nested LoadTask can log under the
	 * same tag.
	 */
	private static String logTag2 = BaseReadFragment.class.getName();

	public static String getLogTag() {
		return logTag2;
	}

	protected static final int GO_TO_PAY = 1;
	protected static final int GO_TO_LOGIN = 2;
	/**
	 * Holds the most recent foreground request; each load or purchase replaces it, and onDestroy
	 * passes it to cancelThread.
	 */
	protected StringSyncThread chapterContentThread;

	protected List<Page> tempPageList;

	public boolean hasAd;

	/**
	 * Set by dealContent to true when the shown chapter or the whole book was paid for, false
	 * otherwise.
	 */
	public boolean noneAdview = false;

	/** 设计两个worker供双缓冲使用 */
	protected PageWorker[] workers = new PageWorker[] { new PageWorker(),
			new PageWorker() };
	// 当前的worker
	private int currWorkerIndex = 0;
	/**
	 * Page of pageList to open first; dealContent recomputes it from the intent's position and
	 * lastPage extras each time it paginates.
	 */
	private int currPageIndex;

	/**
	 * Passed to the buy view's auto-buy checkbox each time that view is shown.
	 */
	public boolean autoBuyChapter = false;

	public void setBookDetail(BookDetail bookDetail) {
		this.bookDetail = bookDetail;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Paging stays blocked from here until reloadContent shows a page or LoadTask's failure
		// path shows an error view.
		loading = true;
		new BaseReadFragment.LoadTask(this).execute();
	}


	/**
	 * Blocking GET of the chapter list at serverUrl plus /1/book/{bookId}/chapter, so it is called
	 * from LoadTask.doInBackground. It returns the response body, or an empty string when there is
	 * no entity or an IOException is caught.
	 */
	public String loadChapterListFromNet() {
		HttpGet httpget = HttpMethodHelper
				.getHttpGet(Constants.serverUrl() + "/1/book/" + bookId
						+ "/chapter");
		HttpClient httpClient = HttpClientHelper.getHttpClient();
		String result = "";
		try {
			HttpEntity entity = httpClient.execute(httpget).getEntity();
			if (entity != null) {
				result = EntityUtils.toString(entity);
				entity.consumeContent();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Picks the chapter to open. The intent's chapterId is kept only if it appears in indexArray.
	 * Otherwise it drops to 0, and with content present the book's first chapter is used. Example:
	 * chapterId 57 missing from the index becomes 0, the position extra is reset to 0, and then
	 * the first chapter id is taken.
	 */
	public void reloadContent() {
		setSize();
		currChapterId = activity.getIntent().getIntExtra("chapterId", 0);
		LogUtil.logd(logTag2, "从请求中获取的当前章节id是" + currChapterId);
		if (currChapterId > 0) {
			// indexOfValue returns a negative index when the id is absent from the chapter index.
			if (indexArray.indexOfValue(currChapterId) < 0) {
				LogUtil.logd(logTag2, "当前章节ID不在目录中");
				currChapterId = 0;
				getActivity().getIntent().putExtra("position", 0);
			}
		} 
		if (currChapterId == 0) {
			if (content != null) {
				currChapterId = BookContentService.getBookFirstChapterId(content);
				LogUtil.logd(logTag2, "从目录数据中获取首章章节Id" + currChapterId);
			}
		}
		// true lets dealContent start a network load when this chapter is not stored locally.
		dealContent(true);
	}

	/**
	 * msg.obj is the raw response string. msg.what names the request: 1 is chapter content, 4 is
	 * purchase followed by loading, and 5 is purchase only. Always reports the message as handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg); 
		String result = (String) msg.obj;
		// Null when the response does not parse; case 1 then shows a download error, while cases 4
		// and 5 leave the screen unchanged.
		JSONObject json = JsonUtil.getJSONObject(result);
		
		Log.d(logTag2, "handleMessage: WHATE = " + msg.what);
		Log.d(logTag2, "handleMessage: " + json);
		
		switch (msg.what) {
		case 1: // 加载章节内容
			if (json != null) {
				if (ResultUtil.isSuccess(json)) {
					try {
						// 加载成功的情况
						JSONObject chapterAllDataJson = JsonUtil.getJSONObject(json,
								"data");
						// 保存从网络加载的章节内容
						ChapterService.saveChapter(bookId, currChapterId, chapterAllDataJson.toString());
						// 书签模块
						Bookmark bm = BookmarkService.getBookmark(bookId);
						// The bookmark position is reused only when the bookmark is on this
						// chapter; any other case opens the chapter at position 0.
						if (bm != null) {
							if (bm.getChapterId() == currChapterId) {
								getActivity().getIntent().putExtra("position",
										bm.getPosition());
							} else {
								getActivity().getIntent().putExtra("position", 0);
							}
						} else {
							getActivity().getIntent().putExtra("position", 0);
						}
						// false stops dealContent from requesting the chapter again if it still
						// cannot be read locally, which avoids a request loop.
						dealContent(false);
					} catch (Exception e) {
						showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR,
						e.getMessage());						
					}
				} else {
					// 任务处理错误
					handleRequestError(json);
				}
			} else {
				showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, result);
			}
			break;
		case 4: // 购买章节及自动预载
			if (json != null) {
				if (ResultUtil.isSuccess(json)) {
					// After a successful purchase the chapter text is fetched, and its reply
					// arrives as what code 1.
					loading = true;
					loadChapter();
				} else {
					// 任务处理错误
					if(EnumRequestErrorCodeType.getEnum(JsonUtil.getInt(json, "error_no")) != null){
						handleRequestError(json);
					} else {
						String error = JsonUtil.getString(json, "err_msg");
						showToast(error);
					}
				}
			}
			break;
		case 5: //  购买章节非预加载
			if (json != null) {    
				if (ResultUtil.isSuccess(json)) {
				} else {
					// 任务处理错误
					if(EnumRequestErrorCodeType.getEnum(JsonUtil.getInt(json, "error_no")) != null){
						handleRequestError(json);
					} else {
						String error = JsonUtil.getString(json, "err_msg");
						showToast(error);
					}
				}
			} 
			break;
		}
		return true;
	}

	/**
	 * Maps error_no to a view. 201 shows the login error. 601 builds a ChapterDetail from data and
	 * shows the buy view. 602 and 604 show the no-money error. 603 only records PAY_FAIL without
	 * changing the view. Any other code shows the generic error.
	 */
	private void handleRequestError(JSONObject json) {
		EnumRequestErrorCodeType errorNo = EnumRequestErrorCodeType.getEnum(JsonUtil.getInt(json, "error_no"));
		// 未知的错误码按默认错误处理
		if (errorNo == null) {
			showErrorView(EnumErrorCodeType.NONE, JsonUtil.getString(json, "err_msg"));
			return;
		}
		switch (errorNo) {
		case Error_201:  // 未登录
			showErrorByCode(EnumErrorCodeType.NO_LOGIN);			
			break;			
		case Error_601: // 需要购买
			ChapterDetail chapter = new ChapterDetail(JsonUtil.getJSONObject(json, "data"));
			if (chapter != null) {
				showNeedBuyView(chapter);
			}
			break;
		case Error_602: // 余额不足
			showErrorByCode(EnumErrorCodeType.PAY_NO_MONEY);
			break;
		case Error_604: // 余额不足
			showErrorByCode(EnumErrorCodeType.PAY_NO_MONEY);
			break;
		case Error_603: // 支付失败
			errorCodeType = EnumErrorCodeType.PAY_FAIL;
			break;
		default:
			showErrorView(EnumErrorCodeType.NONE, JsonUtil.getString(json, "err_msg"));
		}
	}


	/**
	 * @param isSameChapter
	 *            为 true 时，本地没有章节内容则从网络加载
	 * @return 是否已从本地内容显示章节
	 */
	protected boolean dealContent(boolean isSameChapter) {
		// Returns true only when the chapter was paginated and shown from local storage.
		boolean result = true;
		final int chapterId = currChapterId;
		Log.d(logTag2, "dealContent: 从本地加载章节内容：chapterId = " + chapterId);
		// State 2 means the local read failed, state 3 means the text must come from the network,
		// and any other state is treated as readable.
		ChapterResult src = ChapterService.getChapterContent(bookId, currChapterId);
		switch (src.getState()) {
		case 2: //从本地加载失败
			showErrorView(EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR,
					EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR.getDesc());
			result = false;
			break;
		case 3: // 需要从网络加载章节内容
			if (isSameChapter) {
				loadChapter();
			}
			result = false;
			break;
		default:
			// title[0] is the chapter name placed on the first page.
			String[] title = titleArray.get(chapterId);
			ChapterDetail detail = ChapterService.getChapterDetailFromChapterResult(src);
			if (detail != null) {
				// Pagination uses the current worker together with the screen size and font
				// settings, so it must run after setSize.
				pageList = PageManager.newDealContent(getCurrWorker(),title[0], detail.content , width, height,
						fontSize, fontColor);
				// Ads are dropped when any chapter purchase flag is set or the book was bought
				// ad-free.
				if(isChapterPurchaseByMoney(detail) || isBookPurchaseByMoney(bookDetail)){
					noneAdview = true;
				} else {
					noneAdview = false;
				}
			}
			// Position 0 opens page 0, or the last page when the lastPage extra is true; for
			// example, 12 pages gives index 11. A nonzero position is mapped to a page index by
			// ReadService.getIndexByPosition.
			int position = activity.getIntent().getIntExtra("position", 0);
			currPageIndex = 0;
			if (position == 0) {
				if (getActivity().getIntent().getBooleanExtra("lastPage", false)) {
					currPageIndex = pageList.size() - 1;
				}
			} else {
				currPageIndex = ReadService.getIndexByPosition(pageList, position);
			}
			readView.initFirstPageView(currPageIndex);
			readView.hideLogoTextAll();
			readView.hideErrorViewAll();
			readView.hideNeedBuyView(); 
			// Cleared before loadNextChapterBg so paging works while the next chapter loads in the
			// background.
			loading = false;
			loadNextChapterBg();
			result = true;
			break;
		}
		return result;
	}

	/**
	 * A null book counts as not bought.
	 */
	protected boolean isBookPurchaseByMoney(BookDetail bookDetail){
		return bookDetail == null ? false : bookDetail.everBuyAdware;
	}

	protected boolean isChapterPurchaseByMoney(ChapterDetail detail){
		return detail.everBuyChapter || detail.frombuyBook || detail.frombuyChapter
				|| detail.fromBookPackage || detail.fromVip;
	}

	/**
	 * Buys currChapterId and replies with what code 4, which then triggers loadChapter.
	 * chapterContentThreadBg is passed to cancelThread before the request starts. Without a
	 * network connection it shows the download error instead.
	 */
	protected void buyChapterAndPreload() {
		if (!isNetworkConnected()) {
			showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, getString(R.string.read_no_network));
		} else {
			Map<String, Object> methodArgs = new HashMap<String, Object>();
			cancelThread(chapterContentThreadBg);
			methodArgs.put("usePhysical", true);
			methodArgs.put("siteType", 3);
			chapterContentThread = new StringSyncThread(handler,
					NetUtil.getChapterBuyRelUrl(currChapterId),
					4, methodArgs);
			chapterContentThread.execute(new EnumMethodType[] { EnumMethodType.POST });
			Log.d(logTag2, "buyChapter: 购买章节 预加载, chapterId = "
					+ currChapterId);
		}
	}

	@Override
	protected void buyChapter(int chapterId) {
		if (!isNetworkConnected()) {
			showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, getString(R.string.read_no_network));
		} else {
			Map<String, Object> methodArgs = new HashMap<String, Object>();
			cancelThread(chapterContentThreadBg);
			methodArgs.put("usePhysical", true);
			methodArgs.put("siteType", 3);
			chapterContentThread = new StringSyncThread(handler,
					NetUtil.getChapterBuyRelUrl(chapterId),
					5, methodArgs);
			chapterContentThread.execute(new EnumMethodType[] { EnumMethodType.POST });
			Log.d(logTag2, "buyChapter: 购买章节, chapterId = " + currChapterId);
		}
	}

	/**
	 * Requests currChapterId's text and replies with what code 1. The background preload thread is
	 * passed to cancelThread first.
	 */
	protected void loadChapter() {
		if (isNetworkConnected()) {
			cancelThread(chapterContentThreadBg);
			Log.d(logTag2, "loadChapter: 网络加载章节， chapterId = " + currChapterId);
			chapterContentThread = new StringSyncThread(handler,
					NetUtil.getChapterRelUrl(bookId, currChapterId),
					1);
			chapterContentThread.execute(new EnumMethodType[] { EnumMethodType.POST });
		} else {
			showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, getString(R.string.read_no_network));
		}
	}

	public boolean isPagingAvailable() {
		// Paging is allowed only while no chapter content, purchase or error view is pending.
		return !loading;
	}

	/**
	 * Returns whether a menu was actually hidden, so the caller can tell if this call did
	 * anything.
	 */
	public boolean hideMenu() {
		boolean isShow = false;
		if (readView.isMenuShowing()) {
			readView.hideMenum();
			isShow = true;
		}
		return isShow;
	}

	private void showErrorByCode(EnumErrorCodeType typeCode) {
		showErrorView(typeCode, "");
	}

	/**
	 * Clears pageList and puts the error on the pager's current view with the chapter name when
	 * one is known. For every listed type, the message argument is replaced with a string
	 * resource. PAY_NO_MONEY turns into NO_LOGIN when the user is not logged in, so the action
	 * offered is login rather than recharge.
	 */
	private void showErrorView(EnumErrorCodeType typeCode, String message) {
		String chapterName = null;
		String error_action = null;
		if (pageList != null) {
			pageList.clear();
		}
		String[] title = null;
		if (titleArray != null && titleArray.size() > 0) {
			title = titleArray.get(currChapterId);
			if (title != null && title.length > 0) {
				chapterName = title[0];
			}
		}
		
		this.errorCodeType = typeCode;
		switch (errorCodeType) {
		case NONE:
			message = getString(R.string.read_err_none);
			error_action = getString(R.string.read_action_retry);
			break;
		case NO_LOGIN:
			message = getString(R.string.read_err_no_login);
			error_action = getString(R.string.read_action_login);
			break;
		case NO_OBJECT:
			message = getString(R.string.read_err_no_object);
			error_action = getString(R.string.read_action_retry);
			break;
		case PAY_FAIL:
			error_action = getString(R.string.read_action_retry);
			message = getString(R.string.read_err_pay_fail);
			break;
		case PAY_NO_MONEY:
			if (isLogin()) {
				message = getString(R.string.read_err_no_money);
				error_action = getString(R.string.read_action_recharge);
			} else {
				this.errorCodeType = EnumErrorCodeType.NO_LOGIN;
				message = getString(R.string.read_err_need_login);
				error_action = getString(R.string.read_action_login);
			}
			break;
		case DOWNLOAD_CHAPTER_CONTENT_ERROR:
			message = getString(R.string.read_err_download);
			error_action = getString(R.string.read_action_retry);
			break;
		case CHECK_CHAPTER_CONTENT_ERROR:
			message = getString(R.string.read_err_check);
			error_action = getString(R.string.read_action_retry);
			break;
		}
		ReadPageView currView = (ReadPageView) readView.getReadViewPager().getCurrentView();
		currView.showError(true, message, true, error_action);
		// Tag 0 marks the current page view as showing an error.
		currView.setTag(0);
		readView.hideLogoTextAll();
		
		if (StringUtil.strNotNull(chapterName)) {
			currView.getChapterText().setText(chapterName);
			currView.getChapterText().setVisibility(View.VISIBLE);
		} else {
			currView.getChapterText().setVisibility(View.GONE);
		}
		loading = false;
	}
	
	/**
	 * Hides any error on the current page, shows the purchase page with the auto-buy checkbox
	 * state, and unblocks paging.
	 */
	private void showNeedBuyView(ChapterDetail chapterDetail) {
		ReadPageView currView = (ReadPageView) readView.getReadViewPager().getCurrentView();
		currView.setAutoBuyCheckBox(autoBuyChapter);
		currView.hideErrorView();
		currView.showNeedBuyPage(bookDetail, chapterDetail);
		loading = false;
	}

	/**
	 * True for both a null pageList and an empty one, such as after showErrorView clears it.
	 */
	protected boolean isNoPageList() {
		boolean result = false;
		if (pageList == null || pageList.size() == 0) {
			result = true;
		}
		return result;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		readView.disMissReadView();
	} 

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both request threads are passed to cancelThread, and all three popups are dismissed,
		// when the fragment is destroyed.
		cancelThread(chapterContentThread);
		cancelThread(chapterContentThreadBg);
		dismiss(readView.getPopActionBar());
		dismiss(readView.getPopFontWindow());
		dismiss(readView.getPopFooter());
	}

	/**
	 * A middle tap first closes the font popup if it is open. Otherwise it toggles the top bar and
	 * footer together with full-screen mode. When opening, the brightness bar starts from the
	 * saved config, or -1 if none is saved. The chapter bar uses the chapter count minus one as
	 * its maximum; for example, 30 chapters gives max 29, and the 10th chapter gives progress 9.
	 */
	public void middleSingleTap() {
		if (readView == null) {
			return;
		}
		PopupWindow fontPopupWindow = readView.getPopFontWindow();
		if (fontPopupWindow.isShowing()) {
			fontPopupWindow.dismiss();
		} else {
			PopupWindow actionBarPopupWindow = readView.getPopActionBar();
			PopupWindow footPopupWindow = readView.getPopFooter();
			actionBarPopupWindow.setOnDismissListener(new ReadPopupDismissListener(this));
			boolean flag = actionBarPopupWindow.isShowing();
			// flag is true when the bars were showing, and the bars are hidden in that case.
			readView.showFullScreen(flag);
			if (flag) {
				readView.getPopFontWindow().dismiss();
				actionBarPopupWindow.dismiss();
				footPopupWindow.dismiss();
			} else {
				actionBarPopupWindow.showAtLocation(readView,
						Gravity.TOP, 0, ReaderApplication.getInstance().getStatusBarHeight());
				int brightness = ConfigService.getIntValue("config_read_brightness", -1);
				readView.getFontView().getSeekBar().setProgress(brightness);
				if (hasIndexArray()) {
					readView.getPopFooterView().getSeekbar()
					.setMax(indexArray.size() - 1);
					readView.getPopFooterView().getSeekbar()
					.setProgress(indexArray.indexOfValue(currChapterId));
				}
				readView.getPopActionBarView().setBookName(bookName);
				footPopupWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
				footPopupWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
				setDayModelStatus();
			}
		}
	}

	protected boolean hasIndexArray() {
		return indexArray != null && indexArray.size() > 0;
	}

	protected void setDayModelStatus() {
		// A model value of 1 shows the footer in day mode; any other value shows night mode.
		int model = ConfigService.getIntValue("config_read_model");
		readView.getPopFooterView().setDayModel(model == 1);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void updateBookMark() {
		// BookmarkSaver runs on a new thread, off the main thread.
		new Thread(new BookmarkSaver(this)).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned result, whatever its request or result code, starts a network reload of the
		// current chapter.
		loadChapter();
	}

	public void onSizeChange() {
		// The size is updated first so that dealContent paginates with the new dimensions, and
		// saveCurrentPosition runs before the content is redone.
		setSize();
		saveCurrentPosition();
		dealContent(true);
	}

	protected PageWorker getUnuseWorker() {
		// The two workers alternate: when index 0 is current this returns worker 1, and the
		// reverse.
		int unuseWorkerIndex = (currWorkerIndex == 0) ? 1 : 0;
		PageWorker worker = workers[unuseWorkerIndex];
		return worker;
	}

	protected PageWorker getCurrWorker() {
		PageWorker worker = workers[currWorkerIndex];
		return worker;
	}

	protected void changeCurrWorker() {
		// Swaps which worker is current. Example: current 0 becomes 1, so getUnuseWorker then
		// returns worker 0.
		currWorkerIndex = (currWorkerIndex == 0) ? 1 : 0;
	}

    /**
     * Loads the chapter list off the main thread. It holds the fragment and writes its index,
     * title and free-chapter arrays directly.
     */
    public static class LoadTask extends AsyncTask<Void, Void, Boolean> {
    	final BaseReadFragment fragment;

    	public LoadTask(BaseReadFragment fragment) {
    		super();
    		this.fragment = fragment;
    	}

    	@Override
    	protected Boolean doInBackground(Void... params) {
    		Boolean flag = true;
    		LogUtil.logd(BaseReadFragment.getLogTag(), "加载作品章节内容，作品ID是" + fragment.bookId);
    		// Sources are tried in order: database, then the string cache keyed by the chapter
    		// list URL, then the network.
    		BookContent db = BookContentService.getBookContent(fragment.bookId);
    		JSONObject result = null;
    		if (db == null) {
    			LogUtil.logd(BaseReadFragment.getLogTag(), "本地DB不存在章节目录");
    			// 查看本地是否有
    			String cache = StringHelper.loadCacheString(fragment
    					.getChapterListUrl());
    			JSONObject cacheJson = JsonUtil.getJSONObject(cache);
    			if (ResultUtil.isSuccess(cacheJson)) {
    				LogUtil.logd(BaseReadFragment.getLogTag(), "本地缓存中章节目录为"
    						+ cacheJson.toString());
    				JSONObject datajson = JsonUtil.getJSONObject(cacheJson, "data");
    				result = datajson;
    			} else {
    				LogUtil.logd(BaseReadFragment.getLogTag(), "本地缓存中章节目录不存在，从网络加载章节目录");
    				String resultString = fragment.loadChapterListFromNet();
    				// The network response is cached before its success is checked, and a failed
    				// response ends the task with false.
    				StringHelper.saveCacheString(resultString,
    						fragment.getChapterListUrl());
    				JSONObject json =JsonUtil.getJSONObject(resultString);
    				if (!ResultUtil.isSuccess(json)) {
    					return false;
    				}
    				JSONObject datajson = JsonUtil.getJSONObject(json, "data");
    				result = datajson;
    			}
    		} else {
    			LogUtil.logd(BaseReadFragment.getLogTag(), "本地DB存在章节目录");
    			// The stored bytes are decoded with the platform default charset.
    			String json = new String(db.getContent());
    			JSONObject jsonObject = JsonUtil.getJSONObject(json);
    			result = jsonObject;
    		}
    		BookChapterList bookChapterList = new BookChapterList(result);
    		// A missing or empty chapter list makes the task fail, so onPostExecute shows the
    		// download error.
    		if (bookChapterList != null && bookChapterList.chapterList != null
    				&& bookChapterList.chapterList.length != 0) {
    			// Element 0 of the returned list is the chapter index array and element 1 is the
    			// title array.
    			List<Object> arrayList = BookContentService.getChapterArrayList(bookChapterList.chapterList);
    			fragment.indexArray = (SparseIntArray) arrayList.get(0);
    			fragment.titleArray = (SparseArray<String[]>) arrayList.get(1);
    			fragment.chapterListFreeArray = BookContentService.getChapterListFreeArray(bookChapterList.chapterList);
    			// A detached fragment makes the task return false, and onPostExecute then does
    			// nothing because getActivity is still null.
    			if (fragment.getActivity() == null) {
    				flag = false;
    			} else {
    				// Sets the system accelerometer rotation setting to 0, which turns off
    				// auto-rotate for the whole device.
    				Settings.System.putInt(fragment.getActivity().getContentResolver(),
    						Settings.System.ACCELEROMETER_ROTATION, 0);
    				flag = true;
    			}
    		} else {
    			flag = false;
    		}
    		return flag;
    	}

    	@Override
    	protected void onPostExecute(Boolean result) {
    		super.onPostExecute(result);
    		// Success picks and shows the chapter; failure shows the download error only while the
    		// fragment is still attached.
    		if (result) {
    			fragment.reloadContent();
    		} else if (fragment.getActivity() != null) {
    			fragment.showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, "");
    		}
    	}
    }
}
