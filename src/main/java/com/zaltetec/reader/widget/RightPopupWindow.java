/*
 * A PopupWindow that shows itself vertically centred in the window of a given view.
 */
package com.zaltetec.reader.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public class RightPopupWindow  extends PopupWindow{

    private Context context;
    private LayoutInflater inflater;


    public RightPopupWindow(Context context) {
        super(context);

        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public void show(View view) {

        // The anchor view only supplies the window to attach to. The constructor sets no content
        // view, so callers must set one before calling show.
        showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);

    }
}
