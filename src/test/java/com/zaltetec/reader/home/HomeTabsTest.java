/*
 * Opens HomeActivity, switches tabs by index and clicks rows, buttons and banner views, checking
 * which activity each click starts and with what extras. The indexes used are 0 for the shelf, 2
 * for find and 3 for mine, matching the fragments and views each test then looks up. Content comes
 * from the stub server, so tests wait on visible text before clicking. The error-view test instead
 * points reader.server at a closed port and toggles the shadow ConnectivityManager. Private
 * helpers walk the view tree depth-first for the first view of a type or the first clickable view,
 * and pull starts a refresh without a gesture.
 */
package com.zaltetec.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.ServerTest;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.business.bookLibrary.BookLibraryActivity;
import com.zaltetec.reader.business.bookSort.BookSortActivity;
import com.zaltetec.reader.business.bookbaoyue.BookBaoYueActivity;
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.bookfree.FreeBookActivity;
import com.zaltetec.reader.business.bookmore.BookMoreNewActivity;
import com.zaltetec.reader.business.booksearch.SearchBookActivity;
import com.zaltetec.reader.business.bookspecial.BookSpecialActivity;
import com.zaltetec.reader.business.bookspecial.BookSpecialListActivity;
import com.zaltetec.reader.business.common.WebActivity;
import com.zaltetec.reader.business.feedback.FeedbackActivity;
import com.zaltetec.reader.business.followus.FollowUsActivity;
import com.zaltetec.reader.business.home.EnergyDetailActivity;
import com.zaltetec.reader.business.login.UserLoginActivity;
import com.zaltetec.reader.business.money.BuyRecordsActivity;
import com.zaltetec.reader.business.money.MoneyActivity;
import com.zaltetec.reader.business.money.RechargeActivity;
import com.zaltetec.reader.business.readhistory.BookHistoryActivity;
import com.zaltetec.reader.business.setting.SettingActivity;
import com.zaltetec.reader.business.userinfo.UserInfoActivity;
import com.zaltetec.reader.dic.EnumBookSortType;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.bgabanner.BGABanner;

