package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener that brackets a show or hide animation of the owner's view. At start it calls
 * setVisibilityInternal with 0 and the visible flag. At an uncancelled end it calls it with 8 and
 * then notifies the end callback.
 */
class PanelAnimatorListener extends AnimatorListenerAdapter {
    private boolean cancelled;
    final boolean visible;
    final AnimationEndCallback endCallback;
    final RotatingFabImpl owner;

    PanelAnimatorListener(RotatingFabImpl owner, boolean visible, AnimationEndCallback endCallback) {
        this.owner = owner;
        this.visible = visible;
        this.endCallback = endCallback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.owner.view.setVisibilityInternal(0, this.visible);
        // The flag is cleared here so that a cancel from an earlier run does not carry over.
        this.cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // animState is reset on every end, cancelled or not. Only the visibility change and the
        // callback are skipped after a cancel.
        this.owner.animState = 0;
        if (!this.cancelled) {
            this.owner.view.setVisibilityInternal(8, this.visible);
            if (this.endCallback != null) {
                this.endCallback.onHidden();
            }
        }
    }
}
