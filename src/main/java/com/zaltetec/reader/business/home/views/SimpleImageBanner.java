/*
 * An image carousel with a title indicator over a list of books. Each page inflates an item view
 * showing the book's icon, and the indicator text shows the current book's name. During
 * measurement the height is derived from the width with a 3:1 ratio whenever only the width is
 * fixed.
 */
package com.zaltetec.reader.business.home.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.BookItemBean;

/**
 * 角标底部轮播
 */
public class SimpleImageBanner extends BaseIndicatorBanner<BookItemBean, SimpleImageBanner> {

    //此处写控件的宽高比例或高宽比例  后面是按照这个比例最适应屏幕宽度
    private double ratio = 3/1.0;

    public SimpleImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The shorter constructors chain to the three-argument one, with null attributes and style 0.
     */
    public SimpleImageBanner(Context context) {
        this(context, null);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
        // Sets the indicator text to the name of the book at the selected page position.
        BookItemBean dataBean = mDatas.get(position);
        tv.setText(dataBean.getName());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The ratio applies only when the width is exact and the height is not. Height is the
        // content width divided by 3, rounded, plus the vertical padding, so 1080 px wide with no
        // padding gives 360 px.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio > 0) {
            int mHeight = (int) (((width - getPaddingLeft() - getPaddingRight()) / ratio) + 0.5) + getPaddingTop() + getPaddingBottom();
            // The derived height replaces the incoming spec, and measurement runs again with it.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(mContext, R.layout.article_item, null);
        ImageView ivPlus = (ImageView) inflate.findViewById(R.id.iv_plus);
        String iconUrl = mDatas.get(position).getIconUrl();
        // Icons load through Glide resized to 750 x 240. A null or empty URL shows a bundled
        // default image instead.
        if(!TextUtils.isEmpty(iconUrl)) {
            Glide.with(mContext).load(iconUrl).override(750, 240).into(ivPlus);
        } else {
            ivPlus.setImageResource(R.drawable.default_gudie_2);
        }
        return inflate;
    }
}
