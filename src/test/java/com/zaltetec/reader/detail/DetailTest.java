/*
 * Robolectric tests that start the book detail screen against the test server set up by ServerCase
 * and check what it shows, what it starts and what it changes. Each test opens the screen through
 * openDetail, taps its views, then reads the outcome from the intent captured by started, the
 * latest toast, popups, sent broadcasts or the server's store. Tests that need a signed-in user
 * call login before openDetail. started consumes the captured intent, so when one screen starts
 * several activities they are read back in the order they were started.
 */
package com.zaltetec.reader.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.common.ADWebActivity;
import com.zaltetec.reader.business.login.UserLoginActivity;
import com.zaltetec.reader.business.money.MoneyActivity;
import com.zaltetec.reader.business.read.ReadActivity;
import com.zaltetec.reader.model.service.BookService;
import com.zaltetec.reader.model.service.BookmarkService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Book detail (BookDetailActivity {bookId}): header, tabs, ad, follow, remove ads, read. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends ServerCase {

    /**
     * Starts the detail screen for one book through the int extra "bookId" and returns it once the
     * data has loaded.
     */
    private static Activity openDetail(int bookId) {
        Activity detail = AppRunner.start(intent(BookDetailActivity.class, "bookId", bookId));
        // The read button's label appearing is the sign that the detail request finished;
        // assertions made earlier would race the load.
        waitFor(detail, "开始阅读");
        return detail;
    }

    @Test
    public void detailShowsHeaderIntroCommentsAndAd() {
        Activity detail = openDetail(101);
        List<String> texts = AppRunner.visibleTexts(detail);
        // containsAll ignores order; the message prints every visible text so a failure shows what
        // the screen held.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("桃花源", "作者：陶渊明", "已完结", "军事历史",
                "价格 ：免费", "50闲豆 去广告", "共3章", "醉翁亭", "世说新语选", "收藏")));

        // The cover, and blurred behind the header.
        ImageView cover = detail.findViewById(R.id.book_detail_thumb_header_img);
        // The cover loads asynchronously, so the test waits for a drawable instead of checking it
        // at once.
        Wait.forMain(() -> cover.getDrawable() != null, 10000);
        // The header background must be a BitmapDrawable, which is where the blurred copy of the
        // cover is shown.
        assertTrue(detail.findViewById(R.id.book_detail_base_content).getBackground() instanceof BitmapDrawable);

        // The detail ad (tag 3) shows and opens its page.
        View ad = detail.findViewById(R.id.big_ad_img);
        // Both conditions matter: the ad view can be visible before its click listener is set, and
        // a click then would start nothing.
        Wait.forMain(() -> detail.findViewById(R.id.ad_view).getVisibility() == View.VISIBLE && ad.hasOnClickListeners(), 10000);
        ad.performClick();
        // This consumes the ad's intent, so the next started call below sees only the recommended
        // book.
        Intent web = started(detail);
        assertEquals(ADWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("loadUrl").contains("/advertisement/url?id=2"));

        // A recommended book opens its own detail.
        GridView recommended = detail.findViewById(R.id.tuijian_grid);
        // The position argument picks the row; the book opened comes from the grid's data, not
        // from the id argument of 0.
        recommended.performItemClick(recommended.getChildAt(0), 0, 0);
        assertEquals(102, started(detail).getIntExtra("bookId", 0));

        // The comments tab lists the book's comments, newest first.
        ((ViewGroup) detail.findViewById(R.id.book_detail_bar)).getChildAt(1).performClick();
        // Index 1 of the bar is the comments tab; its list loads after the tap, so the test waits
        // for the newest comment.
        waitFor(detail, "五柳先生好读书，不求甚解，深得我心。");
        texts = AppRunner.visibleTexts(detail);
        // If the older comment were missing, indexOf would return -1 and this check would fail, so
        // it tests presence as well as order.
        assertTrue(texts.indexOf("五柳先生好读书，不求甚解，深得我心。") < texts.indexOf("不足为外人道也，读来心向往之。"));
        assertTrue(texts.contains("书虫"));
        // findViewById returns the first match in the tree, which is the top row, i.e. the newest
        // comment and its date.
        assertEquals("五柳先生好读书，不求甚解，深得我心。", ((TextView) detail.findViewById(R.id.comment)).getText().toString());
        assertEquals("2024-03-05", ((TextView) detail.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void followRecordsTheBookAndReloadsTheShelf() throws Exception {
        login(READER);
        Activity detail = openDetail(102);
        detail.findViewById(R.id.tv_book_option_follow).performClick();
        waitFor(detail, "已收藏");

        // Following must be recorded on the server for READER, not only shown in the label.
        assertTrue(server.store().followedBooks(READER).contains(server.store().catalog().book(102)));
        // A local copy of the book is also stored, readable through BookService without a request.
        assertEquals("醉翁亭", BookService.getBook(102).getName());
        assertEquals("作品收藏成功", ShadowToast.getTextOfLatestToast());
        // The shelf is told to reload through a broadcast with this action; get throws if none was
        // sent, which fails the test.
        Intent reload = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "xiandu_local_notify".equals(i.getAction())).findFirst().get();
        assertEquals(2, reload.getIntExtra("type", 0));

        // A second tap finds it on the shelf already.
        detail.findViewById(R.id.tv_book_option_follow).performClick();
        // Read right after the tap with no wait, so this answer is given without a server round
        // trip.
        assertEquals("该书已经加入书架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutFollowRemoveAdsAndCommentAskForLogin() {
        Activity detail = openDetail(102);
        // Each logged-out tap must toast and start the login screen; started consumes each intent,
        // so every pass sees only its own.
        int[] buttons = {R.id.tv_book_option_follow, R.id.book_remove};
        for (int id : buttons) {
            detail.findViewById(id).performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals(UserLoginActivity.class.getName(), started(detail).getComponent().getClassName());
        }
        ((ViewGroup) detail.findViewById(R.id.book_detail_bar)).getChildAt(1).performClick();
        // Opening the comments tab and submitting from its popup also ends at the login screen
        // when signed out.
        popup().findViewById(R.id.book_comment_submit).performClick();
        assertEquals(UserLoginActivity.class.getName(), started(detail).getComponent().getClassName());
        // READER's seeded follows stay at two: nothing signed out reached the server.
        assertTrue(server.store().followedBooks(READER).size() == 2);
    }

    @Test
    public void removeAdsDebitsThePrice() throws Exception {
        login(READER);
        Activity detail = openDetail(102);
        detail.findViewById(R.id.book_remove).performClick();
        View buy = popup();
        assertTrue(AppRunner.visibleTexts(buy).contains("支付50闲豆可阅读本书无广告版，感谢支持正版阅读"));
        buy.findViewById(R.id.buy_submit).performClick();
        // The remove-ads button hides once the purchase succeeds, which is the signal to check the
        // balance.
        Wait.forMain(() -> detail.findViewById(R.id.book_remove).getVisibility() != View.VISIBLE, 10000);
        // READER starts with 500 points and the no-ads price is 50, so 450 remain.
        assertEquals(500 - 50, server.store().balance(READER));
    }

    @Test
    public void removeAdsShortOfMoneyShowsPriceAndBalanceThenRecharge() throws Exception {
        login(POOR);
        Activity detail = openDetail(102);
        detail.findViewById(R.id.book_remove).performClick();
        popup().findViewById(R.id.buy_submit).performClick();
        // The buy popup stays the latest until the error popup replaces it, so the wait needs the
        // error's button in the newest popup.
        Wait.forMain(() -> latestPopup().getContentView().findViewById(R.id.book_buy_error_submit) != null
                && latestPopup().isShowing(), 10000);
        View error = latestPopup().getContentView();
        List<String> texts = AppRunner.visibleTexts(error);
        // The error popup lists the 5-point balance and the 50-point price.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("余额不足，请先充值", "5", "50")));
        assertEquals(5, server.store().balance(POOR));
        // A refused purchase leaves the remove-ads button in place.
        assertTrue(detail.findViewById(R.id.book_remove).getVisibility() == View.VISIBLE);

        error.findViewById(R.id.book_buy_error_submit).performClick();
        assertEquals(MoneyActivity.class.getName(), started(detail).getComponent().getClassName());
    }

    @Test
    public void readOpensTheReaderAtTheSavedChapter() {
        // A saved bookmark (book 101, chapter 10102, position 35) must be where the reader opens.
        BookmarkService.updateBookmark(101, 10102, 35);
        Activity detail = openDetail(101);
        detail.findViewById(R.id.tv_book_option_read).performClick();
        // Reading first fetches the chapter list, so the start is asynchronous; peek waits without
        // consuming the intent that started then reads.
        Wait.forMain(() -> shadowOf(detail).peekNextStartedActivity() != null, 10000);
        Intent read = started(detail);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(101, read.getIntExtra("bookId", 0));
        assertEquals(10102, read.getIntExtra("chapterId", 0));
        assertEquals(35, read.getIntExtra("position", 0));
        assertEquals("桃花源", read.getStringExtra("bookName"));
        // The chapter list was saved for the reader.
        assertNotNull(com.zaltetec.reader.model.service.BookContentService.getBookContent(101));
    }

    @Test
    public void readWithoutServerFailsWithAToast() {
        Activity detail = openDetail(101);
        // Stopped after the detail loaded, so only the request made by the read tap fails.
        server.stop();
        detail.findViewById(R.id.tv_book_option_read).performClick();
        Wait.forMain(() -> "加载失败，请检查网络...".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // No reader screen is started when that request fails.
        assertFalse(shadowOf(detail).peekNextStartedActivity() != null);
    }
}
