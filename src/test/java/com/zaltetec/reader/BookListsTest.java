/*
 * Robolectric tests that open each list screen with the extras its callers pass, wait on the main
 * looper for rows served by the stub server, then drive paging, refresh, failure and book taps.
 * The helpers share one rule: rows counts only data rows, subtracting header and footer views from
 * the adapter count, and openRow turns a data row into an adapter position before clicking. The
 * stub server comes from the inherited server field, which one test stops and then restarts on the
 * same port.
 */
package com.zaltetec.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetec.reader.business.bookSort.BookSortActivity;
import com.zaltetec.reader.business.bookSort.BookSortFragment;
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.booklist.BookListActivity;
import com.zaltetec.reader.business.bookmore.BookMoreActivity;
import com.zaltetec.reader.business.bookmore.BookMoreNewActivity;
import com.zaltetec.reader.business.bookspecial.BookSpecialActivity;
import com.zaltetec.reader.business.bookspecial.BookSpecialListActivity;
import com.zaltetec.reader.dic.EnumBookSortType;
import com.zaltetec.reader.widget.view.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReaderServer;

/**
 * The category list, category book list, "more" list, book list, special page and all specials:
 * each opened with the Intent its caller builds.
 */
@RunWith(RobolectricTestRunner.class)
public class BookListsTest extends ServerTest {

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * A list with no adapter yet counts as empty, so a wait can begin before the first reply
     * arrives. For example, an adapter count of 21 with one footer and no header gives 20 rows.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * The count must equal rows exactly; merely reaching it is not enough.
     */
    private static void waitForRows(ListView list, int rows) {
        Wait.forMain(() -> rows(list) == rows, 10000);
    }

