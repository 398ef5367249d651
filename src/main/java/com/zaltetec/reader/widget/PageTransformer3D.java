/*
 * A page transformer that turns neighbouring pages about their vertical axis so that swiping looks
 * like rotating a cube.
 */
package com.zaltetec.reader.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class PageTransformer3D implements ViewPager.PageTransformer {


    @Override
    public void transformPage(View page, float position) {
        // Pages fully off screen are left alone and keep whatever rotation they last had.
        if (position < -1) { //[-Infinity,-1)
        } else if (position <= 1) { // [-1,1]
            if (position < 0) { // [-1,0)
                // A page leaving to the left hinges on its right edge: position -0.5 gives -45
                // degrees, and -1 stands edge-on at -90.
                page.setPivotX(page.getMeasuredWidth());
                page.setRotationY(90 * (position));
            } else { //[0,1]
                // A page entering from the right hinges on its left edge: position 0.5 gives 45
                // degrees.
                page.setPivotX(0);
                page.setRotationY(90 * (position));
            }
        } else { // (1,+Infinity]
        }
    }
}
