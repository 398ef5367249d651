/*
 * Drives a floating action button's background, shadow and show/hide animations. The constructor
 * registers a 100 ms, 0-to-1 animation step for each of four drawable state sets, and setState and
 * refreshBackground pass state changes to that controller. setBackgroundTint builds the layered
 * background and the shadow that the tint, ripple, elevation and padding methods later adjust, so
 * it has to run before them. hide and show play 200 ms view animations and record the pending
 * direction in animState.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.R;
import android.support.design.widget.VisibilityAwareImageButton;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class FabAnimatedImpl extends FabImpl {
    private final StateAnimatorController stateAnimator;
    /**
     * Created by setBackgroundTint and null until then.
     */
    ShadowDrawableWrapper shadowDrawable;

    public FabAnimatedImpl(VisibilityAwareImageButton button, ViewInsetHost viewHelper, ShadowHelper shadowHelper) {
        super(button, viewHelper, shadowHelper);
        this.stateAnimator = new StateAnimatorController();
        // The state sets run from pressed down to the empty set, each with its own step; pressed
        // and focused both use a SumValueSource.
        this.stateAnimator.addState(PRESSED_ENABLED_STATE_SET, this.createAnimator(new SumValueSource(this)));
        this.stateAnimator.addState(FOCUSED_ENABLED_STATE_SET, this.createAnimator(new SumValueSource(this)));
        this.stateAnimator.addState(ENABLED_STATE_SET, this.createAnimator(new HolderProgressSource(this)));
        this.stateAnimator.addState(EMPTY_STATE_SET, this.createAnimator(new FabDisabledAnimationFactory(this)));
    }

    /**
     * The tween gets both the per-frame updates and the start and end events of the step.
     */
    private AnimationStep createAnimator(@NonNull ValueTween tween) {
        AnimationStep step = this.viewHelper.createAnimationStep();
        step.setInterpolator(INTERPOLATOR);
        step.setDuration(100L);
        step.addUpdateListener(tween);
        step.addListener(tween);
        step.setFloatValues(0.0F, 1.0F);
        return step;
    }

    @Override
    public void setBackgroundTint(ColorStateList list, PorterDuff.Mode mode, int rippleColor, int borderWidth) {
        // The ripple layer takes the background tint list; a null mode leaves its default tint
        // mode unchanged.
        this.rippleDrawable = DrawableCompat.wrap(this.createShapeDrawable());
        DrawableCompat.setTintList(this.rippleDrawable, list);
        if(mode != null) {
            DrawableCompat.setTintMode(this.rippleDrawable, mode);
        }

        // This layer carries the ripple color, so it shows only while the button is focused or
        // pressed and is transparent otherwise.
        this.contentBackground = DrawableCompat.wrap(this.createShapeDrawable());
        DrawableCompat.setTintList(this.contentBackground, createColorStateList(rippleColor));
        Drawable[] background;
        // LayerDrawable draws its first entry lowest, so the order is border, tinted fill, then
        // the ripple-color layer on top; a zero or negative width also clears any earlier border.
        if(borderWidth > 0) {
            this.borderDrawable = this.createBorderDrawable(borderWidth, list);
            background = new Drawable[]{this.borderDrawable, this.rippleDrawable, this.contentBackground};
        } else {
            this.borderDrawable = null;
            background = new Drawable[]{this.rippleDrawable, this.contentBackground};
        }

        this.shapeDrawable = new LayerDrawable(background);
        // Sized to elevation and elevation plus rotation, the same pair that onElevationsChanged
        // applies later.
        this.shadowDrawable = new ShadowDrawableWrapper(this.button.getContext(), this.shapeDrawable, this.shadowViewDelegate.getCornerRadius(), this.elevation, this.elevation + this.rotation);
        this.shadowDrawable.setAddPaddingForCorners(false);
        this.shadowViewDelegate.setShadowDrawable(this.shadowDrawable);
    }

    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        // Only layers already built by setBackgroundTint are retinted; the ripple-color layer
        // keeps its color.
        if(this.rippleDrawable != null) {
            DrawableCompat.setTintList(this.rippleDrawable, tint);
        }

        if(this.borderDrawable != null) {
            this.borderDrawable.setBorderTint(tint);
        }

    }

    @Override
    public void setBackgroundTintMode(PorterDuff.Mode tintMode) {
        if(this.rippleDrawable != null) {
            DrawableCompat.setTintMode(this.rippleDrawable, tintMode);
        }

    }

    @Override
    public void setRippleColor(int rippleColor) {
        if(this.contentBackground != null) {
            DrawableCompat.setTintList(this.contentBackground, createColorStateList(rippleColor));
        }

    }

    @Override
    public float getElevation() {
        return this.elevation;
    }

    @Override
    void onElevationsChanged(float elevation, float pressedTranslationZ) {
        // Does nothing until setBackgroundTint has built the shadow; after that it resizes the
        // shadow and recomputes the padding.
        if(this.shadowDrawable != null) {
            this.shadowDrawable.setShadowSize(elevation, elevation + this.rotation);
            this.updatePadding();
        }

    }

    @Override
    public void setState(int[] state) {
        this.stateAnimator.setState(state);
    }

    @Override
    public void refreshBackground() {
        this.stateAnimator.updateState();
    }

    @Override
    public void hide(@Nullable AnimationEndCallback listener, boolean fromUser) {
        // Ignored while the button is hidden or already hiding; animState 1 lasts until
        // FabHideAnimationListener sets it back to 0.
        if(!this.isOrWillBeHidden()) {
            this.animState = 1;
            Animation anim = AnimationUtils.loadAnimation(this.button.getContext(), R.anim.design_fab_out);
            anim.setInterpolator(Interpolators.fastOutLinearIn);
            anim.setDuration(200L);
            anim.setAnimationListener(new FabHideAnimationListener(this, fromUser, listener));
            this.button.startAnimation(anim);
        }

    }

    @Override
    public void show(@Nullable AnimationEndCallback listener, boolean fromUser) {
        // Ignored while the button is shown or already showing; the button's a is called with 0
        // and fromUser before the animation starts.
        if(!this.isOrWillBeShown()) {
            this.animState = 2;
            this.button.a(0, fromUser);
            Animation anim = AnimationUtils.loadAnimation(this.button.getContext(), R.anim.design_fab_in);
            anim.setDuration(200L);
            anim.setInterpolator(Interpolators.linearOutSlowIn);
            anim.setAnimationListener(new ViewAnimationEndListener(this, listener));
            this.button.startAnimation(anim);
        }

    }

    @Override
    public void jumpDrawableToCurrentState() {
    }

    @Override
    void getPadding(Rect rect) {
        // setBackgroundTint must have run first, because shadowDrawable is null before that.
        this.shadowDrawable.getPadding(rect);
    }

    // The ripple color applies only in the focused and pressed states
    private static ColorStateList createColorStateList(int selectedColor) {
        // Example: a focused, enabled button matches entry 0 and gets selectedColor, while a
        // button that is only enabled falls to the empty set and gets 0 (transparent).
        // ColorStateList takes the first matching entry, so the empty set has to stay last.
        int[][] states = new int[3][];
        int[] colors = new int[3];
        states[0] = FOCUSED_ENABLED_STATE_SET;
        colors[0] = selectedColor;
        states[1] = PRESSED_ENABLED_STATE_SET;
        colors[1] = selectedColor;
        states[2] = new int[0];
        colors[2] = 0;
        return new ColorStateList(states, colors);
    }
}
