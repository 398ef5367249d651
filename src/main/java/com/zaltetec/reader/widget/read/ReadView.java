/*
 * The reading surface: it wraps a ReadViewPager and adds three popups (top bar, font pane and
 * footer), and all three report to the ReadFragment of the hosting ReadActivity. onTouchEvent and
 * onSingleTapUp decide whether a gesture closes an open menu, drives an ad page through
 * ReadFragment, or goes to the base pager for normal paging. The other methods change the loading,
 * error and buy overlays on ReadPageView children, switch full-screen window flags, and recolor
 * the pages for day or night mode. Every path reads readFragment, which onFinishInflate sets.
 */
package com.zaltetec.reader.widget.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.read.ReadActivity;
import com.zaltetec.reader.business.read.ReadFragment;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.DeviceUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.widget.pager.ReadViewPager;

import unnamed.ReadViewDismissListener;

public class ReadView extends com.zaltetec.widget.pager.ReadView {

	private static String TAG = ReadView.class.getName();

	// 阅读页面视图
	private ReadViewPager readViewPager;

	// 顶部
	private PopupWindow popActionBar;
	private ReadTopView popActionBarView;

	// 字体
	private PopupWindow popFontWindow;
	private ReadFontView fontView;

	// 下方
	private PopupWindow popFooter;
	private ReadFooterView popFooterView;
	private ReadFragment readFragment;

	/**
	 * A static accessor for the font pane, for callers that hold only this view.
	 */
	public static ReadFontView fontViewOf(ReadView readView) {
		return readView.fontView;
	}

	public ReadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ReadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReadView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In the layout editor there is no ReadActivity, so setup stops here and readFragment
		// stays null.
		if (isInEditMode()) {
			return;
		}
		// The cast requires this view to be inflated inside a ReadActivity.
		readFragment = ((ReadActivity) getContext()).getReadFragment();
		// 初始化
		readViewPager = (ReadViewPager) findViewById(R.id.read_view_pager);
		LayoutInflater inflater = LayoutInflater.from(getContext());

