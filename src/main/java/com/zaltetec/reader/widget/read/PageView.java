/*
 * A View that draws nothing by itself and passes its canvas to a PageWorker to render whatever
 * Page it was last given.
 */
package com.zaltetec.reader.widget.read;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.zaltetec.reader.page.Page;
import com.zaltetec.reader.page.PageWorker;

public class PageView extends View {

    private PageWorker worker = null;
    private Page page = null;


    public PageView(Context context) {
        super(context);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Nothing here requests a redraw, so the new content appears only when the caller invalidates
     * the view or the platform redraws it.
     */
    public void setPageContent(PageWorker worker, Page page) {

        this.worker = worker;
        this.page = page;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Only page is null-checked, so a worker must be supplied whenever a non-null page is.
        if (this.page != null) {
            worker.drawPage(this.page, canvas);
        }
    }
}
