/*
 * Tests the monthly subscription screen: its plans, the lists of books included, and buying a
 * plan. monthly starts the screen and waits for a plan label to be sure the data loaded; tapRow
 * clicks one row of the plans list or the included-lists list. Purchases go through a buy popup
 * and are checked on the server's Store, where the balance and the user's vipUntil date show
 * whether money was taken and the subscription granted.
 */
package com.zaltetec.reader.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.business.bookbaoyue.BookBaoYueActivity;
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.bookspecial.BookSpecialActivity;
import com.zaltetec.reader.business.money.MoneyActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The monthly subscription (BookBaoYueActivity): plans, included lists, buying months. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyTest extends ServerCase {

    /**
     * Starts the subscription screen on its own and returns it once the plans have loaded.
     */
    private static Activity monthly() {
        Activity screen = AppRunner.start(intent(BookBaoYueActivity.class));
        waitFor(screen, "包季");
        return screen;
    }

    private static void tapRow(Activity screen, int listId, int row) {
        ListView list = screen.findViewById(listId);
        // The row number is passed as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    @Test
    public void rulesAndIncludedListsFromTheDetailLink() {
        // Opened signed out, so the monthly screen below shows the guest header.
        Activity detail = AppRunner.start(intent(BookDetailActivity.class, "bookId", 102));
        waitFor(detail, "包月更多优惠>>");
        detail.findViewById(R.id.book_month).performClick();
        // The link's intent is only captured, not run; monthly then starts a fresh screen to
        // inspect.
        assertEquals(BookBaoYueActivity.class.getName(), started(detail).getComponent().getClassName());

        Activity screen = monthly();
        List<String> texts = AppRunner.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("游客", "3", "包月规则", "包月", "1个月", "300闲豆",
                "包年", "12个月", "3000闲豆", "包月作品", "田园山水", "先秦诸子")));
        // Row 1 of the included lists opens the special page, with loadUrl given as a path, not a
        // full URL.
        tapRow(screen, R.id.sort_lv, 1);
        Intent special = started(screen);
        assertEquals(BookSpecialActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("/2/special/2", special.getStringExtra("loadUrl"));
    }

    @Test
    public void buyingMonthsDebitsTheBalance() throws Exception {
        login(READER);
        Activity screen = monthly();
        // Row 0 is the one-month plan priced at 300.
        tapRow(screen, R.id.rules_lv, 0);
        View buy = popup();
        assertTrue(AppRunner.visibleTexts(buy).contains("300闲豆"));
        buy.findViewById(R.id.buy_btn).performClick();
        Wait.forMain(() -> "包月购买成功".equals(ShadowToast.getTextOfLatestToast()), 10000);

        Store store = server.store();
        // READER starts with 500, so 200 remain after the 300 for one month.
        assertEquals(500 - 300, store.balance(READER));
        // The subscription runs from the store's today for one month.
        assertEquals(store.today().plusMonths(1), store.user(READER).vipUntil);
    }

    @Test
    public void shortOfMoneyShowsBalanceAndPriceThenRecharge() throws Exception {
        login(READER);
        Activity screen = monthly();
        // Row 1 is the yearly plan at 3000, more than READER's 500.
        tapRow(screen, R.id.rules_lv, 1);
        popup().findViewById(R.id.buy_btn).performClick();
        // The buy popup is still the latest until the result popup replaces it, so the wait needs
        // the recharge button in the newest popup.
        Wait.forMain(() -> latestPopup().getContentView().findViewById(R.id.recharge_btn) != null
                && latestPopup().isShowing(), 10000);
        View result = latestPopup().getContentView();
        assertTrue(AppRunner.visibleTexts(result).containsAll(Arrays.asList("余额不足，请先充值", "500", "800")));
        // A refused purchase takes no points and grants no subscription.
        assertEquals(500, server.store().balance(READER));
        assertNull(server.store().user(READER).vipUntil);

        result.findViewById(R.id.recharge_btn).performClick();
        assertEquals(MoneyActivity.class.getName(), started(screen).getComponent().getClassName());
    }
}