		// 初始化阅读器
		popActionBarView = (ReadTopView) inflater.inflate(
				R.layout.read_top_bar, null);
		popActionBarView.setListener(readFragment);
		popActionBar = new PopupWindow(popActionBarView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popActionBar.setAnimationStyle(R.style.AnimationFade);

		fontView = (ReadFontView) inflater.inflate(
				R.layout.read_font_pane_read_fragment, null);
		fontView.setListener(readFragment);
		popFontWindow = new PopupWindow(fontView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The dismiss listener gets this view so it can respond when the font pane closes.
		popFontWindow.setOnDismissListener(new ReadViewDismissListener(this));

		popFooterView = (ReadFooterView) inflater.inflate(
				R.layout.read_list_view, null);
		popFooterView.setListener(readFragment);
		popFooter = new PopupWindow(popFooterView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popFooter.setAnimationStyle(R.style.AnimationRightFade);
	};

	/**
	 * 广告事件如下： 1、view分为三7、1分，当前页在两边，右侧点击当前页由右往左推进；左侧点击，由左往右推进；
	 * 2、点击阅读页推进，广告由外到内进入； 3、点击广告外区域，由广告页退回阅读页； 4、点击广告正文区域，跳转广告页面；
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// The press position is saved before any other check, so later MOVE and UP events can
		// measure horizontal travel from it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 保存按下的p1坐标
			lastTouchX = ev.getRawX();
		}

		// While any popup is open, every event is consumed. Lifting the finger closes the menus
		// instead of turning a page.
		if (isMenuShowing()) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				hideMenum();
			}
			return true;
		}

		if (!isPagingReady()) {
			return false;
		}

		// If an ad page is showing, MOVE drags it by the current offset. On UP, travel of more
		// than 8 px (for example a 30 px drag) moves the ad out; anything shorter counts as a tap
		// and opens the web view.
		if (readFragment.isAdiewShowing()) {
			// 如果显示的已经是广告内容，滑动广告，退出广告
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			} else {
				if (ev.getAction() == MotionEvent.ACTION_MOVE) {
					int moveX = (int) (ev.getRawX() - lastTouchX);
					readFragment.moveAdviewPage(moveX);
				}
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					if (Math.abs((int) (ev.getRawX() - lastTouchX)) > 8) {
						readFragment.moveOutAdviewPage();
					} else {
						readFragment.showWeb();
					}
				}
			}
			return true;

		} else {// 如果显示的不是广告
			// When an ad is due, only UP acts. A swipe of more than 8 px brings the ad in from the
			// side the finger moved away from. A tap is placed by thirds: with a width of 1080, a
			// raw x of 300 is below 360 and passes true, and a larger x passes false.
			if (readFragment.isNeedShowAdivewPage()) {
				// 当前是阅读页，抬起时需要显示广告
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					if (Math.abs((int) (ev.getRawX() - lastTouchX)) > 8) {
						if (ev.getRawX() < lastTouchX) {
							readFragment.moveInAdviewPage(false);
						} else {
							readFragment.moveInAdviewPage(true);
						}
					} else {
						if (ev.getRawX() < getWidth() / 3) {
							readFragment.moveInAdviewPage(true);
						} else {
							readFragment.moveInAdviewPage(false);
						}
					}
				}
				return true;

			} else {
				// 当前是阅读页，不需要显示广告，直接处理阅读事件
				return super.onTouchEvent(ev);
			}
		}
	}

	/**
	 * The raw X of the most recent ACTION_DOWN, which the swipe and tap checks in onTouchEvent
	 * use.
	 */
	private float lastTouchX;

	/**
	 * Mirrors onTouchEvent for taps. With an ad showing, a tap opens the web view and never turns
	 * a page. With an ad due, a tap in the left third passes false and any other tap passes true,
	 * which is the reverse of the tap mapping in onTouchEvent.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		if (!isPagingReady()) {
			return false;
		}
		if (readFragment.isAdiewShowing()) {
			// 显示广告，点击不翻页
			readFragment.showWeb();
			LogUtil.logd(TAG, "onSingleTapUp: 正在显示广告");
			return false;
		} else {
			if (readFragment.isNeedShowAdivewPage()) {
				// 当前是阅读页，需要显示广告
				LogUtil.logd(TAG, "onSingleTapUp: 点击阅读页，显示广告");
				if (e.getX() < getWidth() / 3) {
					LogUtil.logd(TAG, "onSingleTapUp: 广告页由右侧进入");
					readFragment.moveInAdviewPage(false);
				} else {
					LogUtil.logd(TAG, "onSingleTapUp: 广告页由左侧进入");
					readFragment.moveInAdviewPage(true);
				}
				return true;
			} else {
				return super.onSingleTapUp(e);
			}
		}
	}

	/**
	 * Paging is ready only once readFragment is set and reports that paging is available. Both
	 * touch handlers return false until then.
	 */
	private boolean isPagingReady() {
		return readFragment != null && readFragment.isPagingAvailable();
	}

	public PopupWindow getPopActionBar() {
		return popActionBar;
	}

	public PopupWindow getPopFontWindow() {
		return popFontWindow;
	}

	public ReadViewPager getReadViewPager() {
		return readViewPager;
	}

	/**
	 * 显示正在加载数据
	 */
	public void showLogoText(boolean isCurrentView) {
		// Shows loading on the chosen page, and hides any error so the two overlays never appear
		// together.
		ReadPageView readPageView = getReadPageView(isCurrentView);
		readPageView.showLogoText();
		readPageView.hideErrorView();
	}

	private ReadPageView getReadPageView(boolean isCurrentView) {
		// The pager's children must be ReadPageView instances. True selects the visible page, and
		// false selects the spare page being prepared.
		return (ReadPageView) (isCurrentView ? readViewPager.getCurrentView()
				: readViewPager.getUnUseView());
	}

	/**
	 * 隐藏所有页面的logoText
	 */
	public void hideLogoTextAll() {
		// The loop covers every pager child, including the spare, so no page keeps the loading
		// overlay.
		for (int i = 0; i < readViewPager.getChildCount(); i++) {
			ReadPageView readPageView = (ReadPageView) readViewPager
					.getChildAt(i);
			readPageView.hideLogoText();
		}
	}

	/**
	 * A loaded page clears all three overlays, leaving only the chapter content visible.
	 */
	public void showSuccessContentView(boolean isCurrentView) {
		ReadPageView readPageView = getReadPageView(isCurrentView);
		readPageView.hideErrorView();
		readPageView.hideLoadingView();
		readPageView.hideBuyView();
	}

	/** 隐藏所有错误View */
	public void hideErrorViewAll() {
		for (int i = 0; i < readViewPager.getChildCount(); i++) {
			ReadPageView readPageView = (ReadPageView) readViewPager
					.getChildAt(i);
			readPageView.hideErrorView();
		}
	}

	/** 隐藏所需要购买的页面 */
	public void hideNeedBuyView() {
		for (int i = 0; i < readViewPager.getChildCount(); i++) {
			ReadPageView readPageView = (ReadPageView) readViewPager
					.getChildAt(i);
			readPageView.hideBuyView();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Size changes are ignored on Meizu devices. Elsewhere the first layout, where the old
		// size is 0, does not call readFragment.onSizeChange.
		if (DeviceUtil.isMeizu()) {
			return;
		}
		if (oldw > 0 && oldh > 0) {
			readFragment.onSizeChange();
		}
	}

	/**
	 * 全屏
	 * 
	 * @param fullsreen
	 */
	public void showFullScreen(boolean fullsreen) {
		// Toggling FLAG_FULLSCREEN hides or shows the status bar for the hosting activity's
		// window.
		Window _window = readFragment.getActivity().getWindow();
		WindowManager.LayoutParams params = _window.getAttributes();
		if (fullsreen) {
			_window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			_window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public void showFullScreenAndShowStatusBar(boolean fullsreen) {
		Window _window = readFragment.getActivity().getWindow();
		WindowManager.LayoutParams params = _window.getAttributes();
		if (fullsreen) {
			// FLAG_FORCE_NOT_FULLSCREEN is set or cleared on the attributes, and setAttributes
			// applies the change to the window.
			params.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
			_window.setAttributes(params);
		} else {
			params.flags &= ~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
			_window.setAttributes(params);
		}
	}

	public void makeText(String contentString) {
		Toast.makeText(getContext(), contentString, Toast.LENGTH_SHORT).show();
	}

	public void makeText(int textId) {
		Toast.makeText(getContext(), textId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Uses the same rule as ReadPageView.showError: only DAY_MODEL_DAY is day. Day uses the saved
	 * theme's background and text color, and night uses reader_dark_screen_bg with text_color_8.
	 * The pager and each page child are both recolored, and each child must contain views tagged
	 * "number_tag" and "name_tag".
	 */
	public void changeReadModel(int readModel) {
		ReadFontView.EnumReadTheme readTheme = ReadFontView.EnumReadTheme.getEnum(ConfigService
				.getIntValue("config_read_theme"));
		int themebackgroup;
		boolean isDay;
		if (readModel == ReadPageView.DAY_MODEL_DAY) {
			isDay = true;
		} else {
			isDay = false;
		}
		if (isDay) {
			themebackgroup = readTheme.getBackGround();
			readViewPager.setBackgroundResource(themebackgroup);
		} else {
			themebackgroup = R.drawable.reader_dark_screen_bg;
			readViewPager.setBackgroundResource(themebackgroup);
		}
		for (int i = 0; i < getReadViewPager().getChildCount(); i++) {
			View child = getReadViewPager().getChildAt(i);
			TextView numText = (TextView) child.findViewWithTag("number_tag");
			TextView nameText = (TextView) child.findViewWithTag("name_tag");
			if (isDay) {
				child.setBackgroundResource(themebackgroup);// 背景图片
				numText.setTextColor(getResources().getColor(
						readTheme.getTextColor()));
				nameText.setTextColor(getResources().getColor(
						readTheme.getTextColor()));
			} else {
				child.setBackgroundResource(themebackgroup);// 背景图片
				numText.setTextColor(getResources().getColor(
						R.color.text_color_8));
				nameText.setTextColor(getResources().getColor(
						R.color.text_color_8));
			}
		}
	}

	/**
	 * Closing the top bar also turns full screen back on. Any exception from a popup is printed
	 * and ignored, so the remaining popups are still checked.
	 */
	public void hideMenum() {
		try {
			if (getPopActionBar().isShowing()) {
				getPopActionBar().dismiss();
				showFullScreen(true);
			}
			if (getPopFontWindow().isShowing()) {
				getPopFontWindow().dismiss();
			}
			if (getPopFooter().isShowing()) {
				getPopFooter().dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void disMissReadView() {
		hideMenum();

	}

	/**
	 * The popups are created in onFinishInflate, so this and hideMenum rely on inflation having
	 * finished.
	 */
	public boolean isMenuShowing() {
		return (getPopActionBar().isShowing()
				|| getPopFontWindow().isShowing() || getPopFooter()
				.isShowing());
	}

	public int getCurrentIndex() {
		return readViewPager.getCurrentIndex();
	}

	public ReadFontView getFontView() {
		return fontView;
	}

	public ReadTopView getPopActionBarView() {
		return popActionBarView;
	}

	public PopupWindow getPopFooter() {
		return popFooter;
	}

	public ReadFooterView getPopFooterView() {
		return popFooterView;
	}
}
