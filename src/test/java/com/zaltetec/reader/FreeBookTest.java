/*
 * Robolectric tests of the free-books screen, whose two pager pages are a limited-time page and an
 * all-free page. Each page's fragment is found through the support fragment manager and read
 * through its own view tree. The stub server's clock is fixed before each test so the countdown
 * text is predictable. Both tests drive loading through direct listener calls and waits on the
 * main looper instead of gestures.
 */
package com.zaltetec.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.bookfree.FreeBookActivity;
import com.zaltetec.reader.business.bookfree.FreeBookAllFreeFragment;
import com.zaltetec.reader.business.bookfree.FreeBookLimitFreeFragment;
import com.zaltetec.reader.widget.view.LoadMoreListView;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Free books — the limited-time page with its countdown, and all free books paged. */
@RunWith(RobolectricTestRunner.class)
public class FreeBookTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        // A Wednesday, 10:00: the week's offer ends on Sunday 00:00, 3 days 14 hours later.
        server.store().setClock(Clock.fixed(Instant.parse("2024-05-01T10:00:00Z"), ZoneOffset.UTC));
    }

    /**
     * Returns the first added fragment of the given type. It fails with the type's simple name
     * when the pager has not created that page.
     */
    private static <T extends Fragment> T page(Activity a, Class<T> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Looks only inside the fragment's own view, because both pages use the same ids, such as
     * shelf_book_name2 and book_status. findViewById returns the first match in that tree.
     */
    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void limitedFreePageCountsDownAndOpensABook() {
        // FindFragment's free tile and the LIMIT_FREE shelf item start it with no extras.
        Activity a = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), FreeBookActivity.class));
        FreeBookLimitFreeFragment limit = page(a, FreeBookLimitFreeFragment.class);
        Wait.forMain(() -> text(limit, R.id.free_title_text).equals("本周限免"), 10000);
        // The offer ends 3 days 14 hours after the fixed server time, but the countdown may
        // already have ticked, for example to 3天13小时59分钟59秒, so either hour is accepted. The
        // message shows the actual text when it fails.
        assertTrue(text(limit, R.id.free_countdown), text(limit, R.id.free_countdown).matches("3天1[34]小时\\d\\d分钟\\d\\d秒"));
        ListView list = limit.getView().findViewById(R.id.book_free_list);
        Wait.forMain(() -> list.getChildCount() > 0, 10000);
        assertEquals("醉翁亭", text(limit, R.id.shelf_book_name2));
        assertEquals("庄子选", text(limit, R.id.book_status));

        // The centre cover of the first row is tapped, which should open book 102.
        list.getChildAt(0).findViewById(R.id.iv_book_1_center_1).performClick();
        Wait.forMain(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102, detail.getIntExtra("bookId", 0));
    }

    @Test
    public void allFreePagesToTheEndAndStillRefreshes() {
        Activity a = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), FreeBookActivity.class));
        // The second tab shows all free books, most popular first.
        ((ViewGroup) a.findViewById(R.id.tabView)).getChildAt(1).performClick();
        // Tapping the second tab must move the pager to page 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        FreeBookAllFreeFragment all = page(a, FreeBookAllFreeFragment.class);
        LoadMoreListView list = all.getView().findViewById(R.id.book_free_all_list);
        // Waits for both the adapter count and a laid-out child row, since text reads views and
        // not the adapter.
        Wait.forMain(() -> list.getAdapter().getCount() == 2 && list.getChildCount() > 0, 10000);
        assertEquals("论语选读", text(all, R.id.shelf_book_name2));
        assertEquals("桃花源", text(all, R.id.book_status));

        // Load-more: page 2 is empty, so the list says there is no more.
        list.setSelection(list.getCount() - 1);
        // Lets the list lay out at the selected position before the idle callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TextView footer = list.findViewById(R.id.foot_text);
        Wait.forMain(() -> {
            // The idle callback is repeated on every poll, so a load-more that could not start on
            // an earlier poll is asked for again.
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            return footer.getText().toString().equals("已无更多...");
        }, 10000);

        // Pulling to refresh still reloads page 1: ten readers follow 桃花源, which now comes first.
        for (int i = 0; i < 10; i++) {
            // Ten new users each follow book 101 in the stub store. The list only changes when
            // onRefresh reloads it below.
            server.store().follow(server.store().createUser("reader" + i, "pw"), 101);
        }
        all.onRefresh();
        Wait.forMain(() -> text(all, R.id.shelf_book_name2).equals("桃花源"), 10000);

        // Offline, pulling to refresh only says it failed.
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the refresh below fails instead of reloading.
        shadowOf(cm).setActiveNetworkInfo(null);
        all.onRefresh();
        // 500 ms of looper time lets the failed refresh post its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(a.getString(R.string.refresh_failed), ShadowToast.getTextOfLatestToast());
    }
}
