/*
 * When an animation ends, resets the owner's animState to 0 and then calls the optional end
 * callback.
 */
package unnamed;

import android.view.animation.Animation;

class ViewAnimationEndListener extends AnimationListenerAdapter {
    final FabAnimatedImpl owner;
    final AnimationEndCallback listener;

    ViewAnimationEndListener(FabAnimatedImpl owner, AnimationEndCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.animState = 0;
        // The callback may be null, so a caller can use this listener only to clear the state.
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }
}
