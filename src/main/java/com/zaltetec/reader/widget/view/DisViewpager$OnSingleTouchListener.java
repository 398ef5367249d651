package com.zaltetec.reader.widget.view;

/**
 * Registered with setOnSingleTouchListener. onSingleTouch runs when a touch is released exactly
 * where it started.
 */
public interface DisViewpager$OnSingleTouchListener {
	public void onSingleTouch();
}
