/*
 * Checks reading the free book 101 end to end, and calls the pagination code directly. Paging
 * through a chapter must draw every character exactly once, and taps, drags and flings must turn
 * pages and cross chapter edges. The footer, the seek bar and the chapter list must jump between
 * chapters, font size, theme, night mode and brightness must take effect and persist, and a saved
 * bookmark must reopen the same page. Drawn text is gathered page by page through Reader.text and
 * compared with the chapter's title followed by its content with newlines removed. The last test
 * runs PageManager and ReadService with fixed sizes and no activity, checking the layout rules
 * line by line.
 */
package com.zaltetec.reader.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.SparseIntArray;
import android.widget.SeekBar;

import com.zaltetec.reader.R;
import com.zaltetec.reader.ServerTest;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.business.chapterlist.ChapterListActivity;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.model.domain.Bookmark;
import com.zaltetec.reader.model.service.BookmarkService;
import com.zaltetec.reader.model.service.ChapterService;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.model.service.ReadService;
import com.zaltetec.reader.page.Line;
import com.zaltetec.reader.page.Page;
import com.zaltetec.reader.page.PageManager;
import com.zaltetec.reader.page.PageWorker;
import com.zaltetec.reader.page.Word;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.read.ReadFontView;
import com.zaltetec.reader.widget.read.ReadFooterView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.Catalog;

