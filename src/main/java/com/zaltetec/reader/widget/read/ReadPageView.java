/*
 * One page of the reader as a RelativeLayout, with three overlays on top of the page content: a
 * loading logo, an error panel with a retry button, and a chapter-purchase panel. After inflation,
 * onFinishInflate finds the child views and routes every button click through this view's onClick.
 * onClick forwards each click to the IReadPageViewListener, so setIReadPageViewListener must be
 * called before the user can tap. showError and showNeedBuyPage fill in and reveal their panel,
 * and the hide methods remove them. The autoBuy flag is kept here so the checkbox is reset to the
 * stored choice each time the purchase panel appears.
 */
package com.zaltetec.reader.widget.read;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.BookDetail;
import com.zaltetec.reader.model.domain.ChapterDetail;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.StringUtil;

/**
 * 阅读页面容器
 */
public class ReadPageView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private IReadPageViewListener listener;
    /**
     * Compared against the stored "config_read_model" value, both here and in
     * ReadView.changeReadModel. Only 1 counts as day mode, and any other value is handled as
     * night.
     */
    protected static final int DAY_MODEL_DAY = 1;
    protected static final int DAY_MODEL_NGIGHT = 2;

    public ReadPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ReadPageView(Context context) {
        super(context);
        this.context = context;
    }

    public void setIReadPageViewListener(IReadPageViewListener listener) {
        this.listener = listener;
    }

    /**
     * Not assigned anywhere in this class.
     */
    protected AnimationDrawable loadingDrawble;

    private TextView priceText = null;

    private TextView wordsText = null;

    /** 是否自动购买章节 */
    boolean autoBuy = false;

    /**
     * This runs only after the XML children exist, so every lookup below depends on it. The page,
     * title and number views are found by tag, and ReadView.changeReadModel looks up the same
     * "name_tag" and "number_tag" tags on each page.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pageView = (PageView) findViewWithTag("page_view");
        nameText = (TextView) findViewWithTag("name_tag");
        numText = (TextView) findViewWithTag("number_tag");
        initLogoView();
        initErrorView();
        initBuyView();
    }

    /**
     * 加载时logo
     */
    private void initLogoView() {
        // This is null when the layout has no loading overlay, and every step after it is skipped.
        // The overlay is made non-clickable so it does not claim clicks itself. The GIF skips the
        // disk cache on each load.
        logoView = findViewById(R.id.read_loading_img);
        if (logoView != null) {
            logoView.setClickable(false);
            ImageView logoImage = (ImageView) logoView.findViewById(R.id.iv_loding);
            Glide.with(context).load(R.drawable.logo).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().dontAnimate().into(logoImage);
        }
    }

    private void initErrorView() {
        // 错误view
        errorView = findViewById(R.id.error_layout);
        if (errorView != null) {
            // INVISIBLE keeps the panel's layout space but hides it until showError sets it to
            // VISIBLE.
            errorView.setVisibility(View.INVISIBLE);
        }
        // 错误提示文字
        chapterText = (TextView) findViewById(R.id.chapter_name);
        errorText = (TextView) findViewById(R.id.error_state_info);

        // 错误提示操作按钮
        retryButton = (Button) findViewById(R.id.error_state_pos_button);
        if (retryButton != null) {
            retryButton.setOnClickListener(this);
        }
    }

    private void initBuyView() {

        // The purchase panel is hidden until showNeedBuyPage fills it. Its child lookups may
        // return null when a layout omits them, which is why the click listeners below are only
        // attached when the view exists.
        buyView = this.findViewById(R.id.auto_need_buy_chapter_layout);
        if (buyView != null) {
            // View都初始化好之间，设置不可见
            buyView.setVisibility(View.INVISIBLE);
        }
        chapterNameText = (TextView) findViewById(R.id.auto_buy_chapter_name);
        contentText = (TextView) findViewById(R.id.auto_content);
        priceText = (TextView) findViewById(R.id.need_pay_text);
        wordsText = (TextView) findViewById(R.id.need_fonts_text);
        balanceText = (TextView) findViewById(R.id.balance_text);
        ppCountText = (TextView) findViewById(R.id.pp_count_text);
        fullBookButton = (TextView) findViewById(R.id.read_load_full_book);
        baoyueButton = (TextView) findViewById(R.id.read_load_baoyue_book);
        vipButton = (TextView) findViewById(R.id.read_load_vip_book);
        // 购买按钮
        buyButton = findViewById(R.id.auto_buy_button);
        if (buyButton != null) {
            // The buy button, the checkbox and the three offer buttons all share onClick, which
            // tells them apart by view id.
            buyButton.setOnClickListener(this);
        }
        // 是否自动购买
        autoBuyCheckBox = (CheckBox) findViewById(R.id.auto_buy_cb);
        if (autoBuyCheckBox != null) {
            autoBuyCheckBox.setOnClickListener(this);
        }
        if (fullBookButton != null)
            fullBookButton.setOnClickListener(this);
        if (baoyueButton != null)
            baoyueButton.setOnClickListener(this);
        if (vipButton != null)
            vipButton.setOnClickListener(this);
    }

    /**
     * The flag is stored as well as applied, so a later showNeedBuyPage restores this choice on
     * the checkbox.
     */
    public void setAutoBuyCheckBox(boolean autoBuy) {
        this.autoBuy = autoBuy;
        if (autoBuyCheckBox != null)
            autoBuyCheckBox.setChecked(autoBuy);
    }

    public TextView getNameText() {
        return nameText;
    }

    public TextView getNumText() {
        return numText;
    }

    public PageView getPageView() {
        return pageView;
    }

    /**
     * Showing uses VISIBLE and this method uses INVISIBLE, so the overlay keeps its space.
     * hideLoadingView uses GONE and removes it from layout.
     */
    public void showLogoText() {
        logoView.setVisibility(View.VISIBLE);
    }

    public void hideLogoText() {
        logoView.setVisibility(View.INVISIBLE);
    }

    public void hideLoadingView() {
        if (logoView != null)
            logoView.setVisibility(View.GONE);
    }

    public void hideBuyView() {
        if (buyView != null)
            buyView.setVisibility(View.GONE);
    }

    /**
     * 隐藏错误状态View
     */
    public void hideErrorView() {
        // GONE, not INVISIBLE, so the panel also stops taking space once a page loads.
        errorView.setVisibility(View.GONE);
    }

    /**
     * 显示错误页面
     *
     * @param errorMessage
     */
    public void showError(boolean visibility, String errorMessage, boolean visibilityRetry, String buttonMessage) {
        // The two flags separately show or hide the message and the retry button. Text is replaced
        // only when StringUtil.strNotNull accepts the new string; otherwise the earlier text
        // stays. The background follows the reading mode: mode 1 takes the current theme's
        // background, and any other mode takes text_color_8.
        errorView.setVisibility(View.VISIBLE);
        errorText.setVisibility(visibility ? View.VISIBLE : View.GONE);
        retryButton.setVisibility(visibilityRetry ? View.VISIBLE : View.GONE);

        if (StringUtil.strNotNull(buttonMessage)) {
            retryButton.setText(buttonMessage);
        }
        if (StringUtil.strNotNull(errorMessage)) {
            errorText.setText(errorMessage);
        }
        int model = ConfigService.getIntValue("config_read_model");
        ReadFontView.EnumReadTheme readTheme = ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
        int themebackgroup;
        if (model == DAY_MODEL_DAY) {
            themebackgroup = readTheme.getBackGround();
            errorView.setBackgroundResource(themebackgroup);
        } else {
            errorView.setBackgroundResource(R.color.text_color_8);
        }

    }

    /**
     * 需要购买
     */
    public void showNeedBuyPage(BookDetail bookDetail, ChapterDetail chapterDetail) {
        // The loading logo is removed first, so it cannot cover the purchase panel.
        if (logoView != null)
            logoView.setVisibility(View.GONE);
        if (buyView != null)
            buyView.setVisibility(View.VISIBLE);

        if (StringUtil.strNotNull(chapterDetail.name) && (chapterNameText != null)) {
            chapterNameText.setText(chapterDetail.name);
        }
        if (StringUtil.strNotNull(chapterDetail.content) && contentText != null) {
            // The preview is capped at 100 characters. For example, a 250-character chapter shows
            // its first 100, and a 40-character one shows all 40.
            String con = chapterDetail.content.substring(0, Math.min(100, chapterDetail.content.length()));
            contentText.setText(con);
        }
        // Price and balance get the 闲豆 suffix, and the word count gets 字. The counter is joined
        // with "" so it is set as text rather than taken as a resource id.
        priceText.setText(chapterDetail.price + "闲豆");
        wordsText.setText(chapterDetail.words + "字");
        balanceText.setText(chapterDetail.balance + "闲豆");
        ppCountText.setText("" + chapterDetail.ppCount);

        autoBuyCheckBox.setChecked(autoBuy);
        // At most one offer button is shown, chosen in this order: whole book first, then monthly,
        // then VIP. For example, a book with both wholeBook and isMonthly true shows only the
        // whole-book button. A null book, or a user whose "vip" flag is set, shows none of the
        // three.
        if (bookDetail == null) {
            baoyueButton.setVisibility(GONE);
            fullBookButton.setVisibility(GONE);
            vipButton.setVisibility(GONE);
        } else if (bookDetail.wholeBook) {
            fullBookButton.setVisibility(VISIBLE);
            baoyueButton.setVisibility(GONE);
            vipButton.setVisibility(GONE);
        } else if (bookDetail.isMonthly) {
            fullBookButton.setVisibility(GONE);
            baoyueButton.setVisibility(VISIBLE);
            vipButton.setVisibility(GONE);
        } else if (ConfigService.getBooleanValue("vip")) {
            fullBookButton.setVisibility(GONE);
            baoyueButton.setVisibility(GONE);
            vipButton.setVisibility(GONE);
        } else {
            fullBookButton.setVisibility(GONE);
            baoyueButton.setVisibility(GONE);
            vipButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids that no branch matches are ignored. The checkbox is passed to the listener so it can
        // read the new checked state.
        switch (v.getId()) {
            case R.id.error_state_pos_button:
                listener.onClickRetry();
                break;
            case R.id.auto_buy_cb:
                listener.onClickAutoBuyBtn(v);
                break;
            case R.id.auto_buy_button:
                listener.onClickBuyBtn();
                break;
            case R.id.read_load_full_book:
                listener.onBuyFullBook();
                break;
            case R.id.read_load_baoyue_book:
                listener.onBuyBaoyueBook();
                break;
            case R.id.read_load_vip_book:
                listener.onBuyVipBook();
                break;
            default:
                break;
        }
    }

    private View logoView;

    private View buyView;

    private TextView chapterNameText;

    private TextView contentText;

    private CheckBox autoBuyCheckBox;

    private PageView pageView;

    private TextView nameText;

    private TextView chapterText;

    private TextView numText;

    private View errorView;

    private Button retryButton;

    private View buyButton;

    private TextView errorText;
    private TextView fullBookButton;
    private TextView baoyueButton, vipButton;

    private TextView balanceText;
    private TextView ppCountText;

    public TextView getChapterText() {
        return chapterText;
    }

    /**
     * Implemented by whatever drives the page. Each method matches one button wired in
     * initErrorView or initBuyView.
     */
    public interface IReadPageViewListener {

        void onClickRetry();

        void onClickBuyBtn();

        void onBuyFullBook();

        void onBuyBaoyueBook();

        void onBuyVipBook();

        void onClickAutoBuyBtn(View v);

    }

}
