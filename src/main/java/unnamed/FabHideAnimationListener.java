/*
 * Finishes a hide started by FabAnimatedImpl.hide. When the view animation ends it resets the
 * owner's animState to 0, passes View.GONE and the hide's fromUser flag (stored as animate) to the
 * button's a, then calls the optional end callback.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class FabHideAnimationListener extends AnimationListenerAdapter {
    final FabAnimatedImpl owner;
    final boolean animate;
    final AnimationEndCallback callback;

    FabHideAnimationListener(FabAnimatedImpl owner, boolean animate, AnimationEndCallback callback) {
        this.owner = owner;
        this.animate = animate;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.animState = 0;
        owner.button.a(View.GONE, animate);
        if(callback != null) {
            callback.onAnimationEnd();
        }
    }
}
