/*
 * Footer view for SwipeToLoadLayout's pull-up-to-load-more gesture. The layout calls the
 * overridden hooks as the user drags, releases, loads and finishes. The hooks switch the status
 * text and toggle between the progress bar and the completion icon. The child views are looked up
 * in onFinishInflate, so the footer must be inflated with those ids before any hook runs.
 */
package com.zaltetec.reader.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.zaltetec.reader.R;

/**
 * Classic load more footer view
 */
public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {

    /**
     * Footer height in pixels; a pull at least this far switches the prompt to release-to-load.
     */
    private int pullThreshold;

    private ProgressBar progressBar;
    private ImageView completeIcon;
    private TextView statusText;

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pullThreshold = getResources().getDimensionPixelOffset(R.dimen
        		.swipe_to_load_layout_footer_height) ;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusText = (TextView) findViewById(R.id.swipe_load_more_footer_text);
        completeIcon = (ImageView) findViewById(R.id.swipe_load_more_complete_img_view);
        progressBar = (ProgressBar) findViewById(R.id.swipe_load_more_footer_progress_bar);
    }
    
    @Override
    public void onPrepare() {
    	// Hides the completion icon left over from the previous load.
    	completeIcon.setVisibility(GONE);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // While the load is complete the text is left as it is; otherwise the prompt is updated on
        // every move.
        if (!isComplete) {
            completeIcon.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            // y is negative when pulling up, so it is negated: with a 60 px threshold, y = -70
            // shows the release prompt and y = -30 shows the pull-up prompt.
            if (-y >= pullThreshold) {
            	statusText.setText("松开立即加载更多");
            } else {
                statusText.setText("上拉可以加载更多");
            }
        }
    }

    @Override
    public void onLoadMore() {
    	// The progress bar is shown only once loading actually starts.
    	statusText.setText("正在加载更多的数据...");
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onRelease() {
    	statusText.setText("加载中...");
    }

    @Override
    public void onComplete() {
    	// Completion swaps the progress bar for the completion icon, which onReset hides again.
    	statusText.setText("加载完毕");
        progressBar.setVisibility(GONE);
        completeIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onReset() {
        completeIcon.setVisibility(GONE);
    }
}
