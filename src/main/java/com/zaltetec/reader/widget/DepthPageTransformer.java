package com.zaltetec.reader.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth effect: the page leaving to the left slides away as usual, while the page coming in from
 * the right rises from behind it, fading in and growing from MIN_SCALE to full size.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        if (position < -1) { // [-Infinity,-1): off screen to the left
            page.setAlpha(0);
        } else if (position <= 0) { // [-1,0]: the default slide
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else if (position <= 1) { // (0,1]: fade out, stay in place, shrink
            page.setAlpha(1 - position);
            page.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else { // (1,+Infinity]: off screen to the right
            page.setAlpha(0);
        }
    }
}
