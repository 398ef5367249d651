/*
 * A reading-settings panel that wires font minus and plus, four theme buttons and a brightness
 * seek bar to IReadFontViewListener when inflated. Taps on the panel itself become
 * middleSingleTap. A system view is shown or hidden on request. An int reading position is kept
 * for callers. The nested enum maps each theme id to its colour resources.
 */
package com.zaltetec.reader.widget.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltetec.reader.R;

public class ReadFontView extends LinearLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {


    private IReadFontViewListener listener;
    private TextView fontSubView;
    private TextView fontAddView;

    private ImageView theme1Button;
    private ImageView theme2Button;
    private ImageView theme3Button;
    private ImageView theme4Button;
    private View systemView;
    private SeekBar seekBar;


    private int readPosition;


    public ReadFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadFontView(Context context) {
        super(context);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every id looked up here must exist in the inflated layout. The listener is called
        // without null checks, so setListener has to run before the user can interact with the
        // panel.
        seekBar = (SeekBar) findViewById(R.id.readFontViewBrightness);
        seekBar.setOnSeekBarChangeListener(this);


        fontSubView = (TextView) findViewById(R.id.readFontViewFontSub);
        fontSubView.setOnClickListener(this);

        fontAddView = (TextView) findViewById(R.id.readFontViewFontAdd);
        fontAddView.setOnClickListener(this);


        theme1Button = (ImageView) findViewById(R.id.readFontViewTheme1);
        theme1Button.setOnClickListener(this);

        theme2Button = (ImageView) findViewById(R.id.readFontViewTheme2);
        theme2Button.setOnClickListener(this);


        theme3Button = (ImageView) findViewById(R.id.readFontViewTheme3);
        theme3Button.setOnClickListener(this);


        theme4Button = (ImageView) findViewById(R.id.readFontViewTheme4);
        theme4Button.setOnClickListener(this);


        // This view gets no click listener; it is only shown or hidden through setSystem.
        systemView = findViewById(R.id.readFontViewSystem);

        // Registering the panel itself sends taps that no child consumes to onClick, where they
        // fall into the default branch.
        setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.readFontViewFontSub:
                listener.clickFontSub();
                break;

            case R.id.readFontViewFontAdd:
                listener.clickFontAdd();
                break;

            case R.id.readFontViewTheme1:
                listener.switchTheme(EnumReadTheme.THEME_1);
                break;

            case R.id.readFontViewTheme2:
                listener.switchTheme(EnumReadTheme.THEME_2);
                break;

            case R.id.readFontViewTheme3:
                listener.switchTheme(EnumReadTheme.THEME_3);
                break;

            case R.id.readFontViewTheme4:
                listener.switchTheme(EnumReadTheme.THEME_4);
                break;

            // Any view not matched above, in practice the panel itself, counts as a tap on the
            // reading screen.
            default:
                listener.middleSingleTap();
                break;

        }
    }

    public void setSystem(boolean model) {
        // true hides the view but keeps its space (INVISIBLE), and false shows it again.
        systemView.setVisibility(model ? INVISIBLE : VISIBLE);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Values below 25 are raised to 25 before reporting. For example, a drag to 10 reports 25,
        // while the bar's own thumb stays at 10.
        if (progress < 25) {
            progress = 25;
        }

        // Only user drags are reported, so setting the progress from code through getSeekBar
        // triggers no changeLight.
        if (fromUser) {
            listener.changeLight(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * The panel never reads this value itself; it only holds it for callers.
     */
    public int getReadPosition() {
        return readPosition;
    }

    public void setReadPosition(int readPosition) {
        this.readPosition = readPosition;
    }

    public void setListener(IReadFontViewListener listener) {
        this.listener = listener;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public interface IReadFontViewListener {

        /**
         * 字体-点击
         */
        public void clickFontSub();

        /**
         * 字体+点击
         */
        public void clickFontAdd();

        /**
         * 切换主题
         */
        public void switchTheme(EnumReadTheme theme);

        /**
         * 屏幕点击
         */
        public void middleSingleTap();

        /**
         * 调整亮度
         */
        public void changeLight(int light);
    }

    /**
     * Each theme has a numeric id and four colour resource ids, which must be resolved through a
     * Context before use.
     */
    public enum EnumReadTheme {

        THEME_1(1, R.color.theme_1_main_color, R.color.theme_1_backgroup_color,
                R.color.theme_1_toolbar_icon, R.color.theme_1_toolbar_background),

        THEME_2(2, R.color.theme_2_main_color, R.color.theme_2_backgroup_color,
                R.color.theme_2_toolbar_icon, R.color.theme_2_toolbar_background),

        THEME_3(3, R.color.theme_3_main_color, R.color.theme_3_backgroup_color,
                R.color.theme_3_toolbar_icon, R.color.theme_3_toolbar_background),

        THEME_4(4, R.color.theme_4_main_color, R.color.theme_4_backgroup_color,
                R.color.theme_4_toolbar_icon, R.color.theme_4_toolbar_background);


        private int id;
        private int textColor;
        private int backGround;
        private int tookbarTint;
        private int toolbarBackGroundTint;
        EnumReadTheme(int id, int textColor, int backGround, int tookbarTint, int toolbarBackGroundTint) {
            this.id = id;
            this.textColor = textColor;
            this.backGround = backGround;
            this.tookbarTint = tookbarTint;
            this.toolbarBackGroundTint = toolbarBackGroundTint;
        }


        /**
         * A linear search over the current ids; an unknown id such as 0 or 7 falls back to
         * THEME_4.
         */
        public static EnumReadTheme getEnum(int id) {
            for (EnumReadTheme theme : values()) {
                if (theme.getId() == id) {
                    return theme;
                }
            }
            return THEME_4;
        }

        public int getId() {
            return id;
        }

        /**
         * Enum constants are single shared instances, so a setter here changes the theme for every
         * holder in the process, and getEnum searches by whatever ids the constants currently
         * hold.
         */
        public void setId(int id) {
            this.id = id;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getBackGround() {
            return backGround;
        }
    }

}
