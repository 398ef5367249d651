/*
 * Update listener that feeds each animated value into the circle's sweep angle and requests a
 * redraw.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.zaltetec.reader.widget.view.CircleView;

public class CircleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleView view;
    public CircleAnimatorUpdateListener(CircleView view) {
        this.view = view;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires the animator to produce Float values, as ValueAnimator.ofFloat does.
        CircleView.setSweepAngle(view, (Float)animation.getAnimatedValue());
        view.invalidate();
    }
}
