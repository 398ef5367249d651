/*
 * Animator listener that, when the animation starts, calls the owner's button setVisibility with
 * View.VISIBLE and the stored visible flag, and when it ends resets the owner's animState to 0 and
 * then fires the optional end callback.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

// 回调监听
class AnimatorCallbackListener extends AnimatorListenerAdapter {
    final RotatingFabImpl owner;
    final AnimationEndCallback callback;
    final boolean visible;

    AnimatorCallbackListener(RotatingFabImpl rotatingFabImpl, boolean visible, AnimationEndCallback callback) {
        this.owner = rotatingFabImpl;
        this.visible = visible;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.button.setVisibility(View.VISIBLE, visible);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Zero is written before the callback runs, so the callback already sees the cleared
        // state.
        owner.animState = 0;

        if (callback != null) {
            callback.onAnimationEnd();
        }
    }
}
