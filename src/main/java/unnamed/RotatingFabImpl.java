/*
 * Shows and hides a floating action button by scaling and fading it over 200 ms. It also
 * counter-rotates the button's shadow and border drawables against the button's own rotation. Each
 * hide or show returns early if that state is already reached or pending, and otherwise cancels
 * any running animation. It then animates, or, when the button is not laid out or is in edit mode,
 * sets the final state at once and calls the callback directly. Rotation changes are detected in
 * onCompatShadowChanged by comparing with the rotation cached since construction.
 */
package unnamed;

import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.VisibilityAwareImageButton;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class RotatingFabImpl extends FabAnimatedImpl {

    /**
     * The last rotation applied to the drawables, starting from the button's rotation at
     * construction.
     */
    private float currentRotation;

    public RotatingFabImpl(VisibilityAwareImageButton button, ViewInsetHost insetHost, ShadowHelper shadowHelper) {
        super(button, insetHost, shadowHelper);
        currentRotation = button.getRotation();
    }

    @Override
    boolean shouldAddPreDrawListener() {
        // Asks for a pre-draw listener in every case.
        return true;
    }

    @Override
    void onCompatShadowChanged() {
        final float rotation = button.getRotation();
        // Work is done only when the rotation has moved, for example from 0 to 45 degrees, so
        // unchanged calls skip the layer and drawable updates.
        if (currentRotation != rotation) {
            currentRotation = rotation;
            ensurePreDrawListener();
        }
    }

    @Override
    public void hide(@Nullable AnimationEndCallback listener, boolean fromUser) {
        if (isOrWillBeHidden()) {
            return;
        }

        // Cancelling first stops a running show animation from continuing after the hide starts.
        button.animate().cancel();

        if (isLaidOutAndNotEditing()) {
            // animState is set to 1 when the hide animation starts, and show sets it to 2.
            animState = 1;
            button.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .alpha(0f)
                    .setDuration(200)
                    .setInterpolator(Interpolators.SCALE_DOWN)
                    .setListener(new PanelAnimatorListener(this, fromUser, listener));
        } else {
            // If the view isn't laid out, or we're in the editor, don't run the animation
            button.internalSetVisibility(View.GONE, fromUser);
            // Without an animation the callback is called here, since no animator listener is
            // attached.
            if (listener != null) {
                listener.onHidden();
            }
        }
    }

    @Override
    public void show(@Nullable AnimationEndCallback listener, boolean fromUser) {
        if (isOrWillBeShown()) {
            return;
        }

        button.animate().cancel();

        if (isLaidOutAndNotEditing()) {
            animState = 2;
            // A button that is still visible, for example one halfway through hiding, grows from
            // its current scale and alpha instead of jumping to zero.
            if (button.getVisibility() != View.VISIBLE) {
                // If the view isn't visible currently, start it from zero scale and alpha
                button.setAlpha(0f);
                button.setScaleY(0f);
                button.setScaleX(0f);
            }

            button.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(200)
                    .setInterpolator(Interpolators.SCALE_UP)
                    .setListener(new AnimatorCallbackListener(this, fromUser, listener));
        } else {
            // If the view isn't laid out, or we're in the editor, don't run the animation
            button.internalSetVisibility(View.VISIBLE, fromUser);
            // Reset to full size and opacity, since a cancelled hide may have left the button
            // partly scaled.
            button.setAlpha(1f);
            button.setScaleY(1f);
            button.setScaleX(1f);
            if (listener != null) {
                listener.onShown();
            }
        }
    }

    private boolean isLaidOutAndNotEditing() {
        return ViewCompat.isLaidOut(button) && !button.isInEditMode();
    }

    private void ensurePreDrawListener() {
        // On API 19, use a software layer while the rotation is not a multiple of 90 degrees
        if (Build.VERSION.SDK_INT == 19) {
            // For example, 45 degrees leaves a remainder of 45 and takes a software layer, while
            // 180 leaves 0 and goes back to no layer.
            if (currentRotation % 90 != 0) {
                // The layer type is changed only when it differs from the wanted one.
                if (button.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                    button.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } else {
                if (button.getLayerType() != View.LAYER_TYPE_NONE) {
                    button.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        }
        // Now rotate the drawables by the opposite of the current rotation
        if (shadowDrawable != null) {
            // Rotating the drawables by the negative angle, for example -30 for a button at 30
            // degrees, cancels out the button's rotation for them.
            shadowDrawable.setRotation(-currentRotation);
        }
        if (borderDrawable != null) {
            borderDrawable.setRotation(-currentRotation);
        }
    }
}
