/*
 * Base for a floating action button's behaviour. It holds the button, the inset host, the shadow
 * helper and the drawables that make up the background. Subclasses supply elevation, tint, ripple,
 * state and show/hide animation. The elevation and rotation setters notify subclasses only on a
 * real change. updatePadding asks the subclass for padding, lets it adjust the padding, then
 * pushes it to the host as insets. The visibility queries combine the button's visibility with
 * animState, so a running animation counts as its target state.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.design.R;
import android.support.design.widget.VisibilityAwareImageButton;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;

public abstract class FabImpl {
    static final Interpolator INTERPOLATOR = Interpolators.DEFAULT_INTERPOLATOR;

    /**
     * Pressed and focused sets also require the enabled state to match.
     */
    static final int[]        PRESSED_ENABLED_STATE_SET  = {android.R.attr.state_pressed,
            android.R.attr.state_enabled                };

    static final int[]        FOCUSED_ENABLED_STATE_SET  = {android.R.attr.state_focused,
            android.R.attr.state_enabled                };

    static final int[]        ENABLED_STATE_SET          = {android.R.attr.state_enabled};

    /**
     * An empty state set matches every state, so it can serve as the fallback entry.
     */
    final static int[]        EMPTY_STATE_SET            = new int[0];


    // 0 = idle, 1 = hiding, 2 = showing
    int                       animState                  = 0;

    final VisibilityAwareImageButton button;
    final ViewInsetHost       shadowViewDelegate;

    final ShadowHelper        viewHelper;

    /**
     * elevation and rotation start at 0, and the setters compare against these cached values.
     */
    float                     elevation;

    float                     rotation;

    Drawable                  rippleDrawable;

    Drawable                  shapeDrawable;

    BoundsDrawable            borderDrawable;

    Drawable                  contentBackground;

    FabImpl(VisibilityAwareImageButton button2, ViewInsetHost shadowViewDelegate2,
            ShadowHelper viewHelper2) {
        button = button2;
        shadowViewDelegate = shadowViewDelegate2;
        viewHelper = viewHelper2;
    }

    /**
     * Exact float comparison: only a different value triggers onElevationsChanged, which always
     * receives both current values.
     */
    public final void setElevation(float elevation) {
        if (this.elevation != elevation) {
            this.elevation = elevation;
            onElevationsChanged(elevation, rotation);
        }
    }

    public abstract float getElevation();

    abstract void onElevationsChanged(float elevation, float rotation);

    public abstract void refreshBackground();

    public final void setRotation(float rotation) {
        if (this.rotation != rotation) {
            this.rotation = rotation;
            onElevationsChanged(elevation, rotation);
        }
    }

    abstract void getPadding(Rect rect);

    public abstract void setBackgroundTint(ColorStateList backgroundTint, PorterDuff.Mode backgroundTintMode, int rippleColor, int borderWidth);

    public abstract void setBackgroundTintList(ColorStateList tint);

    public abstract void setBackgroundTintMode(PorterDuff.Mode tintMode);

    public abstract void setRippleColor(int rippleColor);

    public final Drawable getShapeDrawable() {
        return shapeDrawable;
    }

    public abstract void show(@Nullable AnimationEndCallback listener, boolean fromUser);

    public abstract void hide(@Nullable AnimationEndCallback listener, boolean fromUser);

    public abstract void jumpDrawableToCurrentState();

    public abstract void setState(int[] drawableState);

    /**
     * Reuses the one tmpRect, so the values are valid only until the next call. The order is
     * fixed: the subclass fills the rect, onPaddingChanged may alter it, then it becomes the
     * host's insets.
     */
    public final void updatePadding() {
        final Rect rect = tmpRect;
        getPadding(rect);
        onPaddingChanged(rect);
        shadowViewDelegate.setInsets(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Hook to adjust padding before it becomes insets; empty by default.
     */
    void onPaddingChanged(Rect rect) {
    }

    /**
     * A listener is added only when a subclass returns true from shouldAddPreDrawListener; it is
     * created lazily.
     */
    public void onAttachedToWindow() {
        if (shouldAddPreDrawListener()) {
            ensurePreDrawListener();
            button.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    /**
     * Removing and nulling the listener makes a second detach a no-op and makes the next attach
     * build a new listener.
     */
    public void onDetachedFromWindow() {
        if (preDrawListener != null) {
            button.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
        }
    }

    boolean shouldAddPreDrawListener() {
        return false;
    }

    /**
     * pressedTranslationZ becomes the border width, and the four stroke colours come from the
     * design library's FAB stroke colour resources.
     */
    BoundsDrawable createBorderDrawable(int pressedTranslationZ, ColorStateList backgroundTint) {
        final Context context = button.getContext();
        final BoundsDrawable borderDrawable = newShadowDrawable();
        borderDrawable.setStrokeColors(ContextCompat.getColor(context,
                R.color.design_fab_stroke_top_outer_color), ContextCompat.getColor(context,
                R.color.design_fab_stroke_top_inner_color), ContextCompat.getColor(context,
                R.color.design_fab_stroke_end_inner_color), ContextCompat.getColor(context,
                R.color.design_fab_stroke_end_outer_color));
        borderDrawable.setBorderWidth(pressedTranslationZ);
        borderDrawable.setBorderTint(backgroundTint);
        return borderDrawable;
    }

    /**
     * Factory hook, so subclasses can supply their own BoundsDrawable.
     */
    BoundsDrawable newShadowDrawable() {
        return new BoundsDrawable();
    }

    void onCompatShadowChanged() {
    }

    private void ensurePreDrawListener() {
        if (preDrawListener == null) {
            preDrawListener = new FabPreDrawListener(this);
        }
    }

    private final Rect               tmpRect = new Rect();
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    /**
     * A white oval serves as the button's base shape.
     */
    GradientDrawable createShapeDrawable() {
        final GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.OVAL);
        shapeDrawable.setColor(Color.WHITE);
        return shapeDrawable;
    }

    /**
     * Shown means visible and not hiding, or not visible but showing; e.g. GONE with animState 2
     * gives true, and VISIBLE with animState 1 gives false.
     */
    boolean isOrWillBeShown() {
        boolean result = true;
        if (button.getVisibility() != View.VISIBLE) {
            if (animState != 2) {
                result = false;
            }
        } else if (animState == 1) {
            result = false;
        }

        return result;
    }

    /**
     * The mirror of isOrWillBeShown: visible counts as hidden only while hiding, and not visible
     * counts as hidden unless showing.
     */
    boolean isOrWillBeHidden() {
        boolean result = true;
        if (button.getVisibility() == View.VISIBLE) {
            if (animState != 1) {
                result = false;
            }
        } else if (animState == 2) {
            result = false;
        }
        return result;

    }

}