/** The home tabs: search buttons, the recommend shelves, the find tab and the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.bindServices();
    }

    @Test
    public void shelfAndFindSearchButtonsOpenTheSearch() {
        FragmentActivity home = Screens.startHome();
        Screens.tab(home, 0);
        // The shelf's search button is reached through its fragment's tag, while find's button is
        // looked up on the activity.
        home.getSupportFragmentManager().findFragmentByTag("shelfFragment").getView()
                .findViewById(R.id.btn_search).performClick();
        Screens.started(home, SearchBookActivity.class);
        Screens.tab(home, 2);
        home.findViewById(R.id.buttonRanking).performClick();
        Screens.started(home, SearchBookActivity.class);
    }

    @Test
    public void recommendShelvesOpenTheScreenOfEachObjectType() {
        FragmentActivity home = Screens.startHome();
        // Waits for the first shelf label; each clickRow below relies on the same load.
        Wait.forMain(() -> AppRunner.visibleTexts(home).contains("书库"), 10000);
        Screens.clickRow(home, "书库");
        Screens.started(home, BookLibraryActivity.class);
        Screens.clickRow(home, "包月专区");
        Screens.started(home, BookBaoYueActivity.class);
        Screens.clickRow(home, "限时免费");
        Screens.started(home, FreeBookActivity.class);
        Screens.clickRow(home, "先秦诸子");
        Intent list = Screens.started(home, BookMoreNewActivity.class);
        // A special shelf carries its relative /2/special/ URL and its own name as the title.
        assertEquals("/2/special/2", list.getStringExtra("loadUrl"));
        assertEquals("先秦诸子", list.getStringExtra("titleName"));
        Screens.clickRow(home, "排行榜");
        assertEquals(server.baseUrl() + "/2/ranking", Screens.started(home, WebActivity.class).getStringExtra("loadUrl"));
        Screens.clickRow(home, "充值");
        Screens.started(home, MoneyActivity.class);

        // The banner's specials.
        BGABanner banner = find(home.getWindow().getDecorView(), BGABanner.class);
        // The banner's click target is a descendant, taken as the first view with a click listener
        // in depth-first order.
        clickable(banner).performClick();
        // Only the /2/special/ prefix is checked, not which special it is.
        assertTrue(Screens.started(home, BookSpecialActivity.class).getStringExtra("loadUrl").startsWith("/2/special/"));

        // "More" of a shelf routes its link: the ranking page.
        Screens.text(home.getWindow().getDecorView(), "更多人气榜").performClick();
        // The shelf's more link routes to the ranking page with the absolute baseUrl, unlike the
        // relative special URLs.
        assertEquals(server.baseUrl() + "/2/ranking", Screens.started(home, WebActivity.class).getStringExtra("loadUrl"));

        // A book loads its detail first, then opens it.
        Screens.clickRow(home, "论语选读");
        // The detail screen opens only after the book's data loads, so the wait comes first.
        Wait.forMain(() -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        assertEquals(104, Screens.started(home, BookDetailActivity.class).getIntExtra("bookId", 0));
    }

    @Test
    public void recommendErrorViewAndPullToRefresh() throws Exception {
        // Set before startHome, so the first recommend load fails and the error view appears.
        System.setProperty("reader.server", "http://127.0.0.1:9/ios"); // nothing listens there
        FragmentActivity home = Screens.startHome();
        // Views are read from the recommend fragment by its tag, so ids resolve inside that page.
        View page = home.getSupportFragmentManager().findFragmentByTag("recommendFragment").getView();
        View error = page.findViewById(R.id.errorview);
        Wait.forMain(() -> error.getVisibility() == View.VISIBLE, 15000);

        // Offline, a pull only tells that the refresh failed.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the online state can be restored later.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SwipeRefreshLayout refresh = page.findViewById(R.id.fragment_refresh_layout);
        pull(refresh);
        Wait.forMain(() -> home.getString(R.string.refresh_failed).equals(ShadowToast.getTextOfLatestToast()), 2000);
        // An offline pull leaves the error view visible.
        assertTrue(error.getVisibility() == View.VISIBLE);

        // Back online with the server up, a pull loads the shelves.
        shadowOf(cm).setActiveNetworkInfo(online);
        // The next load reads the property again, so switching it here sends the retry to the stub
        // server.
        System.setProperty("reader.server", server.baseUrl());
        pull(refresh);
        Wait.forMain(() -> AppRunner.visibleTexts(home).contains("主编力荐"), 10000);
        // Once the shelves load, the error view is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertTrue(!refresh.isRefreshing());
    }

    /** What a pull on the refresh layout does: its listener's onRefresh. */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // mListener is private in SwipeRefreshLayout; reflection reaches the listener that the
        // page registered.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first, as a real pull would do, so the final check that refreshing has
        // stopped means the page cleared it.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void findTabOpensRankingTagsFreeMonthlyAndCategories() {
        FragmentActivity home = Screens.startHome();
        Screens.tab(home, 2);
        // The ranking container opens WebActivity with the absolute ranking URL and its title.
        home.findViewById(R.id.topRankingContainer).performClick();
        Intent ranking = Screens.started(home, WebActivity.class);
        assertEquals(server.baseUrl() + "/2/ranking", ranking.getStringExtra("loadUrl"));
        assertEquals("榜单", ranking.getStringExtra("titleName"));
        home.findViewById(R.id.tagContainer).performClick();
        Screens.started(home, BookSpecialListActivity.class);
        home.findViewById(R.id.freeContainer).performClick();
        Screens.started(home, FreeBookActivity.class);
        home.findViewById(R.id.monthContainer).performClick();
        Screens.started(home, BookBaoYueActivity.class);

        // Two sample categories: index 1 of the male list and index 0 of the female one. Each row
        // is labelled with the category's desc, and the started screen gets its value as sortId.
        for (EnumBookSortType sort : new EnumBookSortType[]{EnumBookSortType.maleSorts[1], EnumBookSortType.femaleSorts[0]}) {
            Screens.clickRow(home, sort.getDesc());
            Intent category = Screens.started(home, BookSortActivity.class);
            assertEquals(sort.getDesc(), category.getStringExtra("titleName"));
            assertEquals(sort.getValue(), category.getIntExtra("sortId", 0));
        }
    }

    @Test
    public void mineTabAsksAGuestToLogInAndShowsAUsersAccount() throws Exception {
        FragmentActivity home = Screens.startHome();
        Screens.tab(home, 3);
        // For a guest each of these four shows the need-login toast and starts nothing;
        // getNextStartedActivity also pops the queue, so every round starts empty.
        for (int id : new int[]{R.id.account, R.id.withdraw, R.id.rechargeHistory, R.id.feedback}) {
            home.findViewById(id).performClick();
            assertEquals(home.getString(R.string.need_login_tip), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        // The name and the info area go straight to login instead.
        home.findViewById(R.id.userName).performClick();
        Screens.started(home, UserLoginActivity.class);
        home.findViewById(R.id.userInfo).performClick();
        Screens.started(home, UserLoginActivity.class);

        // After login, switching away and back redraws the mine tab with the account of user 1001.
        AppRunner.login(server, 1001);
        Screens.tab(home, 0);
        Screens.tab(home, 3);
        Wait.forMain(() -> AppRunner.visibleTexts(home).contains("读书人"), 10000);
        // 500, 20 and the member line come from the stub account for user 1001.
        assertTrue(AppRunner.visibleTexts(home).containsAll(java.util.Arrays.asList("500", "20", "开通会员，畅读全站作品")));
        // The offer wall is hidden for this logged-in user.
        assertEquals(View.GONE, home.findViewById(R.id.offerWall).getVisibility());

        // ids and screens are parallel arrays: a click on ids[i] must start screens[i], so both
        // orders must match.
        int[] ids = {R.id.account, R.id.withdraw, R.id.rechargeHistory, R.id.feedback, R.id.userInfo, R.id.setting,
                R.id.readHistory, R.id.month, R.id.followUs, R.id.power};
        Class<?>[] screens = {MoneyActivity.class, RechargeActivity.class, BuyRecordsActivity.class,
                FeedbackActivity.class, UserInfoActivity.class, SettingActivity.class, BookHistoryActivity.class,
                BookBaoYueActivity.class, FollowUsActivity.class, EnergyDetailActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            // The cast is unchecked because the array holds Class<?>; each entry is an Activity
            // subclass.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) screens[i];
            Screens.started(home, screen);
        }
    }

    /**
     * Pre-order, depth-first: the view itself is tested before its children and the first match
     * wins; returns null if no view of that type exists.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The same walk, returning the first view with a click listener, the root included, or null.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
