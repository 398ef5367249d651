/*
 * Tests the reading-history screen: the order of the books read, opening one, cancelling while it
 * opens, and clearing all. Before each test two entries are written through BookHistoryService,
 * the second a little later, so 庄子选 is the newest. Every test starts the screen fresh and waits
 * through history until both rows are on screen before it taps or reads them.
 */
package com.zaltetec.reader.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.bean.BookDetail;
import com.zaltetec.reader.business.read.ReadActivity;
import com.zaltetec.reader.business.readhistory.BookHistoryActivity;
import com.zaltetec.reader.model.domain.HistoryBook;
import com.zaltetec.reader.model.service.BookHistoryService;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reading history (BookHistoryActivity): the books read, newest first; open one; clear all. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends ServerCase {

    /** Two books read, the way the reader records them (庄子选 last). */
    @Before
    public void readTwoBooks() throws Exception {
        // A BookDetail built from JSON holding only id, name, author and introduction is enough
        // for a history entry.
        BookHistoryService.addOrUpdateHistory(new BookDetail(new JSONObject()
                .put("id", 101).put("name", "桃花源").put("authorName", "陶渊明").put("introduce", "陶渊明散文与诗选")));
        // The short pause puts the second write later than the first, so the newest-first order
        // the tests check is fixed.
        Thread.sleep(5);
        BookHistoryService.addOrUpdateHistory(new BookDetail(new JSONObject()
                .put("id", 103).put("name", "庄子选").put("authorName", "庄周").put("introduce", "逍遥游")));
    }

    /**
     * Returns the history list once both rows are on screen, since the rows fill in
     * asynchronously.
     */
    private static ListView history(Activity screen) {
        ListView list = screen.findViewById(R.id.bookshelf_list_view);
        Wait.forMain(() -> list.getChildCount() == 2, 10000);
        return list;
    }

    @Test
    public void openABookReadBefore() {
        Activity screen = AppRunner.start(intent(BookHistoryActivity.class));
        ListView list = history(screen);
        List<String> texts = AppRunner.visibleTexts(list);
        // Newest first: 庄子选 was written last and must come above 桃花源.
        assertTrue(texts.toString(), texts.indexOf("庄子选") < texts.indexOf("桃花源"));
        assertTrue(texts.contains("陶渊明") && texts.contains("逍遥游"));

        // Row 1 is the older entry, 桃花源 (book 101).
        list.performItemClick(list.getChildAt(1), 1, 101);
        // Opening a book prepares the reader asynchronously, so the test waits for the start
        // before reading its extras.
        Wait.forMain(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000);
        Intent read = started(screen);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(101, read.getIntExtra("bookId", 0));
        assertEquals(10101, read.getIntExtra("chapterId", 0));
        assertEquals("桃花源", read.getStringExtra("bookName"));
        // The history entry itself travels to the reader as a serializable HistoryBook extra.
        assertEquals("桃花源", ((HistoryBook) read.getSerializableExtra("book")).getName());
    }

    @Test
    public void backWhilePreparingCancels() {
        Activity screen = AppRunner.start(intent(BookHistoryActivity.class));
        ListView list = history(screen);
        list.performItemClick(list.getChildAt(0), 0, 103);
        // Back is pressed while the opening work is still running, which must cancel it with a
        // toast.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("取消操作...", ShadowToast.getTextOfLatestToast());
        Wait.forMain(() -> true, 1000);
        // After the cancel no reader screen may have been started.
        assertNull(started(screen));
    }

    @Test
    public void clearAll() {
        Activity screen = AppRunner.start(intent(BookHistoryActivity.class));
        ListView list = history(screen);
        // The top bar's right button clears the whole history.
        screen.findViewById(R.id.topbar_right_btn).performClick();
        // The stored history is empty right after the tap, while the list empties later, hence the
        // wait that follows.
        assertTrue(BookHistoryService.listBookHistory().isEmpty());
        Wait.forMain(() -> list.getChildCount() == 0, 10000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
    }
}
