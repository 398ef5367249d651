/*
 * A ViewPager that stops its parent from intercepting drags and reports taps. A tap is an up event
 * at exactly the down coordinates. It goes to an OnSingleTouchListener, and the up event is not
 * passed on to ViewPager. All hover events are also intercepted.
 */
package com.zaltetec.reader.widget.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisViewpager extends ViewPager {
	
	public DisViewpager(Context context) {  
        super(context);  
    }  
	
    public DisViewpager(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
	
    
    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
    	// Returning true intercepts every hover event, so the pager's children never receive one.
    	return true;
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Updated on every event, so on ACTION_UP it holds the lift-off coordinates.
    	currentPoint.x=event.getX();
    	currentPoint.y=event.getY();
    	
    	if(event.getAction()==MotionEvent.ACTION_DOWN){
    		downPoint.x=event.getX();
    		downPoint.y=event.getY();
    		// On down and move the parent, for example a scroll view, is asked not to intercept,
    		// so horizontal swipes stay with the pager.
    		getParent().requestDisallowInterceptTouchEvent(true);
    	}if(event.getAction()==MotionEvent.ACTION_MOVE){
    		getParent().requestDisallowInterceptTouchEvent(true);
    	}
    	
    	if(event.getAction()==MotionEvent.ACTION_UP){
    		System.out.println("DisViewpager.onTouchEvent action up");
    		System.out.println("DisViewpager.onTouchEvent down x "+downPoint.x);
    		System.out.println("DisViewpager.onTouchEvent down x "+currentPoint.x);
    		System.out.println("DisViewpager.onTouchEvent up x "+downPoint.y);
    		System.out.println("DisViewpager.onTouchEvent up y "+currentPoint.y);
    		// Exact float equality: down at (100, 50) and up at (100, 50) is a tap, while up at
    		// (101, 50) goes on to ViewPager as a normal gesture.
    		if(downPoint.x==currentPoint.x && downPoint.y==currentPoint.y){
    			System.out.println("DisViewpager.onTouchEvent action up::: is singletouch");
    			onSingleTouch();
    			// Returns without calling super, so ViewPager never sees this up event.
    			return true;
    		}
    	}
    	return super.onTouchEvent(event);
    }
     
    public void onSingleTouch(){
		// Does nothing when no listener is set.
		if(singleTouchListener!=null){
			singleTouchListener.onSingleTouch();
		}
    }
	
	DisViewpager.OnSingleTouchListener singleTouchListener;
	
	public void setOnSingleTouchListener(DisViewpager.OnSingleTouchListener onSingleTouchListener){
		this.singleTouchListener=onSingleTouchListener;
	}
	
	
	/**
	 * Reused for every gesture rather than allocated per event.
	 */
	PointF downPoint=new PointF();
	PointF currentPoint=new PointF();

    public interface OnSingleTouchListener {
    	public void onSingleTouch();
    }
}
