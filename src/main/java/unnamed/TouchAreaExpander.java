/*
 * Enlarges a view's tappable area, and must run after the view has been laid out, since getHitRect
 * reads its laid-out bounds in the parent's coordinates. Each margin widens one side of that
 * rectangle, and the parent then routes touches in the enlarged area to the view.
 */
package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class TouchAreaExpander implements Runnable {
	final View view;
	final int left;
	final int right;
	final int top;
	final int bottom;

	/**
	 * Margins are passed as top, bottom, left, right, which differs from the field order.
	 */
	public TouchAreaExpander(View view, int top, int bottom, int left, int right) {
		this.view = view;
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = right;
	}

	// Widens the view's hit area by the given margins through its parent's TouchDelegate.
	@Override
	public void run() {
		Rect drawableBounds = new Rect();
		this.view.setEnabled(true);
		this.view.getHitRect(drawableBounds);
		// Example: a hit rect of (10,20)-(60,50) with every margin 5 becomes (5,15)-(65,55).
		drawableBounds.top -= this.top;
		drawableBounds.bottom += this.bottom;
		drawableBounds.left -= this.left;
		drawableBounds.right += this.right;
		TouchDelegate delegate = new TouchDelegate(drawableBounds, this.view);
		// If the parent is not a View, no delegate is installed. A parent holds a single touch
		// delegate, so expanding a sibling later replaces this one.
		if (View.class.isInstance(this.view.getParent())) {
			((View) this.view.getParent()).setTouchDelegate(delegate);
		}
	}
}
