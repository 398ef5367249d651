/*
 * Animator listener that reacts only to the end of the circle animation: it stops the view first
 * and then notifies the given CircleListener.
 */
package unnamed;

import android.animation.Animator;

import com.zaltetec.reader.widget.view.CircleView;

public class CircleAnimatorListener implements Animator.AnimatorListener {
    final CircleView view;
    final CircleView.CircleListener listener;

    public CircleAnimatorListener(CircleView view, CircleView.CircleListener circleListener) {
        this.view = view;
        listener = circleListener;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator also reports end after a cancel, so a cancelled animation stops the view here
        // too.
        view.stop();
        listener.stop();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
