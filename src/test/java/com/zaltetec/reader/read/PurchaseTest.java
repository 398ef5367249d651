/*
 * Exercises paid chapters in the reader against the stub server. It covers what the purchase page
 * shows, buying one chapter or the whole book, turning auto-buy on from the page or from the more
 * menu, and the login and recharge routes when a purchase cannot go ahead. It also covers the
 * in-reader ad and paying to remove it. Balances are read from and set in the server store, so
 * each purchase is judged by the money actually taken. Each test opens the reader through the
 * Reader helper and waits with Reader.settle or Wait.forMain before it asserts on views, toasts,
 * started activities and ChapterService's local store.
 */
package com.zaltetec.reader.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.ServerTest;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.business.common.ADWebActivity;
import com.zaltetec.reader.business.login.UserLoginActivity;
import com.zaltetec.reader.business.money.MoneyActivity;
import com.zaltetec.reader.model.service.ChapterService;
import com.zaltetec.reader.model.service.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Catalog;

/** Paid chapters in the reader: the purchase page, buying a chapter or the book, auto-buy, ads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest extends ServerTest {
    /**
     * Stub-server user id that AppRunner.login signs in and whose balance the store holds.
     */
    private static final int USER = 1001;

    /**
     * The balance as the stub server holds it, which is the figure a purchase changes.
     */
    private int balance() {
        return server.store().balance(USER);
    }

    /**
     * Reads the price label and strips its two-character currency suffix. If the label lacks that
     * suffix, the assertion fails with the label as its message; any other leftover text makes
     * parseInt throw.
     */
    private static int price(View page) {
        String price = Reader.text(page, R.id.need_pay_text);
        assertTrue(price, price.endsWith("闲豆"));
        return Integer.parseInt(price.substring(0, price.length() - 2));
    }

    @Test
    public void aPaidChapterShowsItsPurchasePageAndBuyingItShowsTheText() throws Exception {
        AppRunner.login(server, USER);
        Catalog.Chapter paid = Reader.chapter(server, 10202);
        // open rather than read: a paid chapter shows the purchase page instead of text, so
        // waiting for text would time out.
        Reader r = Reader.open(102, 10202, 0);
        View page = r.buyView();
        assertEquals(paid.name, Reader.text(page, R.id.auto_buy_chapter_name));
        // The server sends part of the text; the page shows at most its first 100 characters.
        assertEquals(paid.content.substring(0, 100), Reader.text(page, R.id.auto_content));
        // 500 is this user's starting balance in the store; the final check subtracts the price
        // from it.
        assertEquals("500闲豆", Reader.text(page, R.id.balance_text));
        int price = price(page);
        assertTrue(price > 0);
        // Before purchase nothing of the paid chapter is drawn or stored locally.
        assertEquals("", r.text());
        assertFalse(ChapterService.hasChapter(102, 10202));

        // The box asks the server for auto-buy and follows its answer, on and off again.
        page.findViewById(R.id.auto_buy_cb).performClick();
        // ConfigService keeps the auto-buy flag under a key built from the book id. Each click
        // waits for the server's answer to land there before the next click, so the two answers
        // cannot arrive out of order.
        Wait.forMain(() -> ConfigService.getBooleanValue("bookId=102"), 10000);
        page.findViewById(R.id.auto_buy_cb).performClick();
        Wait.forMain(() -> !ConfigService.getBooleanValue("bookId=102"), 10000);

        page.findViewById(R.id.auto_buy_button).performClick();
        // Buying reloads the chapter; this waits until a page number and text are drawn.
        r.waitForText();
        assertTrue(r.text().startsWith(paid.name + paid.content.substring(0, 20)));
        // After the purchase the purchase layout is hidden on the same page view.
        assertFalse(Reader.shown(page.findViewById(R.id.auto_need_buy_chapter_layout)));
        assertEquals(500 - price, balance());
        assertTrue(ChapterService.hasChapter(102, 10202));
    }

    @Test
    public void aGuestIsSentToLoginAndAShortBalanceToRecharge() throws Exception {
        // 201: a paid chapter needs a login; the page's button opens the login screen.
        Reader guest = Reader.open(102, 10202, 0);
        View page = guest.errorView();
        assertEquals(guest.activity.getString(R.string.read_err_no_login), Reader.text(page, R.id.error_state_info));
        page.findViewById(R.id.error_state_pos_button).performClick();
        // Login is started for a result, so the reader can resume the chapter when RESULT_OK comes
        // back.
        ShadowActivity.IntentForResult login = shadowOf(guest.activity).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertFalse(ChapterService.hasChapter(102, 10202));

        // 601 then 602: back from logging in, the purchase page alone; buying without the money
        // leads to recharge.
        AppRunner.login(server, USER);
        // The balance is set to 5 before the result arrives, so the reloaded purchase page shows
        // it and it is below the price.
        server.store().setBalance(USER, 5);
        // Delivering RESULT_OK for the login intent makes the same activity reload the chapter,
        // which is why the guest Reader is reused below.
        shadowOf(guest.activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        Reader r = guest;
        page = r.buyView();
        assertFalse(Reader.shown(page.findViewById(R.id.error_layout)));
        assertEquals("5闲豆", Reader.text(page, R.id.balance_text));
        page.findViewById(R.id.auto_buy_button).performClick();
        // Waits for the error layout; it lies inside the same page view, so page still serves for
        // the lookups that follow.
        r.errorView();
        assertEquals(r.activity.getString(R.string.read_err_no_money), Reader.text(page, R.id.error_state_info));
        assertEquals(r.activity.getString(R.string.read_action_recharge), Reader.text(page, R.id.error_state_pos_button));
        assertEquals(5, balance());
        assertFalse(ChapterService.hasChapter(102, 10202));
        assertEquals("", r.text());
        // The recharge button is the same positive button that opened login before; its label and
        // action now follow the no-money error.
        page.findViewById(R.id.error_state_pos_button).performClick();
        ShadowActivity.IntentForResult money = shadowOf(r.activity).getNextStartedActivityForResult();
        assertEquals(MoneyActivity.class.getName(), money.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, where the request code the reader asked for is kept;
        // bits above them are ignored.
        assertEquals(1, money.requestCode & 0xffff);
    }

    @Test
    public void autoBuyFromTheMoreMenuBuysThePaidChapterTheReaderMovesInto() throws Exception {
        AppRunner.login(server, USER);
        Catalog.Chapter paid = Reader.chapter(server, 10202);
        Reader r = Reader.read(102, 10201);
        Reader.settle();
        // Auto-buy starts off for book 102, so a true flag later can only come from the menu
        // click.
        assertFalse(ConfigService.getBooleanValue("bookId=102"));

        // Top bar → more → auto-buy: the server turns it on for this book.
        r.tap(0.5f);
        r.view().getPopActionBarView().findViewById(R.id.read_more_button).performClick();
        View autoBuy = Reader.popup().getContentView().findViewById(R.id.auto_buy);
        assertFalse(autoBuy.isSelected());
        autoBuy.performClick();
        // Both the menu item's selected state and the stored flag must change; the selected state
        // alone would not show that the server answered.
        Wait.forMain(() -> autoBuy.isSelected() && ConfigService.getBooleanValue("bookId=102"), 10000);
        r.tap(0.5f);

        // Turns at most 10 pages, settling after each so that any automatic purchase request is
        // answered before the next check.
        for (int i = 0; i < 10 && !r.text().startsWith(paid.name); i++) {
            r.tap(0.9f);
            Reader.settle();
        }
        assertTrue(r.text().startsWith(paid.name));
        int paidBalance = balance();
        // Money was taken without the purchase page being shown, so the automatic purchase ran.
        assertTrue(paidBalance < 500);
        assertTrue(ChapterService.hasChapter(102, 10202));

        // Back into the free chapter: auto-buy asks again, the server refuses (603), the page stays.
        r.tap(0.1f);
        Reader.settle();
        assertTrue(r.text().length() > 0);
        assertFalse(Reader.shown(r.page().findViewById(R.id.error_layout)));
        // An unchanged balance shows that the refused auto-buy request charged nothing.
        assertEquals(paidBalance, balance());
    }

    @Test
    public void buyingTheWholeBookNeedsItsPriceAndThenShowsTheChapterBeingRead() throws Exception {
        AppRunner.login(server, USER);
        // 10 is less than the whole book costs, so the first attempt below is refused.
        server.store().setBalance(USER, 10);
        Catalog.Chapter second = Reader.chapter(server, 10302);
        Reader r = Reader.read(103, 10301);
        // Turns forward and settles after each turn until the current page shows the purchase
        // layout, that is, the first paid chapter.
        while (!Reader.shown(r.page().findViewById(R.id.auto_need_buy_chapter_layout))) {
            r.tap(0.9f);
            Reader.settle();
        }
        View page = r.buyView();
        assertEquals(second.name, Reader.text(page, R.id.auto_buy_chapter_name));
        View wholeBook = page.findViewById(R.id.read_load_full_book);
        assertTrue(Reader.shown(wholeBook));

        // 604: not enough for the whole book; nothing is bought.
        wholeBook.performClick();
        PopupWindow confirm = Reader.popup();
        assertTrue(confirm.isShowing());
        // Clicking this view in the popup confirms the whole-book purchase.
        confirm.getContentView().findViewById(R.id.read_adware_review).performClick();
        Reader.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("闲豆不足"));
        // The refusal left the balance at 10: nothing was bought.
        assertEquals(10, balance());

        server.store().setBalance(USER, 500);
        wholeBook.performClick();
        Reader.popup().getContentView().findViewById(R.id.read_adware_review).performClick();
        Wait.forMain(() -> r.text().startsWith(second.name), 10000);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // paid is whatever the server charged, so the test does not depend on the book's price.
        int paid = 500 - balance();
        assertTrue(paid > 0);
        // The rest of the book reads without another purchase.
        Catalog.Chapter third = Reader.chapter(server, 10303);
        // Turns and settles until the third chapter's title starts the page text.
        while (!r.text().startsWith(third.name)) {
            r.tap(0.9f);
            Reader.settle();
        }
        // The balance is unchanged after reaching the third chapter, so the whole-book purchase
        // covered the later paid chapters.
        assertEquals(500 - paid, balance());
    }

    @Test
    public void readerAdsComeEveryFifteenPagesUntilTheBookIsBoughtAdFree() throws Exception {
        AppRunner.login(server, USER);
        Reader r = Reader.read(101, 10101);
        Reader.settle();
        // The fragment's hasAd flag must be set for this logged-in user on book 101 before any
        // turn.
        assertTrue(r.fragment().hasAd);
        // The ad layout is looked up on the activity, not on the page, so its visibility is
        // checked directly.
        View ad = r.activity.findViewById(R.id.adview_layout);
        // The ad comes in on the turn after the fifteenth page shown.
        assertEquals(15, turnUntilAd(r, ad));

        // A tap on the ad opens its page.
        r.tap(0.5f);
        // The ad page is opened with startActivity, which the shadow activity records.
        Intent web = shadowOf(r.activity).getNextStartedActivity();
        assertEquals(ADWebActivity.class.getName(), web.getComponent().getClassName());
        // Only the path and the ad id are checked, so the host the stub server runs on does not
        // matter.
        assertTrue(web.getStringExtra("loadUrl").contains("/advertisement/url?id=3"));

        // Remove ads without the money: the price and the balance, and the way to recharge.
        server.store().setBalance(USER, 20);
        ad.findViewById(R.id.tv_adbutton).performClick();
        Reader.popup().getContentView().findViewById(R.id.read_adware_review).performClick();
        Reader.settle();
        View info = Reader.popup().getContentView();
        // The info popup shows the price 50 and the balance 20 as bare numbers.
        assertEquals("50", Reader.text(info, R.id.book_buy_view));
        assertEquals("20", Reader.text(info, R.id.book_info_view));
        info.findViewById(R.id.gotomoney).performClick();
        assertEquals(MoneyActivity.class.getName(), shadowOf(r.activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(20, balance());

        server.store().setBalance(USER, 500);
        ad.findViewById(R.id.tv_adbutton).performClick();
        Reader.popup().getContentView().findViewById(R.id.read_adware_review).performClick();
        Reader.settle();
        assertEquals("去广告成功～", ShadowToast.getTextOfLatestToast());
        // 500 minus the price of 50 leaves 450.
        assertEquals(450, balance());

        // Swiped away, the ad goes; no ad comes again, not even within this chapter.
        r.swipe(-200, true);
        Wait.forMain(() -> ad.getVisibility() != View.VISIBLE, 5000);
        assertEquals("1/", r.number().substring(0, 2));
        // -1 means 20 turns passed with no ad.
        assertEquals(-1, turnUntilAd(r, ad));
    }

    /**
     * Turns between the first two pages of the chapter, next then back, until the ad shows: the
     * taps it took, or -1 after 20.
     */
    private static int turnUntilAd(Reader r, View ad) {
        // Odd taps go forward at 0.9 of the width and even taps go back at 0.1, so the reader
        // moves between pages 1 and 2. For example, tap 1 expects "2/" and tap 2 expects "1/".
        for (int taps = 1; taps <= 20; taps++) {
            r.tap(taps % 2 == 1 ? 0.9f : 0.1f);
            // Returns as soon as the ad shows, before checking that turn's page number.
            if (ad.getVisibility() == View.VISIBLE) return taps;
            assertEquals((taps % 2 == 1 ? "2/" : "1/"), r.number().substring(0, 2));
        }
        // No ad appeared within 20 taps.
        return -1;
    }
}
