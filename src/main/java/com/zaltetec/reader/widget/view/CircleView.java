/*
 * Draws a ring with an arc over it, as either a progress ring or a spinner. onDraw always strokes
 * a full background ring. In normal mode it then draws an arc of sweepAngle degrees from the top.
 * In loading mode it draws a 45-degree segment that starts at sweepAngle. start() drives a linear
 * ValueAnimator from 0 to 360 and gives the view to helper listeners. loading() stops the view,
 * sets the loading flag and restarts the animator, which then repeats forever. Colours and stroke
 * width come from the CircleView styleable attributes.
 */
package com.zaltetec.reader.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zaltetec.reader.R;

import unnamed.CircleAnimatorUpdateListener;
import unnamed.CircleAnimatorListener;
import unnamed.CircleStopListener;

public class CircleView extends View {

    private ValueAnimator animator;
    
    /**
     * Degrees: the arc length in progress mode, and the start angle of the moving segment in
     * loading mode.
     */
    private float sweepAngle = 0f;
    private int circleColor = 0xFFFF0000;
    private int circleBackground = 0xFF000000;
    private int circleLoadingColor = 0xFF0000FF;
    private float circleWidth = 0;
    
    public Paint paint;
    
    private boolean loading = false;

    /**
     * Static so the animator helpers can change the angle; it does not invalidate, so a redraw
     * must be requested separately.
     */
    public static float setSweepAngle(CircleView view, float sweepAngle) {
        view.sweepAngle = sweepAngle;
        return sweepAngle;
    }

    public CircleView(Context context) {
        super(context);
        
        initAttributes(null, 0);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initAttributes(attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(attrs, defStyle);
    }
    
    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.CircleView, defStyle, 0);
        
        // Indices follow the CircleView styleable order used here: 0 arc colour, 1 background, 2
        // loading colour, 3 width. Each default is the field's initial value.
        circleColor = typedArray.getColor(0,
                circleColor);
        circleLoadingColor = typedArray.getColor(2,
                circleLoadingColor);
        circleBackground = typedArray.getColor(1,
                circleBackground);
        circleWidth = typedArray.getDimension(3, circleWidth);

        // Recycling returns the array to the system, so it must come after all four reads.
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        paint = new Paint();            
        paint.setAntiAlias(true);
        paint.setStrokeWidth(circleWidth);
        paint.setStyle(Paint.Style.STROKE);
        
        // The rect is inset by the full stroke width on every side, so the stroke, which is
        // centred on the oval, stays inside the view: a 200 px view with a 10 px stroke uses
        // 10..190.
        RectF drawRect = new RectF();
        drawRect.left = circleWidth;
        drawRect.top = circleWidth;
        drawRect.right = getWidth() - circleWidth;
        drawRect.bottom = getHeight() - circleWidth;
        
        paint.setColor(circleBackground);
        
        // Android measures angles clockwise from three o'clock, so 270 is twelve o'clock and this
        // draws the whole ring from the top.
        canvas.drawArc(drawRect, 270f, 360f, false, paint);
        if (!loading) {
            paint.setColor(circleColor);
            // A sweep of 90 draws a quarter arc from twelve to three o'clock.
            canvas.drawArc(drawRect, 270f, sweepAngle, false, paint);
        } else {
            paint.setColor(circleLoadingColor);
            canvas.drawArc(drawRect, sweepAngle, 45f, false, paint);
        }
    }
    
    /**
     * The repeat setting is read from loading at this point, so the flag must already be set when
     * start is called; each call replaces the animator field.
     */
    public void start(long time, final CircleView.CircleListener circleListener) {

        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.addUpdateListener(new CircleAnimatorUpdateListener(this));
        animator.addListener(new CircleAnimatorListener(this, circleListener));
        animator.setDuration(time);
        animator.setInterpolator(new LinearInterpolator());
        if (loading) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
        }
        animator.start();
    }

    public void start(long time) {
        start(time, new CircleStopListener(this));
    }
    
    /**
     * Update listeners are removed before cancel, so no update arrives after the angle is reset to
     * 0. cancel still notifies the listener added with addListener. loading is cleared even if
     * nothing was running.
     */
    public void stop() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            sweepAngle = 0f;
            invalidate();
        }
        loading = false;
        animator = null;
    }
    
    /**
     * stop() clears loading, which is why the flag is set only after stop and before start.
     */
    public void loading(long time) {
        stop();
        loading = true;
        start(time);
    }
    
    public void loading() {
        // Defaults to one revolution every 500 ms.
        loading(500);
    }
    
    public boolean isRunning() {
        // False before the first start and after stop, since stop nulls the animator.
        return animator != null ? animator.isRunning() : false;
    }
    
    public int getCircleColor() {
        return circleColor;
    }

    public int getCircleBackground() {
        return circleBackground;
    }
    
    public int getCircleLoadingColor() {
        return circleLoadingColor;
    }
    
    public float getCircleWidth() {
        return circleWidth;
    }
    
    /**
     * Sets the background ring colour and redraws.
     */
    public void getCircleBackground(int circleBackground) {
        this.circleBackground = circleBackground;
        invalidate();
    }

    public void setCircleLoadingColor(int circleLoadingColor) {
        this.circleLoadingColor = circleLoadingColor;
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }
    
    public void setCircleWidth(float circleWidth) {
        this.circleWidth = circleWidth;
        invalidate();
    }

    public interface CircleListener {
        void stop();
    }
}
