/*
 * Holds exactly two page views. activeSlot picks which child is current, and the other is the
 * spare that the next page is drawn onto. Pages move by calling layout on the children directly,
 * with translate animations starting from the old offset to smooth each jump. showPage slides the
 * pages and then swaps the slots. The current page index is read from the current view's tag.
 */
package com.zaltetec.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.heiyan.widget.pager.R;

public class ReadViewPager extends FrameLayout{

	/**
	 * Always 0 or 1, and it indexes children 0 and 1.
	 */
	private int activeSlot = 1;

	public ReadViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReadViewPager(Context context) {
		super(context);
	}

	public void setPos(int shift) {
		View unUseView = getUnUseView();
		View currentView = getCurrentView();
		int left;
		// For a positive shift the spare view sits to the right: with a width of 1080 and a shift
		// of 100 its left edge is 980. For a shift of -100 it sits to the left at -980.
		if (shift > 0) {
			left = getWidth() - shift;
		} else {
			left = -unUseView.getWidth() - shift;
		}
		unUseView.layout(left, unUseView.getTop(), left + unUseView.getWidth(), unUseView.getBottom());

		currentView.layout(-shift, currentView.getTop(), currentView.getWidth() - shift, currentView.getBottom());

	}

	public void showPage(boolean next, boolean animated) {
		View unUseView = getUnUseView();
		View currentView = getCurrentView();

		// The old left edge is kept so the animation starts where the view was on screen.
		int leftUn = unUseView.getLeft();
		unUseView.layout(0, unUseView.getTop(),  unUseView.getWidth(), unUseView.getBottom());
		if (animated) {
			unUseView.startAnimation(AnimUtil.getTranslateAnimation(leftUn, 0, 0, 0));
		} else {
			unUseView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
		}

		int x;
		if (next) {
			x = -currentView.getWidth();
		} else {
			x = unUseView.getWidth();
		}
		// This gives the animation's start offset. For example, with the current view at -100
		// turning next at a width of 1080, x is -1080 and the shift is 980, so the view appears to
		// slide from -100 to -1080.
		int shift = currentView.getLeft() - x;

		currentView.layout(x, currentView.getTop(), x + currentView.getWidth(), currentView.getBottom());
		if (animated) {
			currentView.startAnimation(AnimUtil.getTranslateAnimation(shift, 0, 0, 0));
		}

		// Swaps the slots, so the spare view that just slid in becomes current.
		activeSlot = activeSlot == 0 ? 1 : 0;
		getUnUseView();
		getCurrentView();
	}

	public void prepareShow(boolean next) {
		View unUseView = getUnUseView();
		View currentView = getCurrentView();
		int x;
		if (next) {
			x = currentView.getWidth();
		} else {
			x = -unUseView.getWidth();
		}
		unUseView.layout(x, unUseView.getTop(), x + unUseView.getWidth(), unUseView.getBottom());
	}

	public View getUnUseView() {
		View unUseView = getChildAt(activeSlot == 0 ? 1 : 0);
		return unUseView;
	}

	public View getCurrentView() {
		return getChildAt(activeSlot);
	}

	public int getCurrentIndex() {
		Object tag = getCurrentView().getTag();
		int ret = 0;

		// A null tag gives 0, an unparsable String leaves 0, and any tag that is not a String is
		// cast to Integer.
		if (tag == null) {
			ret = 0;
		} else if (tag instanceof String) {
			try {
				ret = Integer.parseInt((String)tag);
			} catch (Exception e) {
				
			}
		} else {
			ret = (Integer)tag;
		}

		return ret;
	}

	public void resetPosition() {
		View unUseView = getUnUseView();
		View currentView = getCurrentView();

		int left = currentView.getLeft();
		currentView.layout(0, currentView.getTop(), currentView.getWidth(), currentView.getBottom());

		currentView.startAnimation(AnimUtil.getTranslateAnimation(left, 0, 0, 0));
		int x;
		// A negative left means the drag went toward the next page, so the spare view returns to
		// the right edge, and otherwise it returns to the left.
		if (left < 0) {
			x = currentView.getWidth();
		} else {
			x = -unUseView.getWidth();
		}
		unUseView.layout(x, unUseView.getTop(), unUseView.getWidth() + x, unUseView.getBottom());
		unUseView.startAnimation(AnimUtil.getTranslateAnimation(left, 0, 0, 0));
	}
}
