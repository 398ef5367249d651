// Stand-in for the RecyclerViewHeader library's RecyclerViewHeader: the root of an inflated header
// layout placed above a RecyclerView. Here it is a plain RelativeLayout.
package com.bartoszlipinski.recyclerviewheader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RecyclerViewHeader extends RelativeLayout {

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
