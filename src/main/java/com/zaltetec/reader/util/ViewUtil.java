/*
 * Applies book state to widgets. setBookLabel chooses a single corner label text and colour from a
 * BookDetail.
 */
package com.zaltetec.reader.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.lid.lib.LabelTextView;
import com.zaltetec.reader.bean.BookDetail;

/**
 * 视图辅助
 */
public class ViewUtil {

    /**
     * 书籍角标：限免（有限免结束时间）、免费、包月，依次优先；都不是时隐藏角标
     */
    public static void setBookLabel(Context context, LabelTextView labelView, BookDetail bookDetail) {
        if (labelView == null) {
            return;
        }
        String label = null;
        int color = 0;
        if (bookDetail != null) {
            // A non-blank limited-free end time is enough to show this label. The time is never
            // compared with now, so an expired value still shows it.
            if (StringUtil.strNotNull(bookDetail.limitedFreeEndTime)) {
                label = "限免";
                color = Color.parseColor("#FF7043");
            } else if (bookDetail.isFree) {
                label = "免费";
                color = Color.parseColor("#4CAF50");
            } else if (bookDetail.isMonthly) {
                label = "包月";
                color = Color.parseColor("#FFA000");
            }
        }
        // label stays null for a null bookDetail or for a book with none of the three flags, and
        // the view is then hidden rather than left showing old text.
        if (label == null) {
            labelView.setVisibility(View.GONE);
            return;
        }
        labelView.setText(label);
        labelView.setBackgroundColor(color);
        labelView.setVisibility(View.VISIBLE);
    }
}
