/*
 * Checks the chapter list screen reached from a book's detail screen, using the stub server. The
 * tests cover the rows it shows for volumes, chapters, the current reading mark and paid chapters,
 * which rows open the reader, the download of the free chapters, and the error view for an unknown
 * book. detail opens the detail screen and waits for its read-button text. chapters waits until
 * the list adapter reaches an expected row count; started, intent and waitFor come from
 * ServerCase.
 */
package com.zaltetec.reader.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.application.DownloadAllChapterManager;
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.chapterlist.ChapterListActivity;
import com.zaltetec.reader.business.read.ReadActivity;
import com.zaltetec.reader.model.service.BookmarkService;
import com.zaltetec.reader.model.service.ChapterService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chapter list (ChapterListActivity) opened from the detail's catalog button. */
@RunWith(RobolectricTestRunner.class)
public class ChapterListTest extends ServerCase {

    /**
     * Waits for the start-reading text so the detail has loaded before its buttons are clicked.
     */
    private static Activity detail(int bookId) {
        Activity detail = AppRunner.start(intent(BookDetailActivity.class, "bookId", bookId));
        waitFor(detail, "开始阅读");
        return detail;
    }

    private static ListView chapters(Activity screen, int rows) {
        ListView list = screen.findViewById(R.id.listview);
        // Waits until the adapter exists and holds exactly the given number of rows.
        Wait.forMain(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, 10000);
        return list;
    }

    @Test
    public void volumesChaptersPaidMarksAndOpenAChapter() {
        // A bookmark on chapter 10502 makes the catalog intent carry that chapter id.
        BookmarkService.updateBookmark(105, 10502, 0);
        Activity detail = detail(105);
        detail.findViewById(R.id.tv_book_option_catalog).performClick();
        Intent open = started(detail);
        assertEquals(ChapterListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("世说新语选", open.getStringExtra("bookName"));
        assertEquals(10502, open.getIntExtra("chapterId", 0));

        Activity screen = AppRunner.start(open);
        ListView list = chapters(screen, 6);
        List<String> texts = AppRunner.visibleTexts(list);
        // Six rows give eight texts, because the bookmarked chapter adds a reading mark and a paid
        // chapter adds a paid mark.
        assertEquals(Arrays.asList("言语第二", "咏雪", "方正第五", "陈太丘与友期", "正在阅读", "雅量第六", "王戎识李", "付费"), texts);
        assertTrue(AppRunner.visibleTexts(screen).contains("世说新语选"));

        // Clicking row 2 starts nothing, while row 5 opens the reader on book 105 at chapter
        // 10503.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertNull(started(screen));
        list.performItemClick(list.getChildAt(5), 5, 5);
        Intent read = started(screen);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(105, read.getIntExtra("bookId", 0));
        assertEquals(10503, read.getIntExtra("chapterId", 0));
    }

    @Test
    public void downloadButtonDownloadsTheFreeChapters() {
        // A book never opened to read: the download goes by the catalogue the list shows.
        Activity detail = detail(101);
        detail.findViewById(R.id.tv_book_option_catalog).performClick();
        Activity screen = AppRunner.start(started(detail));
        chapters(screen, 3);
        // Book 101's list shows no paid mark.
        assertEquals(0, Collections.frequency(AppRunner.visibleTexts(screen), "付费"));

        Button download = screen.findViewById(R.id.download);
        download.performClick();
        // The button stops taking clicks as soon as the download starts.
        assertFalse(download.isClickable());
        Wait.forMain(() -> "下载完成".equals(download.getText().toString()), 15000);
        // The worker posts the finish before it takes the book off its queue.
        Wait.forMain(() -> !DownloadAllChapterManager.getDownloadAllManager().contains(101), 5000);
        // All three chapters, 10101 to 10103, are stored locally after the download.
        for (int id = 10101; id <= 10103; id++) assertTrue(ChapterService.hasChapter(101, id));
    }

    @Test
    public void unknownBookShowsTheErrorView() {
        Activity screen = AppRunner.start(intent(ChapterListActivity.class, "bookId", 999));
        View error = screen.findViewById(R.id.error_view);
        // For book 999 the error view becomes visible, and the content view is INVISIBLE rather
        // than GONE.
        Wait.forMain(() -> error.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.content_view).getVisibility());
    }
}
