/*
 * The bottom toolbar of the reading screen. It sends the chapter-list, font and mode buttons, two
 * pairs of previous and next buttons, and a chapter seek bar to IReadFooterViewListener. A
 * progress label is shown only while the bar is dragged, and taps on the toolbar itself become
 * middleSingleTap. setDayModel marks the theme view as selected for day mode.
 */
package com.zaltetec.reader.widget.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltetec.reader.R;

public class ReadFooterView extends RelativeLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private IReadFooterViewListener listener;


    private View chapterListView;
    private View fontView;
    private SeekBar seekbar;
    private TextView textView;


    public ReadFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReadFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadFooterView(Context context) {
        super(context);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The chapter-list button is found under id readFontViewFontSub, the same id the onClick
        // case tests, so the two must change together.
        chapterListView = findViewById(R.id.readFontViewFontSub);
        chapterListView.setOnClickListener(this);

        fontView = findViewById(R.id.readFooterViewChapterFont);
        fontView.setOnClickListener(this);

        findViewById(R.id.readFooterViewChapterOption).setOnClickListener(this);


        // The bar found under readFontViewBrightness serves here as the chapter position control.
        seekbar = (SeekBar) findViewById(R.id.readFontViewBrightness);
        seekbar.setOnSeekBarChangeListener(this);


        // The label starts with whatever the layout gives it; the drag handlers only show and hide
        // it, and callers set its text through getTextView.
        textView = (TextView) findViewById(R.id.readFooterViewChapterCurrent);
        setOnClickListener(this);


        // Both pairs of previous and next buttons share handlers, so either button of a pair fires
        // the same callback.
        findViewById(R.id.readFooterViewChapterPrev1).setOnClickListener(this);
        findViewById(R.id.readFooterViewChapterNext1).setOnClickListener(this);

        findViewById(R.id.readFooterViewChapterPrev2).setOnClickListener(this);
        findViewById(R.id.readFooterViewChapterNext2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This case label must match the id used to find the chapter-list button.
            case R.id.readFontViewFontSub:
                listener.clickChapteList();
                break;
            case R.id.readFooterViewChapterFont:
                listener.clickFont();
                break;
            case R.id.readFooterViewChapterOption:
                listener.switchModel();
                break;
            case R.id.readFooterViewChapterPrev1:
            case R.id.readFooterViewChapterPrev2:
                listener.chapterPrev();
                break;
            case R.id.readFooterViewChapterNext1:
            case R.id.readFooterViewChapterNext2:
                listener.chapterNext();
                break;
            // Views not matched above, in practice the toolbar background, count as a screen tap.
            default:
                listener.middleSingleTap();
                break;
        }
    }


    public void setListener(IReadFooterViewListener listener) {
        this.listener = listener;
    }


    public void setDayModel(boolean model) {

        // The view is looked up on each call, and its selected state shows whether day mode is on.
        View view = findViewById(R.id.readFooterViewTheme);
        view.setSelected(model);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // 切换章节

        if (fromUser) {
            // During a drag the listener gets changeChapter for each user-made change, then one
            // changeChapterEnd with the final value when the finger lifts.
            listener.changeChapter(seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The label is visible only between the start and the end of a touch drag.
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        textView.setVisibility(View.INVISIBLE);
        // The final progress is reported on release whether or not it differs from the starting
        // value.
        listener.changeChapterEnd(seekBar.getProgress());
    }

    public SeekBar getSeekbar() {
        return seekbar;
    }

    public TextView getTextView() {
        return textView;
    }

    public interface IReadFooterViewListener {

        /**
         * 章节列表-点击
         */
        public void clickChapteList();

        /**
         * 字体-点击
         */
        public void clickFont();


        /**
         * 改变模式-点击
         */
        public void switchModel();

        /**
         * 屏幕点击
         */
        public void middleSingleTap();

        /**
         * 上一章
         */
        public void chapterPrev();

        /**
         * 下一章
         */
        public void chapterNext();

        /**
         * 改变章节
         */
        public void changeChapter(int progress);
        /**
         * Called once when a drag of the chapter bar ends, with the bar's final progress.
         */
        public void changeChapterEnd(int progress);
    }


}