    /** Scrolls to the last row and lets the list come to rest there. */
    private static void scrollToEnd(ListView list) {
        // Load-more lists go through AppRunner.scrollToEnd, which also fires the scroll callbacks
        // that make them load. The return keeps the plain selection below from running as well.
        if (list instanceof LoadMoreListView) {
            AppRunner.scrollToEnd((LoadMoreListView) list);
            return;
        }
        // getCount includes footers, so this selects the last data row: with 22 items and one
        // footer it selects position 20, not the footer at 21. Idling 100 ms of looper time then
        // lets the list lay out at that spot.
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Taps a row (position counted from the first book) and returns the book id the detail screen gets. */
    private static int openRow(Activity a, ListView list, int row) {
        // Header views come first in the adapter, so data row 0 on a list with one header is
        // position 1.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list, position, list.getAdapter().getItemId(position));
        Wait.forMain(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        // getNextStartedActivity removes the Intent it returns, so a later peek sees only
        // activities started after this one.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail.getIntExtra("bookId", 0);
    }

    /**
     * Counts only BaseNetListFragment instances. After recreate it shows whether the new activity
     * added a second list fragment beside the restored one.
     */
    private static int listFragments(FragmentActivity a) {
        int n = 0;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zaltetec.reader.business.BaseNetListFragment) n++;
        }
        return n;
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    @Test
    public void categoryListPagesRefreshesAndOpensABook() {
        // FindFragment's grid cell for 都市异能.
        EnumBookSortType sort = EnumBookSortType.CITY;
        Activity a = AppRunner.start(intent(BookSortActivity.class)
                .putExtra("titleName", sort.getDesc()).putExtra("sortId", sort.getValue()));
        assertEquals("都市异能", title(a));
        LoadMoreListView list = a.findViewById(R.id.layout_listview);
        // The first page holds twenty books.
        waitForRows(list, 20);

        // Load-more brings page 2 (the last two books); then the footer says there is no more.
        scrollToEnd(list);
        waitForRows(list, 22);
        scrollToEnd(list);
        assertEquals("已无更多...", ((TextView) list.findViewById(R.id.foot_text)).getText().toString());

        // Pull to refresh shows page 1 again, and load-more starts over from page 2.
        BookSortFragment f = (BookSortFragment) ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("BookSortFragment");
        // onRefresh is called directly in place of a pull gesture. Rows drop back to 20 because
        // the refresh replaces the list instead of appending to it.
        f.onRefresh();
        waitForRows(list, 20);
        scrollToEnd(list);
        waitForRows(list, 22);

        // The most popular book of the category comes first.
        assertEquals(201, openRow(a, list, 0));

        // Offline, load-more only says the refresh failed.
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        f.loadMoreDataFromNet();
        // idleFor advances the main looper by 500 ms so the failure toast can be posted. The 22
        // rows already loaded must stay.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(a.getString(R.string.refresh_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(22, rows(list));
    }

    @Test
    public void everyCategoryTileListsBooks() {
        // Each category gets its own activity. Only a non-empty first page is required, so a
        // category with few books still passes.
        for (EnumBookSortType sort : EnumBookSortType.values()) {
            Activity a = AppRunner.start(intent(BookSortActivity.class)
                    .putExtra("titleName", sort.getDesc()).putExtra("sortId", sort.getValue()));
            LoadMoreListView list = a.findViewById(R.id.layout_listview);
            Wait.forMain(() -> rows(list) > 0, 10000);
        }
    }

    @Test
    public void bookListPagesWithItsFooterAndRetriesAFailedPage() throws Exception {
        // SortListFrame's grid cell.
        Activity a = AppRunner.start(intent(BookListActivity.class).putExtra("bookListUrl", "/sort/4")
                .putExtra("title", "都市异能"));
        ListView list = a.findViewById(R.id.subListView);
        waitForRows(list, 20);
        assertTrue(AppRunner.visibleTexts(a).contains("城北的雪"));

        // Scrolling to the footer while the server is down: the footer offers a retry.
        int port = Integer.parseInt(server.root().replaceAll(".*:", ""));
        // The port is the part of the root after its last colon. It is read before stopping so the
        // restarted server answers at the address the screen already uses.
        server.stop();
        scrollToEnd(list);
        TextView footer = a.findViewById(R.id.footerText);
        // The footer showing load_more_failed marks the page that failed.
        Wait.forMain(() -> footer.getText().toString().equals(a.getString(R.string.load_more_failed)), 10000);
        server = ReaderServer.start(port);
        // Clicking the failed footer asks for page 2 again, and its two books bring the list to 22
        // rows.
        footer.performClick();
        waitForRows(list, 22);
        // A short page is the last: the footer goes.
        assertEquals(0, list.getFooterViewsCount());

        assertEquals(222, openRow(a, list, 0));
    }

    @Test
    public void moreListAndBookListKeepOneFragmentAndOpenBooks() {
        // WebFragment.openMoreActivity: the link's absolute URL, title "更多"; the reply names the list.
        ActivityController<BookMoreActivity> more = Robolectric.buildActivity(BookMoreActivity.class,
                intent(BookMoreActivity.class).putExtra("loadUrl", server.baseUrl() + "/2/ranking/1/more")
                        .putExtra("titleName", "更多")).setup();
        ListView list = more.get().findViewById(R.id.subListView);
        waitForRows(list, 35);
        // The toolbar shows 人气榜, not the 更多 passed in the extras.
        assertEquals("人气榜", title(more.get()));
        assertEquals(104, openRow(more.get(), list, 0));
        // recreate destroys the activity and creates it again with its saved fragments.
        // listFragments then requires that only one list fragment exists.
        more.recreate();
        assertEquals(1, listFragments(more.get()));

        // BaseShelfListFragment.openBookList.
        ActivityController<BookMoreNewActivity> books = Robolectric.buildActivity(BookMoreNewActivity.class,
                intent(BookMoreNewActivity.class).putExtra("loadUrl", "/2/special/1").putExtra("titleName", "田园山水"))
                .setup();
        ListView bookList = books.get().findViewById(R.id.subListView);
        // Three books make a single short page.
        waitForRows(bookList, 3);
        assertEquals("田园山水", title(books.get()));
        assertTrue(AppRunner.visibleTexts(books.get()).containsAll(java.util.Arrays.asList("桃花源", "醉翁亭", "世说新语选")));
        // Row 2 is the third book, id 105.
        assertEquals(105, openRow(books.get(), bookList, 2));
        books.recreate();
        assertEquals(1, listFragments(books.get()));
    }

    @Test
    public void specialsListPagesAndOpensASpecial() {
        Activity a = AppRunner.start(intent(BookSpecialListActivity.class));
        ListView specials = a.findViewById(R.id.frg_tag_books_special_list_Lv);
        waitForRows(specials, 2);
        // Pulling up asks for page 2, which is empty: the two specials stay.
        com.aspsine.swipetoloadlayout.SwipeToLoadLayout swipe = a.findViewById(R.id.fragment_list_book_swipe_list);
        // setLoadingMore(true) sets off the load-more listener as a pull-up gesture would.
        swipe.setLoadingMore(true);
        Wait.forMain(() -> !swipe.isLoadingMore(), 10000);
        assertEquals(2, rows(specials));

        // Position 1 is the second special. The started Intent is read without waiting, so the
        // click must start the activity synchronously.
        specials.performItemClick(specials.getChildAt(1), 1, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(BookSpecialActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("/2/special/2", open.getStringExtra("loadUrl"));
        assertEquals("先秦诸子", open.getStringExtra("titleName"));
    }

    @Test
    public void specialPageShowsItsHeaderCoverAndBooks() {
        // BaseShelfListFragment.openSpecail (and WebFragment's special links) build this Intent.
        Activity special = AppRunner.start(intent(BookSpecialActivity.class).putExtra("loadUrl", "/2/special/2")
                .putExtra("titleName", "先秦诸子"));
        assertEquals("先秦诸子", title(special));
        ListView list = special.findViewById(R.id.fragment_listView);
        waitForRows(list, 2);
        assertTrue(AppRunner.visibleTexts(special).contains("儒道两家的源头：论语与庄子选读。"));
        View cover = special.findViewById(R.id.img_book_special_head_view);
        // The cover arrives later and is set as the header view's background, so the test waits
        // for a background instead of checking at once.
        Wait.forMain(() -> cover.getBackground() != null, 10000);
        assertEquals(104, openRow(special, list, 0));
    }

    @Test
    public void failedListsShowTheirErrorViews() {
        // The server is stopped before either screen opens, so the first request of each one
        // fails.
        server.stop();
        Activity specials = AppRunner.start(intent(BookSpecialListActivity.class));
        Wait.forMain(() -> specials.findViewById(R.id.empty_tip).getVisibility() == View.VISIBLE, 10000);

        FragmentActivity more = (FragmentActivity) AppRunner.start(intent(BookMoreActivity.class)
                .putExtra("loadUrl", "/2/ranking/1/more"));
        // Taking get(0) relies on the list fragment being the only fragment of the more screen.
        com.zaltetec.reader.business.BaseNetListFragment list = (com.zaltetec.reader.business.BaseNetListFragment)
                more.getSupportFragmentManager().getFragments().get(0);
        Wait.forMain(() -> list.errorView.getVisibility() == View.VISIBLE, 10000);
        // No adapter is set when the first page fails; rows counts that as zero.
        assertNull(((ListView) more.findViewById(R.id.subListView)).getAdapter());
    }
}
