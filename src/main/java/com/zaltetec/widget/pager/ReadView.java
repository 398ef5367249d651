/*
 * Turns touches into page turns for a reader. On inflate it finds its ReadViewPager child. A drag
 * shifts both pager pages with the finger, a tap on the left or right third turns the page, and a
 * fling completes an animated turn. The adapter draws page content onto the pager's spare view and
 * is told which index is now shown. An adapter and a ReadViewPager child must both be present
 * before any touch or layout pass.
 */
package com.zaltetec.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ReadView extends RelativeLayout  implements GestureDetector.OnGestureListener{

	private GestureDetector gestureDetector;

	private ReadViewPager pager;

	public enum Direction{
		LEFT, RIGHT, NONE
	}

	/**
	 * The pager only moves when hasNext or hasPrev allows it, and drawOnView paints the page with
	 * the given index into the given view.
	 */
	public interface IReadViewAdapter {
		public void drawOnView(View view, int index);
		public boolean hasNext(int index);
		public boolean hasPrev(int index);
		public void middleTap();
		public void pageShownAtIndex(int index);
	}

	/**
	 * Records which neighbour has already been drawn on the spare view during the current drag,
	 * and is reset to NONE on ACTION_UP.
	 */
	private Direction direction;

	private IReadViewAdapter adapter;

	public ReadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGesture(context);
	}

	public ReadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGesture(context);
	}

	public ReadView(Context context) {
		super(context);
		initGesture(context);
	}

	public void initGesture(Context context) {
		gestureDetector = new GestureDetector(context, this);
		direction = Direction.NONE;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// With several ReadViewPager children, the last one found is used.
		for (int i = 0; i < getChildCount(); ++i) {
			View child = getChildAt(i);
			if (child instanceof ReadViewPager) {
				pager = (ReadViewPager) child;
			}
		}
	}

	/**
	 * Set by any move and cleared when the detector reports a tap or fling on ACTION_UP, so
	 * resetPosition runs only for drags that turned into neither.
	 */
	private boolean moved;

	private float downX;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Multi-touch events are ignored entirely.
		if (ev.getPointerCount() > 1) {
			return false;
		}

		
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getRawX();
				break;
			case MotionEvent.ACTION_MOVE:
				moved = true;
				// A positive shift means the finger moved left. For example, downX 500 and rawX
				// 480 give a shift of 20, which is past the 8 px dead zone, so the drag goes
				// toward the next page.
				final int shift = (int)(downX - ev.getRawX());
				if (Math.abs(shift) > 8) {
					int currentIndex = pager.getCurrentIndex();
					View unUseView = pager.getUnUseView();
					
					if (ev.getRawX() < downX) {
						if (adapter.hasNext(currentIndex)) {
							pager.setPos(shift);
							// The neighbour is drawn only when the drag direction changes, not on
							// every move.
							if (direction != Direction.LEFT) {
								direction = Direction.LEFT;
								System.out.println("向右翻页 index=" + (currentIndex + 1));
								
								adapter.drawOnView(unUseView,  currentIndex + 1);
							}
						}
					} else {
						if (adapter.hasPrev(currentIndex)) {
							pager.setPos(shift);
							if (direction != Direction.RIGHT) {
								direction = Direction.RIGHT;
								System.out.println("向左翻页 index=" + (currentIndex - 1));
								adapter.drawOnView(unUseView,  currentIndex - 1);
							}
						}
					}
				}
				break;
		}

		// The detector runs before the ACTION_UP check, so its tap and fling callbacks can clear
		// moved first.
		boolean consumed = gestureDetector.onTouchEvent(ev);

		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (moved) {
				pager.resetPosition();
			}
			direction = Direction.NONE;
		}


		return consumed;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		moved = false;
		// The view is split into thirds by width. At width 900, x below 300 goes back, x above 600
		// goes forward, and anything between is a middle tap.
		if (e.getX() < getWidth() / 3) {
			showPage(false, false);
		} else if (e.getX() > getWidth() * 2 / 3) {
			showPage(true, false);
		} else {
			adapter.middleTap();
			// A middle tap also snaps back any partly dragged page.
			pager.resetPosition();
		}
		return true;
	}

	public void showPage(boolean next, boolean animated) {
		showPage(pager.getCurrentIndex(), next, animated);
	}

	/**
	 * The spare view is placed off-screen on the incoming side before it is drawn, then the pager
	 * slides and swaps its slots, and only then is the adapter told the new index.
	 */
	public void showPage(int currentIndex, boolean next, boolean animated) {
		View unUseView = pager.getUnUseView();
		if (next) {
			if (adapter.hasNext(currentIndex)) {
				pager.prepareShow(true);
				adapter.drawOnView(unUseView,  currentIndex + 1);
				pager.showPage(true, animated);
				adapter.pageShownAtIndex(currentIndex + 1);
			}
		} else {
			if (adapter.hasPrev(currentIndex)) {
				pager.prepareShow(false);
				adapter.drawOnView(unUseView,  currentIndex - 1);
				pager.showPage(false, animated);
				adapter.pageShownAtIndex(currentIndex - 1);
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2,
			float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		moved = false;

		if (e2 == null || e1 == null) {
			return false;
		}

		// The direction comes only from the raw X positions, and velocity is ignored. Nothing is
		// drawn here, so the spare view shows whatever the drag drew.
		boolean next = e2.getRawX() < e1.getRawX();
		int currentIndex = pager.getCurrentIndex();
		if (next) {
			if (adapter.hasNext(currentIndex)) {
				pager.showPage(true, true);
				adapter.pageShownAtIndex(currentIndex + 1);
			}
		} else {
			if (adapter.hasPrev(currentIndex)) {
				pager.showPage(false, true);
				adapter.pageShownAtIndex(currentIndex - 1);
			}
		}

		return true;
	}


	public IReadViewAdapter getAdapter() {
		return adapter;
	}




	public void setAdapter(IReadViewAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Draws the page directly into the current view, with no slide.
	 */
	public void initFirstPageView(int index) {
		View view = pager.getCurrentView();
		adapter.drawOnView(view, index);
		adapter.pageShownAtIndex(index);
	}
	
	/**
	 * When animated, index is treated as the page turned from, so showPageIndex(5, true, true)
	 * shows page 6 if hasNext(5). Otherwise page index itself is drawn.
	 */
	public void showPageIndex(int index, boolean animated, boolean forward){
		if(animated){
			showPage(index, forward, animated);
		}else{
			initFirstPageView(index);
		}
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		View view = pager.getUnUseView();
		
		int width = view.getWidth();
		
		// After each layout pass the spare view is parked just left of the visible area so it
		// stays hidden.
		view.layout(-width, view.getTop(), 0, view.getBottom());
		
	}
}
