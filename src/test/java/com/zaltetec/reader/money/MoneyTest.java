/*
 * Runs the recharge and records screens against the stub server's accounts, with user 1001 logged
 * in and the reader.pay property set to the server root. Pay answers come from PayTask.cashier and
 * PayPlugin.cashier. With neither set, a payment ends unpaid. A test that sets one pays the order
 * on the server itself and returns a success answer, and tearDown clears both after each test. The
 * records tests seed orders or spending, open the list screen, wait for twenty rows, and use pull
 * to fetch the next page or reload.
 */
package com.zaltetec.reader.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.switfpass.pay.activity.PayPlugin;
import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.ServerTest;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.business.money.BuyRecordsActivity;
import com.zaltetec.reader.business.money.MoneyActivity;
import com.zaltetec.reader.business.money.RechargeActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.Store;

/** Recharge (unpaid through the pay stand-ins; paid when a test pays), recharge and purchase records. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends ServerTest {
    /**
     * The stub server's account book, read directly after each screen action to see what orders
     * the app made and whether they were paid.
     */
    private Accounts accounts;

    @Before
    public void setUp() throws Exception {
        accounts = server.store().accounts;
        // Set before login and before any screen opens, so it is in place for every pay the tests
        // make.
        System.setProperty("reader.pay", server.root());
        AppRunner.login(server, 1001);
    }

    @After
    public void tearDown() throws Exception {
        PayTask.cashier = null;
        PayPlugin.cashier = null;
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Idling after the click runs whatever the click handler posted to the main looper.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Toasts that follow a server reply come later, so this polls the latest toast text for up to
     * ten seconds.
     */
    private static void waitForToast(String text) {
        Wait.forMain(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void rechargeByAlipayIsRefusedWithoutAnAmountAndEndsUnpaid() {
        Activity money = AppRunner.start(intent(MoneyActivity.class));
        // Paying with no amount picked is refused by toast before any order reaches the server.
        click(money.findViewById(R.id.button_pay));
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        assertTrue(accounts.orders(1001).isEmpty());

        // After this pick the pay makes one unpaid order of 10 on the server; with no cashier set
        // the answer is unpaid and the balance stays at 500.
        click(money.findViewById(R.id.channel_alipay_rb));
        click(money.findViewById(R.id.button_pay));
        waitForToast("未支付");
        List<Accounts.Order> orders = accounts.orders(1001);
        assertEquals(1, orders.size());
        assertEquals(10, orders.get(0).amount);
        assertEquals("支付宝", orders.get(0).channel);
        assertFalse(orders.get(0).paid);
        assertEquals(500, server.store().balance(1001));
    }

    @Test
    public void rechargeByAlipayPaidCreditsTheBalance() {
        // The test stands where the Alipay client and its notice to the server would be.
        PayTask.cashier = info -> {
            // Takes the order number after out_trade_no= in the order info, pays that order on the
            // server, and answers with resultStatus 9000, which the app shows as paid.
            accounts.pay(accounts.order(Integer.parseInt(info.replaceAll(".*out_trade_no=(\\d+).*", "$1"))));
            return "resultStatus={9000};memo={};result={}";
        };
        Activity money = AppRunner.start(intent(MoneyActivity.class));
        click(money.findViewById(R.id.channel_pro1_rb));
        click(money.findViewById(R.id.button_pay));
        waitForToast("支付成功");
        assertTrue(accounts.orders(1001).get(0).paid);
        // channel_pro1_rb is a 50 order, so the balance grows from 500 by 50 * POINTS_PER_YUAN.
        assertEquals(500 + 50 * Accounts.POINTS_PER_YUAN, server.store().balance(1001));
    }

    /** Pays with the second pay type and hands the pay page's answer back, as Android does. */
    private Activity payByWeChat(int amountId) {
        Activity money = AppRunner.start(intent(MoneyActivity.class));
        RadioGroup types = money.findViewById(R.id.rd_pay_types);
        click(types.getChildAt(1));
        click(money.findViewById(amountId));
        click(money.findViewById(R.id.button_pay));
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The one-slot array lets the lambda keep the intent it polled, which the lines below
        // need.
        Wait.forMain(() -> (started[0] = shadowOf(money).getNextStartedActivityForResult()) != null, 10000);
        Activity page = AppRunner.start(started[0].intent);
        assertTrue(page.isFinishing());
        shadowOf(money).receiveResult(started[0].intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return money;
    }

    @Test
    public void rechargeByWeChatEndsUnpaidOrPaidWhenTheChannelPays() {
        payByWeChat(R.id.channel_weixin_rb);
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertEquals("微信", accounts.orders(1001).get(0).channel);
        assertFalse(accounts.orders(1001).get(0).paid);
        assertEquals(500, server.store().balance(1001));

        // This cashier pays the order that owns the token and answers success.
        PayPlugin.cashier = token -> {
            accounts.pay(accounts.orderByToken(token));
            return "success";
        };
        payByWeChat(R.id.channel_pro2_rb);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // channel_pro2_rb is 100, so 500 + 100 * POINTS_PER_YUAN; the earlier unpaid order added
        // nothing.
        assertEquals(500 + 100 * Accounts.POINTS_PER_YUAN, server.store().balance(1001));
    }

    @Test
    public void rechargeWithoutNetworkIsRefused() {
        Activity money = AppRunner.start(intent(MoneyActivity.class));
        ConnectivityManager cm = (ConnectivityManager) money.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the pay button toasts the network prompt and no order is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(money.findViewById(R.id.channel_alipay_rb));
        click(money.findViewById(R.id.button_pay));
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertTrue(accounts.orders(1001).isEmpty());
    }

    /** A pull on the list: down from its top reloads, up from its end asks for the next page. */
    private static void pull(PullToRefreshListView list, boolean up) {
        // First scrolls 20 list heights toward the end for an up pull, or the top for a down pull,
        // so the gesture starts at that edge. Then it sends DOWN at 90% or 10% of the height, 40
        // MOVEs 20 ms apart covering 80% of the height, and UP at 820 ms.
        ListView rows = list.getRefreshableView();
        for (int i = 0; i < 20; i++) rows.scrollListBy(up ? rows.getHeight() : -rows.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float from = up ? list.getHeight() * 0.9f : list.getHeight() * 0.1f;
        float by = (up ? -1 : 1) * list.getHeight() * 0.8f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 40; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from + by * i / 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 820, MotionEvent.ACTION_UP, x, from + by, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts data rows only, leaving out header and footer views; 0 before any adapter is set.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void rechargeRecordsPageOnAndReload() {
        // Twenty-five orders of 1 to 25, all paid except the third.
        for (int i = 1; i <= 25; i++) {
            Accounts.Order o = accounts.newOrder(1001, "支付宝", i);
            if (i != 3) accounts.pay(o);
        }
        FragmentActivity records = (FragmentActivity) AppRunner.start(intent(RechargeActivity.class));
        PullToRefreshListView pull = records.findViewById(R.id.booklist_pulllistview);
        ListView list = pull.getRefreshableView();
        // The first page holds 20 rows; the text for 2500 appears, and the one for 300, the unpaid
        // third order, does not.
        Wait.forMain(() -> rows(list) == 20, 10000);
        assertTrue(AppRunner.visibleTexts(records).contains("充值了2500闲豆"));
        assertFalse(AppRunner.visibleTexts(records).contains("充值了300闲豆"));

        pull(pull, true);
        // The next page adds the four oldest paid orders, 24 rows; the row at getCount() - 2 shows
        // the 1 order as 100.
        Wait.forMain(() -> rows(list) == 24, 10000);
        assertTrue(AppRunner.visibleTexts(list.getAdapter().getView(list.getCount() - 2, null, list)).contains("充值了100闲豆"));
        // Another pull up finds nothing more: refreshing stops and the count stays 24.
        pull(pull, true);
        Wait.forMain(() -> !pull.isRefreshing(), 10000);
        assertEquals(24, rows(list));

        // Pulling down reloads only the first page, back to 20 rows.
        pull(pull, false);
        Wait.forMain(() -> rows(list) == 20, 10000);
    }

    @Test
    public void purchaseRecordsShowTheUsersSpending() {
        Store store = server.store();
        // Twenty-one chapter buys of 11 to 31, then a book, an ad and a monthly spend: 24 entries
        // for user 1001; user 1002's entry must not show.
        for (int i = 1; i <= 21; i++) store.addSpending(1001, Store.SPEND_CHAPTER, 101, 10 + i, "第" + i + "章");
        store.addSpending(1001, Store.SPEND_BOOK, 104, 300, "");
        store.addSpending(1001, Store.SPEND_AD, 104, 50, "");
        store.addSpending(1001, Store.SPEND_MONTHLY, 0, 1500, "包月");
        store.addSpending(1002, Store.SPEND_CHAPTER, 101, 99, "第9章");
        Activity records = AppRunner.start(intent(BuyRecordsActivity.class));
        PullToRefreshListView pull = records.findViewById(R.id.booslistview);
        ListView list = pull.getRefreshableView();
        Wait.forMain(() -> rows(list) == 20, 10000);
        List<String> texts = AppRunner.visibleTexts(records);
        assertTrue(texts.contains("-1500"));
        assertTrue(texts.contains("会员"));
        assertTrue(texts.contains("广告"));
        assertTrue(texts.contains("作品"));
        // The -99 text belongs to user 1002 and must be absent.
        assertFalse(texts.contains("-99"));

        pull(pull, true);
        Wait.forMain(() -> rows(list) == 24, 10000);
        // Page two ends with the oldest chapter buy, 10 + 1 = 11.
        assertTrue(AppRunner.visibleTexts(list.getAdapter().getView(list.getCount() - 2, null, list)).contains("-11"));
    }
}
