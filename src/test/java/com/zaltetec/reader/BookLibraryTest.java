package com.zaltetec.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.bookLibrary.BookLibraryActivity;
import com.zaltetec.reader.business.bookLibrary.BookLibraryFragment;
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.model.service.ConfigService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The book library — its filters, paging on with load-more, opening a book. */
@RunWith(RobolectricTestRunner.class)
public class BookLibraryTest extends ServerTest {

    /** The library as a shelf item of type BOOK_STORE opens it (no extras). */
    private static Activity openLibrary() {
        return AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), BookLibraryActivity.class));
    }

    private static BookLibraryFragment fragment(Activity a) {
        return (BookLibraryFragment) ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag(BookLibraryFragment.class.getSimpleName());
    }

    private static List<String> names(Activity a) {
        ListView list = a.findViewById(R.id.swipe_target);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((BookItemBean) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Clicks the button at this index of a filter group and waits for the list to reload. */
    private static List<String> choose(Activity a, int group, int index) {
        ((RadioGroup) a.findViewById(group)).getChildAt(index).performClick();
        Wait.forMain(() -> a.findViewById(R.id.loading).getVisibility() != android.view.View.VISIBLE, 10000);
        return names(a);
    }

    private static void waitForRows(Activity a, int rows) {
        Wait.forMain(() -> a.findViewById(R.id.swipe_target) != null && names(a).size() == rows, 10000);
    }

    @Test
    public void filtersPagesAndOpensABook() {
        Activity a = openLibrary();
        // Paid books (the default price filter), latest updated first, ten a page.
        waitForRows(a, 10);
        assertEquals("山城夜雨", names(a).get(0));
        RadioGroup sorts = a.findViewById(R.id.book_sort_group);
        assertEquals("都市异能", ((android.widget.TextView) sorts.getChildAt(1)).getText().toString());

        // Load-more pages on until the 33 paid books are all there; past the end nothing is added.
        fragment(a).mSwipeToLoadLayout.setLoadingMore(true);
        waitForRows(a, 20);
        fragment(a).mSwipeToLoadLayout.setLoadingMore(true);
        waitForRows(a, 30);
        fragment(a).mSwipeToLoadLayout.setLoadingMore(true);
        waitForRows(a, 33);
        fragment(a).mSwipeToLoadLayout.setLoadingMore(true);
        Wait.forMain(() -> !fragment(a).mSwipeToLoadLayout.isLoadingMore(), 10000);
        assertEquals(33, names(a).size());

        // A category shows its tags; a tag, then "finished", narrow the list.
        choose(a, R.id.book_sort_group, 1);
        RadioGroup tags = a.findViewById(R.id.book_tag_group);
        assertEquals(5, tags.getChildCount());
        assertEquals("悬疑", ((android.widget.TextView) tags.getChildAt(4)).getText().toString());
        assertEquals(Arrays.asList("城头月", "城铁末班车", "城外来信", "城郊小站"), choose(a, R.id.book_tag_group, 4));
        assertEquals(Arrays.asList("城头月", "城铁末班车"), choose(a, R.id.book_finish_group, 1));
        assertEquals("已完结", ((android.widget.TextView) a.findViewById(R.id.sort_label)).getText().toString());
        // No book has 300,000 to 500,000 words: an empty list.
        assertEquals(0, choose(a, R.id.book_words_range_group, 2).size());
        assertEquals(2, choose(a, R.id.book_words_range_group, 0).size());
        // None of these four is in the monthly offer.
        assertEquals(0, choose(a, R.id.book_price_group, 2).size());
        choose(a, R.id.book_price_group, 0);
        choose(a, R.id.book_tag_group, 0);
        assertEquals(Arrays.asList("城角理发店", "城头月", "城关中学", "城市夜跑者", "城铁末班车", "城河边的早点铺",
                "城里的灯", "城市候鸟", "城中村的猫", "城北夜班"), names(a));
        assertEquals(Arrays.asList("城市夜跑者", "城市候鸟", "城北夜班"), choose(a, R.id.book_price_group, 2));

        // A tap preloads the detail, then opens BookDetailActivity with the book's id.
        ListView list = a.findViewById(R.id.swipe_target);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Wait.forMain(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(215, detail.getIntExtra("bookId", 0));
    }

    @Test
    public void withoutConditionsOrNetwork() {
        // No server: no filter conditions, so the screen says so and closes.
        server.stop();
        Activity a = openLibrary();
        Wait.forMain(a::isFinishing, 10000);
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());

        // Conditions saved by an earlier visit serve offline; opening a book needs the network.
        ConfigService.saveValue("bookSort", "[{\"desc\":\"古典散文\",\"value\":1,\"tags\":[]}]");
        Activity again = openLibrary();
        Wait.forMain(() -> fragment(again) != null && fragment(again).getView() != null, 10000);
        assertEquals(2, ((RadioGroup) again.findViewById(R.id.book_sort_group)).getChildCount());
        ConnectivityManager cm = (ConnectivityManager) again.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        fragment(again).openBook(101);
        assertEquals(again.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(again).peekNextStartedActivity() == null);
    }
}
