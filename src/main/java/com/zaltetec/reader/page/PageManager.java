/*
 * Lays a chapter out into pages with one shared PageWorker. The title is cut with a larger bold
 * paint, each newline-separated paragraph is cut as an indented new paragraph, and the collected
 * lines are then split into pages by height. The Typeface is loaded from the application's assets
 * once, when the class initialises.
 */
package com.zaltetec.reader.page;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Page管理类，对章节文字进行排版
 */
public class PageManager {
    //读取字体
    public static final Typeface fzlthTypeface = Typeface.createFromAsset(ReaderApplication.getInstance().getAssets(), "font/fzlth.ttf");

    public static List<Page> newDealContent(PageWorker worker, String chapterName,
                                            String text, int lineWidth, int textHeight, int textSize, final int mTextColor) {
        worker.clear();

        // An empty chapter returns the worker's list just after clear, so the result has no pages.
        if (text == null || "".equals(text)) {
            return worker.getPageList();
        }
        // 整理章节内容
        text = StringUtil.dealChapterContent(text);

        // Paints come from the worker's cache, so their width and bounds caches exist before
        // cutLines measures. The title paint is 6 units larger and bold.
        Paint titlePainter = worker.getPaint(fzlthTypeface, textSize + 6, mTextColor,
                true, 0.0F);
        Paint paint = worker.getPaint(fzlthTypeface, textSize, mTextColor,
                false, 0.0F);

        worker.cutLines(chapterName, titlePainter, lineWidth, false, false);
        // Marking the title's last line as ended makes the first paragraph start on a fresh line
        // and keeps the title from being justified.
        worker.linefeed();

        String[] paragraphs = text.split("\n");
        for (int i = 0; i < paragraphs.length; i++) {
            worker.cutLines(paragraphs[i], paint,
                    lineWidth, true, false);
            // An empty paragraph adds no lines in cutLines, and linefeed is only called when
            // StringUtil.strNotNull accepts the paragraph.
            if (StringUtil.strNotNull(paragraphs[i])) {
                worker.linefeed();
            }
        }

        worker.cutPages(textHeight);

        // This list belongs to the worker and is emptied and refilled by the worker's next layout.
        return worker.getPageList();
    }
}
