/*
 * A tab strip built on ItemsView that keeps exactly one entry of viewList in the selected state
 * and remembers which index that is.
 */
package com.zaltetec.reader.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TabView extends ItemsView {

    int tabSelected;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first entry is selected on inflation, which matches tabSelected's default of 0.
        if (viewList.size() > 0) {
            viewList.get(0).setSelected(true);
        }


    }

    /**
     * Every entry whose index is not position is deselected, so a position outside the list, such
     * as -1, clears all tabs while still being stored.
     */
    public void setTabSelected(int position) {
        for (int i = 0; i < viewList.size(); i++) {
            viewList.get(i).setSelected(i == position);
        }

        tabSelected = position;
    }

    public int getTabSelected() {
        return tabSelected;
    }
}
