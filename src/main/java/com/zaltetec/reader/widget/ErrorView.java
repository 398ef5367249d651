package com.zaltetec.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The "load failed" view shown over a page. A tap anywhere on it asks the listener to load again.
 */
public class ErrorView extends LinearLayout implements View.OnClickListener {

    private IErrorViewListener listener;

    public ErrorView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setListener(IErrorViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.clickRefresh();
        }
    }

    /**
     * Told when the user taps the error view to retry.
     */
    public interface IErrorViewListener {
        void clickRefresh();
    }
}
