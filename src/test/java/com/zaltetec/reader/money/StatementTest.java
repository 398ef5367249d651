/*
 * Checks the spending summary, spending detail, recharge order and balance statement screens
 * against the stub server for user 1001. seed dates some spending and a paid order DAYS_BACK days
 * ago by offsetting the store's clock, then restores the clock and adds today's entries. A default
 * range therefore leaves the old entries out and a picked range takes them in. Searches and taps
 * are spaced with pause because these screens drop a search within 300 ms of the last, and setUp
 * pauses once after login as well. pickDate drives the calendar popup to the wanted month and day.
 */
package com.zaltetec.reader.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.ServerTest;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.business.money.DealCheckActivity;
import com.zaltetec.reader.business.setting.detail.BalanceStatementActivity;
import com.zaltetec.reader.business.setting.detail.DetailCheckActivity;
import com.zaltetec.reader.business.setting.detail.OrderCheckActivity;
import com.zaltetec.reader.widget.ErrorView;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Spending summary and detail, recharge orders and the balance statement, by date range. */
@RunWith(RobolectricTestRunner.class)
public class StatementTest extends ServerTest {
    /**
     * Forty days back is always before the first of the current month, since no month has more
     * than 31 days.
     */
    private static final int DAYS_BACK = 40;
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = server.store();
        AppRunner.login(server, 1001);
        pause();
    }

    /**
     * The time a user takes between taps: these screens drop a search that comes within 300 ms
     * (wall clock) of the last one, as a double click.
     */
    private static void pause() throws InterruptedException {
        Thread.sleep(350);
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads one TextView from each row the list currently holds as a child; rows without that id,
     * such as a footer, are skipped.
     */
    private static List<String> texts(ListView list, int id) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) l.add(t.getText().toString());
        }
        return l;
    }

    /** Spending and a paid recharge DAYS_BACK days ago (before this month), and some today. */
    private void seed() {
        // The store clock must go back to the system default afterwards, or today's entries would
        // be dated 40 days ago too.
        store.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-DAYS_BACK)));
        store.addSpending(1001, Store.SPEND_CHAPTER, 101, 20, "第1章");
        store.addSpending(1001, Store.SPEND_CHAPTER, 101, 20, "第2章");
        store.addSpending(1001, Store.SPEND_BOOK, 104, 300, "");
        store.accounts.pay(store.accounts.newOrder(1001, "支付宝", 10));
        store.setClock(Clock.systemDefaultZone());
        store.addSpending(1001, Store.SPEND_CHAPTER, 104, 30, "第3章");
        store.addSpending(1001, Store.SPEND_AD, 104, 50, "");
        store.accounts.pay(store.accounts.newOrder(1001, "微信", 20));
    }

    /** Picks a day in the calendar popup the field opens, then confirms it. */
    private static void pickDate(View field, LocalDate date) {
        click(field);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        TextView month = content.findViewById(R.id.tv_calendarpopup_month);
        String wanted = date.getYear() + "年" + date.getMonthValue() + "月";
        // Steps back at most 24 months until the header matches year and month, so a date up to
        // two years back can be reached.
        for (int i = 0; i < 24 && !month.getText().toString().equals(wanted); i++) click(content.findViewById(R.id.prev_month));
        ViewGroup calendar = content.findViewById(R.id.calendar_calendarpopup);
        // Row 0 of the calendar is skipped, and only days drawn in 0xff333333 are clicked, so the
        // same day number from a neighbouring month is not picked.
        for (int row = 1; row < calendar.getChildCount(); row++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(row);
            for (int col = 0; col < week.getChildCount(); col++) {
                TextView day = (TextView) week.getChildAt(col);
                // days of the shown month are drawn dark, the neighbours' light
                if (day.getText().toString().equals(String.valueOf(date.getDayOfMonth())) && day.getCurrentTextColor() == 0xff333333) {
                    click(day);
                }
            }
        }
        click(content.findViewById(R.id.btn_calendarpopup_confirm));
        // Confirming must close the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void spendingSummaryForThePickedDatesThenTheDetailOfOneKind() throws Exception {
        seed();
        Activity deal = AppRunner.start(intent(DealCheckActivity.class));
        ListView list = deal.findViewById(R.id.listview_first);
        // With the default range only today counts: one chapter buy and one paid recharge, shown
        // as -1 and +1; the ad spend has no row.
        Wait.forMain(() -> list.getChildCount() == 2, 10000);
        assertEquals(List.of("章节购买", "充值"), texts(list, R.id.text_des));
        assertEquals(List.of("-1", "+1"), texts(list, R.id.text_count));

        LocalDate from = LocalDate.now().minusDays(DAYS_BACK);
        pickDate(deal.findViewById(R.id.tv_begin_date), from);
        assertEquals(from.toString(), ((TextView) deal.findViewById(R.id.tv_begin_date)).getText().toString());
        pause();
        click(deal.findViewById(R.id.btn_search));
        // From DAYS_BACK days ago the summary counts 4 spends (two old chapters, the old book,
        // today's chapter) and 2 recharges.
        Wait.forMain(() -> texts(list, R.id.text_count).equals(List.of("-4", "+2")), 10000);

        pause();
        // The first row opens the detail with type CHAPTER and the picked begin date.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detailIntent = shadowOf(deal).getNextStartedActivity();
        assertEquals("CHAPTER", detailIntent.getStringExtra("type"));
        assertEquals(from.toString(), detailIntent.getStringExtra("beginDate"));
        Activity detail = AppRunner.start(detailIntent);
        ListView rows = detail.findViewById(R.id.listview_first);
        Wait.forMain(() -> texts(rows, R.id.amount).size() == 4, 10000);
        // Newest first: today's 30, then the book's 300 and the two 20 chapter buys, so the book
        // counts under this kind.
        assertEquals(List.of("-30", "-300", "-20", "-20"), texts(rows, R.id.amount));
        assertTrue(AppRunner.visibleTexts(detail).contains("备注: 无"));
    }

    @Test
    public void detailPagesOnUntilThereIsNoMore() throws Exception {
        // Twelve buys: a first page of 10 plus the footer gives 11 items, scrolling to the end
        // loads the last 2, and the footer at position 12 says there is no more.
        for (int i = 1; i <= 12; i++) store.addSpending(1001, Store.SPEND_CHAPTER, 101, i, "第" + i + "章");
        Intent intent = intent(DetailCheckActivity.class).putExtra("type", "CHAPTER");
        Activity detail = AppRunner.start(intent);
        ListView rows = detail.findViewById(R.id.listview_first);
        Wait.forMain(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10 + 1, 10000);
        for (int i = 0; i < 5; i++) rows.scrollListBy(rows.getHeight());
        Wait.forMain(() -> rows.getAdapter().getCount() == 12 + 1, 10000);
        TextView footer = (TextView) rows.getAdapter().getView(12, null, rows);
        assertEquals("没有更多了", footer.getText().toString());
    }

    @Test
    public void rechargeOrdersForTheDatesPageOn() throws Exception {
        seed();
        // Ten unpaid orders made today join seed's two paid ones.
        for (int i = 0; i < 10; i++) store.accounts.newOrder(1001, "支付宝", 50);
        Activity orders = AppRunner.start(intent(OrderCheckActivity.class));
        ListView list = orders.findViewById(R.id.listview_first);
        Wait.forMain(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + 1, 10000);
        // The first page holds 10 orders plus the footer, and the newest, unpaid, shows the
        // cancelled status.
        assertEquals("订单取消", texts(list, R.id.order_status).get(0));
        for (int i = 0; i < 5; i++) list.scrollListBy(list.getHeight());
        // This month: the ten unpaid orders and today's paid one; not the one 40 days ago.
        Wait.forMain(() -> list.getAdapter().getCount() == 11 + 1, 10000);
        // After the second page the last row is today's paid order, and its coin text shows 2000
        // for the 20 paid.
        for (int i = 0; i < 5; i++) list.scrollListBy(list.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> last = texts(list, R.id.order_status);
        assertEquals("充值成功", last.get(last.size() - 1));
        assertTrue(texts(list, R.id.order_coin).contains("+2000 岩币"));
    }

    @Test
    public void aReversedDateRangeIsRefused() throws Exception {
        seed();
        Activity orders = AppRunner.start(intent(OrderCheckActivity.class));
        ListView list = orders.findViewById(R.id.listview_first);
        // The default range shows seed's one paid order from today, plus the footer.
        Wait.forMain(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 1, 10000);
        ((TextView) orders.findViewById(R.id.begin_date)).setText(LocalDate.now().plusDays(1).toString());
        pause();
        click(orders.findViewById(R.id.search));
        Wait.forMain(() -> errorShown(orders.getWindow().getDecorView()), 10000);
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * Depth-first search for an ErrorView, skipping any view or subtree that is not VISIBLE.
     */
    private static boolean errorShown(View v) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof ErrorView) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (errorShown(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    @Test
    public void balanceStatementOpensOnTheDealsWhenAskedFor() {
        seed();
        // With sign set the statement opens on page 1, whose deal summary shows a chapter row;
        // page 0 then lists orders by id.
        Activity statement = AppRunner.start(intent(BalanceStatementActivity.class).putExtra("sign", true));
        ViewPager pager = statement.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        Wait.forMain(() -> AppRunner.visibleTexts(statement).contains("章节购买"), 10000);
        pager.setCurrentItem(0);
        Wait.forMain(() -> AppRunner.visibleTexts(statement).contains("订单号： " + store.accounts.orders(1001).get(0).id), 10000);
    }
}
