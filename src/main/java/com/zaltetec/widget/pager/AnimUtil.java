/*
 * Builds the 300 ms decelerating translate animation that the pager uses for its page slides and
 * snap-backs.
 */
package com.zaltetec.widget.pager;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimUtil {


	
	public static Animation getTranslateAnimation(float fromX, float toX, float fromY, float toY){
		Animation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(300);
		anim.setInterpolator(new DecelerateInterpolator());		
		return anim;
	}
	
}