/** Reading a free book: open and paginate, turn pages, jump, reading settings, saved position. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingTest extends ServerTest {
    /**
     * The three chapters of book 101, looked up in the stub server's catalogue before each test.
     */
    private Catalog.Chapter c1;
    private Catalog.Chapter c2;
    private Catalog.Chapter c3;

    @Before
    public void setUp() throws Exception {
        c1 = Reader.chapter(server, 10101);
        c2 = Reader.chapter(server, 10102);
        c3 = Reader.chapter(server, 10103);
    }

    /**
     * What the pages draw for a chapter: its title, then its content with every newline removed,
     * since a paragraph break becomes a new line rather than a drawn character.
     */
    private static String plain(Catalog.Chapter c) {
        return c.name + c.content.replace("\n", "");
    }

    /**
     * Total page count from the "i/n" footer, e.g. "3/7" gives 7; it fails if no page number
     * shows.
     */
    private static int pageCount(Reader r) {
        return Integer.parseInt(r.number().substring(r.number().indexOf('/') + 1));
    }

    @Test
    public void opensAChapterAndPagesThroughItWithNothingLostOrRepeated() {
        Reader r = Reader.read(101, 10101);
        int pages = pageCount(r);
        assertTrue(pages >= 2);
        assertEquals("1/" + pages, r.number());
        // The first page's header shows no chapter name; the later pages checked below show it.
        assertEquals("", r.page().getNameText().getText().toString());
        // The catalogue is cached, the chapter saved, and the next chapter preloads.
        assertTrue(ChapterService.hasChapter(101, 10101));
        // The cache entry under this key shows that the catalogue was stored.
        Wait.forMain(() -> StringHelper.loadCacheString("/1/book/101/chapter") != null, 5000);
        Wait.forMain(() -> ChapterService.hasChapter(101, 10102), 10000);

        // Starting with page 1's text, each turn appends the next page. The joined text must equal
        // the chapter exactly, so any lost or repeated character fails the test.
        StringBuilder all = new StringBuilder(r.text());
        for (int i = 2; i <= pages; i++) {
            r.tap(0.9f);
            assertEquals(i + "/" + pages, r.number());
            assertEquals(c1.name, r.page().getNameText().getText().toString());
            all.append(r.text());
        }
        assertEquals(plain(c1), all.toString());

        // Past the last page the next chapter opens at its first page.
        r.tap(0.9f);
        // One more tap past the last page lands on page 1 of the next chapter.
        assertTrue(r.number().startsWith("1/"));
        assertTrue(r.text().startsWith(c2.name + c2.content.substring(0, 8)));
    }

    @Test
    public void turnsPagesByTapDragAndFlingAcrossChaptersAndReopensAtTheSavedPlace() {
        Reader r = Reader.read(101, 10101);
        int pages = pageCount(r);
        // The first page of the first chapter goes no further back.
        r.tap(0.1f);
        assertEquals("1/" + pages, r.number());
        assertEquals(r.activity.getString(2131099817), ShadowToast.getTextOfLatestToast());
        // A slow drag shows the next page beside this one but turns nothing; a fling turns.
        r.swipe(-200, false);
        assertEquals("1/" + pages, r.number());
        r.swipe(-200, true);
        assertEquals("2/" + pages, r.number());
        for (int i = 3; i <= pages; i++) r.tap(0.9f);
        // Waits until the next chapter is stored locally before flinging past the last page.
        Wait.forMain(() -> ChapterService.hasChapter(101, 10102), 10000);
        r.swipe(-200, true);
        assertTrue(r.text().startsWith(c2.name));
        // Back from the first page of a chapter: the last page of the one before.
        r.swipe(200, true);
        assertEquals(pages + "/" + pages, r.number());
        assertEquals(c1.name, r.page().getNameText().getText().toString());
        String last = r.text();
        // The last page's text must be the end of the chapter.
        assertTrue(plain(c1).endsWith(last));

        // The bookmark is saved after a delay. Requiring this chapter and a position past 1 avoids
        // reading an older mark from page 1.
        Wait.forMain(() -> {
            Bookmark b = BookmarkService.getBookmark(101);
            return b != null && b.getChapterId() == 10101 && b.getPosition() > 1;
        }, 5000);
        Bookmark mark = BookmarkService.getBookmark(101);
        // The position is the 1-based offset of the page's first character in the plain text. For
        // example, a plain length of 1000 with 120 characters on the last page gives 881.
        assertEquals(plain(c1).length() - last.length() + 1, mark.getPosition());
        r.activity.finish();

        // Reopened as the shelf opens it, at the bookmark: the same page.
        Reader again = Reader.open(101, mark.getChapterId(), mark.getPosition());
        again.waitForText();
        assertEquals(pages + "/" + pages, again.number());
        assertEquals(last, again.text());
    }

    @Test
    public void jumpsByTheFooterButtonsTheSeekBarAndTheChapterList() {
        Reader r = Reader.read(101, 10101);
        // A tap in the middle opens the top bar and the footer.
        r.tap(0.5f);
        // Both the top bar and the footer popups show after a single middle tap.
        assertTrue(r.view().getPopActionBar().isShowing());
        assertTrue(r.view().getPopFooter().isShowing());
        ReadFooterView footer = r.view().getPopFooterView();

        footer.findViewById(R.id.readFooterViewChapterNext1).performClick();
        r.waitForText();
        assertTrue(r.text().startsWith(c2.name));
        // This button brings the reader back to the first chapter.
        footer.findViewById(R.id.readFooterViewChapterPrev2).performClick();
        r.waitForText();
        assertTrue(r.text().startsWith(c1.name));
        // Already at the first chapter, this button only shows a hint toast.
        footer.findViewById(R.id.readFooterViewChapterPrev1).performClick();
        assertEquals(r.activity.getString(R.string.hint_read_tab_footer9), ShadowToast.getTextOfLatestToast());

        // Dragging the seek bar names the chapter under it, the first one too; letting go opens it.
        SeekBar bar = footer.getSeekbar();
        // A maximum of 2 for three chapters: the bar's progress is the 0-based chapter index.
        assertEquals(2, bar.getMax());
        // The footer's listener callbacks are called by hand around each setProgress, in the order
        // a drag produces them: start, changes, then stop.
        footer.onStartTrackingTouch(bar);
        bar.setProgress(2);
        footer.onProgressChanged(bar, 2, true);
        assertEquals(c3.name, footer.getTextView().getText().toString());
        bar.setProgress(0);
        footer.onProgressChanged(bar, 0, true);
        assertEquals(c1.name, footer.getTextView().getText().toString());
        bar.setProgress(2);
        footer.onProgressChanged(bar, 2, true);
        // Letting go at index 2 opens the third chapter and hides the footer.
        footer.onStopTrackingTouch(bar);
        r.waitForText();
        assertTrue(r.text().startsWith(c3.name));
        assertFalse(r.view().getPopFooter().isShowing());
        // At the last chapter this button only shows a hint toast.
        footer.findViewById(R.id.readFooterViewChapterNext2).performClick();
        assertEquals(r.activity.getString(R.string.hint_read_tab_footer4), ShadowToast.getTextOfLatestToast());

        // The list button opens the chapter list of this book at this chapter.
        footer.findViewById(R.id.readFontViewFontSub).performClick();
        Intent list = shadowOf(r.activity).getNextStartedActivity();
        assertEquals(ChapterListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(101, list.getIntExtra("bookId", 0));
        // The chapter passed is the current one, 10103, after the seek-bar jump.
        assertEquals(10103, list.getIntExtra("chapterId", 0));
        assertEquals("书101", list.getStringExtra("bookName"));
    }

    @Test
    public void fontThemeNightAndBrightnessApplyAndAreKeptForTheNextOpen() {
        Reader r = Reader.read(101, 10101);
        // Length of page 1's text at the starting settings, compared below after the changes.
        int firstPage = r.text().length();
        r.tap(0.9f);
        String before = r.text();
        // at is where page 2 starts in the plain chapter text.
        int at = plain(c1).indexOf(before);

        // Footer → font pane; two steps up re-paginate around the same place.
        r.tap(0.5f);
        r.view().getPopFooterView().findViewById(R.id.readFooterViewChapterFont).performClick();
        assertTrue(r.view().getPopFontWindow().isShowing());
        ReadFontView font = r.view().getFontView();
        int size = ConfigService.getIntValue("config_read_font_size");
        font.findViewById(R.id.readFontViewFontAdd).performClick();
        font.findViewById(R.id.readFontViewFontAdd).performClick();
        // Each step adds 3 to the stored size, so two steps give size + 6.
        assertEquals(size + 6, ConfigService.getIntValue("config_read_font_size"));
        String now = r.text();
        int from = plain(c1).indexOf(now);
        // The page shown now must start at or before the old page's first character and still
        // contain it: re-pagination keeps the reading place.
        assertTrue(from >= 0 && from <= at && at < from + now.length());
        // Past the largest size: a hint, nothing changes.
        int max = r.activity.getResources().getDimensionPixelSize(R.dimen.font_size_max);
        // Steps up while one more step of 3 still fits within the dimension's maximum; the click
        // after the loop is the one that would pass it.
        while (ConfigService.getIntValue("config_read_font_size") + 3 <= max) {
            font.findViewById(R.id.readFontViewFontAdd).performClick();
        }
        int largest = ConfigService.getIntValue("config_read_font_size");
        font.findViewById(R.id.readFontViewFontAdd).performClick();
        assertEquals(r.activity.getString(R.string.read_hint_font_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(largest, ConfigService.getIntValue("config_read_font_size"));
        // A step down from the largest size lowers it, so the checks later run at a size above the
        // start but below the maximum.
        font.findViewById(R.id.readFontViewFontSub).performClick();
        assertTrue(ConfigService.getIntValue("config_read_font_size") < largest);

        font.findViewById(R.id.readFontViewTheme1).performClick();
        assertEquals(1, ConfigService.getIntValue("config_read_theme"));
        // The drawn text takes the theme's main colour, read from the last drawText call.
        assertEquals(r.activity.getColor(R.color.theme_1_main_color), r.textColor());

        // Brightness from the pane's bar, saved as set.
        font.onProgressChanged(font.getSeekBar(), 150, true);
        assertEquals(150 / 255f, r.activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(150, ConfigService.getIntValue("config_read_brightness"));

        // Night: the night text colour on the dark page.
        r.view().getPopFooterView().findViewById(R.id.readFooterViewChapterOption).performClick();
        // 2 is night mode; the same button toggles it back to 1 in the reopened reader below.
        assertEquals(2, ConfigService.getIntValue("config_read_model"));
        assertEquals(r.activity.getColor(R.color.text_color_8), r.textColor());

        // A tap closes the menus; the first page now holds less text.
        r.tap(0.5f);
        assertFalse(r.view().isMenuShowing());
        // Back to page 1: after two steps up and one down the font is still larger, so page 1
        // holds less text than firstPage.
        r.tap(0.1f);
        assertTrue(r.number().startsWith("1/"));
        int smaller = r.text().length();
        assertTrue(smaller < firstPage);
        r.activity.finish();

        // A fresh reader reads font size, night mode and brightness back from ConfigService.
        Reader again = Reader.read(101, 10101);
        assertEquals(smaller, again.text().length());
        assertEquals(r.activity.getColor(R.color.text_color_8), again.textColor());
        assertEquals(150 / 255f, again.activity.getWindow().getAttributes().screenBrightness, 0.001f);
        again.tap(0.5f);
        // Toggling night off restores mode 1 and the colour of theme 1 chosen earlier.
        again.view().getPopFooterView().findViewById(R.id.readFooterViewChapterOption).performClick();
        assertEquals(1, ConfigService.getIntValue("config_read_model"));
        assertEquals(r.activity.getColor(R.color.theme_1_main_color), again.textColor());
    }

    @Test
    public void paginationKeepsEveryCharacterOnceWithinThePageAndBiggerFontsTakeMorePages() {
        // All of book 101's content plus a Latin line, so the layout is tested on both scripts.
        StringBuilder text = new StringBuilder();
        for (Catalog.Chapter c : server.store().catalog().book(101).chapters) text.append(c.content).append('\n');
        text.append("Latin words stay whole: reading, 2024, (brackets) and quotes.\n");
        // dealt is the text as the app cleans it, the reference the laid-out characters are
        // compared with.
        String dealt = StringUtil.dealChapterContent(text.toString());
        int width = 360;
        int height = 600;
        PageWorker worker = new PageWorker();
        // 360 by 600 pixels at size 22; the worker is kept so the reuse check below can pass it in
        // again.
        List<Page> pages = PageManager.newDealContent(worker, "标题", text.toString(), width, height, 22, 0xff333333);
        assertTrue(pages.size() > 3);

        StringBuilder laid = new StringBuilder();
        for (Page page : pages) {
            assertFalse(page.isEmpty());
            int lineHeights = 0;
            int lastY = -1;
            int pageChars = 0;
            for (Line line : page.getList()) {
                lineHeights += line.getHeight();
                // Each line's y must be greater than the previous one, so lines never overlap or
                // go backward.
                assertTrue(line.getY() > lastY);
                lastY = line.getY();
                // A line's last glyph may leave part of its blank past the edge, never a character.
                assertTrue(line.getLineWidthWithoutTail() < width + 22 || line.getTextLength() == 1);
                StringBuilder l = new StringBuilder();
                // A word's characters run from getStart for getTextLength within its content; this
                // is how a line's drawn text is rebuilt.
                for (Word w : line.getWlist()) l.append(w.getContent(), w.getStart(), w.getStart() + w.getTextLength());
                // No line may begin with a closing punctuation mark from this set; on failure the
                // line itself is the message.
                assertFalse(l.toString(), l.length() > 0 && "，。！？；：”）".indexOf(l.charAt(0)) >= 0);
                pageChars += l.length();
                laid.append(l);
            }
            // The line heights fit the page height unless the page holds a single line.
            assertTrue(lineHeights <= height || page.getList().size() == 1);
            // The page's own character count must match the characters its lines carry.
            assertEquals(pageChars, page.getTextLength());
        }
        // All pages joined are the title followed by the cleaned text without newlines, so nothing
        // is dropped or repeated across page breaks.
        assertEquals("标题" + dealt.replace("\n", ""), laid.toString());
        assertTrue(laid.toString().contains("reading,"));
        // Each paragraph's first line is indented by two characters.
        assertEquals(44, pages.get(0).getList().get(1).getIndent());

        // A page's position maps back to the page.
        for (int i = 0; i < pages.size(); i++) {
            // Converting each page index to a position and back returns the same index.
            assertEquals(i, ReadService.getIndexByPosition(pages, ReadService.getPositionByIndex(pages, i)));
        }
        // The same text again on the same worker lays out the same pages into the same list.
        int count = pages.size();
        // Reference equality: the same worker hands back the same list object, refilled with the
        // same number of pages.
        assertTrue(pages == PageManager.newDealContent(worker, "标题", text.toString(), width, height, 22, 0xff333333));
        assertEquals(count, pages.size());
        // A bigger font takes more pages; no text, no page.
        assertTrue(PageManager.newDealContent(new PageWorker(), "标题", text.toString(), width, height, 28, 0xff333333).size() > count);
        // Empty text gives an empty list, not a page holding only the title.
        assertEquals(0, PageManager.newDealContent(new PageWorker(), "标题", "", width, height, 22, 0xff333333).size());

        // Chapter edges: nothing after the last, nothing before the first.
        SparseIntArray index = new SparseIntArray();
        // Keys are the chapters' order and values their ids; 0 is returned where there is no
        // neighbour.
        index.put(0, 10101);
        index.put(1, 10102);
        index.put(2, 10103);
        assertEquals(10102, ReadService.getNextChapterId(index, 10101));
        assertEquals(0, ReadService.getNextChapterId(index, 10103));
        assertEquals(10102, ReadService.getPreChapterId(index, 10103));
        assertEquals(0, ReadService.getPreChapterId(index, 10101));
    }
}
