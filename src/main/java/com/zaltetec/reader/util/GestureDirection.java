/*
 * Classifies a touch gesture as up, down, left or right from the angle of its first movement, and
 * measures its speed when the finger lifts. The caller passes touch every MotionEvent in order. A
 * down event records the start point and time. The first move with a nonzero offset fixes the
 * direction, and later moves reuse it. The up event computes duration and velocity. The direction
 * stays fixed until reset is called, so callers reset between gestures.
 */
package com.zaltetec.reader.util;

import android.view.MotionEvent;

public class GestureDirection {
	public static final int UP = 0;
	public static final int DOWN = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;
	public static final int NULL = -1;
	public GestureInfo info, lastInfo;
	private int currentDirection = NULL;
	/**
	 * Width in degrees of the up and down sectors; halfDegree lies on each side of the vertical
	 * axis.
	 */
	public int degree;
	public int halfDegree;
	public int originalPointX = 0, originalPointY = 0;
	public double startTime;
	
	public GestureDirection(int degree) {
		this.degree = degree;
		this.halfDegree = degree / 2;
	}
	
	public GestureDirection() {
		this(30);
	}

	public void touch(MotionEvent event) {
		int x = (int)event.getX();
		int y = (int)event.getY();
		// Offsets are the start point minus the current point, so a finger moving left gives a
		// positive offX, and moving up gives a positive offY.
		int offX = originalPointX - x;
		int offY = originalPointY - y;
		
		// A fresh GestureInfo is made per event; on a down event its origin and offsets still
		// refer to the previous gesture, because the origin is updated only below.
		info = new GestureInfo();
		info.originalPointX = originalPointX;
		info.originalPointY = originalPointY;
		info.pointX = x;
		info.pointY = y;
		info.offsetX = offX;
		info.offsetY = offY;
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			info.direction = NULL;
			originalPointX = x;
			originalPointY = y;
			startTime = System.currentTimeMillis();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The direction is fixed by the first move of a gesture
			if (currentDirection == NULL && (offX != 0 || offY != 0)) {
				int angle = (offX == 0 && offY == 0) ? 0 : (int)Math.toDegrees(Math.atan2(offY, offX));
				// With the default degree 30 (halfDegree 15), LEFT covers -75..75, UP 76..104 and
				// DOWN -104..-76; e.g. offX 10, offY 3 gives about 16 degrees, so LEFT. An angle
				// of exactly ±105 matches no branch, so the direction stays NULL and the next move
				// tries again.
				if (angle <= (90 - halfDegree) && angle >= (halfDegree - 90)) {
					currentDirection = LEFT;
				} else if ( (angle <= 180 && angle > (halfDegree + 90)) || (angle >= -180 && angle < (-90 - halfDegree)) ) {
					currentDirection = RIGHT;
				} else if (angle > (90 - halfDegree) && angle < (halfDegree + 90)) {
					currentDirection = UP;
				} else if (angle < (halfDegree - 90) && angle > (-90 - halfDegree)) {
					currentDirection = DOWN;
				} 
			}
			
			info.direction = currentDirection;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			double duration = System.currentTimeMillis() - startTime;
			info.duration = duration;
			// Straight-line distance from the down point to the release point, so velocity is in
			// pixels per millisecond; a zero duration gives an infinite or NaN velocity.
			double moveLength = Math.pow(Math.abs(offX), 2) + Math.pow(Math.abs(offY), 2);
			moveLength = Math.sqrt(moveLength);
			info.velocity = moveLength / duration;
			lastInfo = info;
		}
	}
	
	public void reset() {
		info.direction = currentDirection = NULL;
	}
	
	public GestureInfo getInfo() {
		return info;
	}
	
	public int getDirection() {
		return currentDirection;
	}
	
	public static class GestureInfo {
		public int offsetX;
		public int offsetY;
		public int pointX;
		public int pointY;
		public int originalPointX;
		public int originalPointY;
		public int direction;
		public double length = 0;
		public double velocity;
		public double duration;
		
		public int getDirection() {
			return direction;
		}
	}
	
}
