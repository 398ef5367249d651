/*
 * Tests the review list screen (newest and best tabs, paging, writing a review) and a single
 * review with its replies. page taps a tab and finds that tab's fragment by the tag
 * FragmentPagerAdapter gives pager fragments, then returns its list. Extra reviews and replies are
 * posted straight to the server as POOR through session and post, and results are checked both on
 * screen and through get on the server's endpoints. In both lists the footer is counted as the
 * last adapter item, hence the "+ 1" in the counts.
 */
package com.zaltetec.reader.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.login.UserLoginActivity;
import com.zaltetec.reader.business.review.EditReviewActivity;
import com.zaltetec.reader.business.review.ReviewDetailActivity;
import com.zaltetec.reader.business.review.ReviewListActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Book reviews (ReviewListActivity {bookId, bookName}) and one review with its replies. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest extends ServerCase {

    /** The list of tab page {@code index}, after a tap on that tab. */
    private static ListView page(Activity screen, int index) {
        ((ViewGroup) screen.findViewById(R.id.tiaps_detail_content)).getChildAt(index).performClick();
        // The support fragment manager holds the pager's fragments.
        FragmentManager fm = ((FragmentActivity) screen).getSupportFragmentManager();
        // The tag has the form "android:switcher:<pager id>:<index>".
        String tag = "android:switcher:" + R.id.tab_content_view_page + ":" + index;
        // The fragment is created after the tab switch and its view later still, so both must
        // exist before the list is read.
        Wait.forMain(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null, 10000);
        return fm.findFragmentByTag(tag).getView().findViewById(R.id.listview_first);
    }

    private static Activity reviews() {
        // Opens the review list for book 101, passing its name for the screen to show.
        return AppRunner.start(intent(ReviewListActivity.class, "bookId", 101, "bookName", "桃花源"));
    }

    @Test
    public void newestAndBestTabsAndOpenAReview() {
        Activity screen = reviews();
        waitFor(screen, "桃花源在哪里");
        ListView newest = page(screen, 0);
        List<String> texts = AppRunner.visibleTexts(newest);
        // The pinned review comes first, with its latest replies.
        assertTrue(texts.toString(), texts.indexOf("桃花源在哪里") < texts.indexOf("归园田居读后"));
        // A reply preview is shown as the author's name, a full-width colon, then the text.
        assertTrue(texts.contains("书虫：处处志之，遂迷，不复得路。"));

        ListView best = page(screen, 1);
        // One review plus the footer: the best tab holds only 归园田居读后.
        Wait.forMain(() -> best.getAdapter() != null && best.getAdapter().getCount() == 1 + 1, 10000);
        assertTrue(AppRunner.visibleTexts(best).contains("归园田居读后"));
        assertFalse(AppRunner.visibleTexts(best).contains("桃花源在哪里"));
        // Pull to refresh shows the reviews again in place of the old rows.
        BaseNetListFragment bestFragment = (BaseNetListFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tab_content_view_page + ":1");
        // A pull to refresh is imitated by setting the spinner and calling onRefresh directly; the
        // spinner clearing marks the end of the reload.
        bestFragment.swipeRefreshLayout.setRefreshing(true);
        bestFragment.onRefresh();
        Wait.forMain(() -> !bestFragment.swipeRefreshLayout.isRefreshing(), 10000);
        // The count is still 2, so the reload replaced the rows rather than appending them.
        assertEquals(1 + 1, best.getAdapter().getCount());

        best.performItemClick(best.getChildAt(0), 0, 0);
        Intent open = started(screen);
        assertEquals(ReviewDetailActivity.class.getName(), open.getComponent().getClassName());
        // The only row on the best tab is review 2.
        assertEquals(2, open.getIntExtra("reviewId", 0));
        assertEquals("桃花源", open.getStringExtra("bookName"));
    }

    @Test
    public void reviewListPagesToTheEnd() throws Exception {
        String sd = session(POOR);
        // Ten more reviews on top of the two seeded ones make twelve in all.
        for (int i = 1; i <= 10; i++) post("/review/add/101", "sd", sd, "name", "书评" + i, "content", "内容" + i);
        Activity screen = reviews();
        waitFor(screen, "书评10");
        ListView newest = page(screen, 0);
        // The first page shows 10 of the 12, plus the footer.
        assertEquals(10 + 1, newest.getAdapter().getCount());
        // Selecting the last item scrolls to the end, which loads the next page.
        newest.setSelection(newest.getCount() - 1);
        // The remaining 2 arrive: 12 reviews plus the footer.
        Wait.forMain(() -> newest.getAdapter().getCount() == 12 + 1, 10000);
        TextView footer = (TextView) newest.getAdapter().getView(12, null, newest);
        // With nothing left to load the footer is hidden.
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void writeAReview() throws Exception {
        Activity screen = reviews();
        waitFor(screen, "桃花源在哪里");
        // Signed out, the write-review menu item leads to the login screen.
        shadowOf(screen).clickMenuItem(R.id.book_review_edit);
        assertEquals(UserLoginActivity.class.getName(), started(screen).getComponent().getClassName());

        login(READER);
        shadowOf(screen).clickMenuItem(R.id.book_review_edit);
        // Signed in, the editor is started for a result; the captured intent is reused below to
        // start it and to return its result.
        Intent write = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(101, write.getIntExtra("bookId", 0));
        Activity edit = AppRunner.start(write);
        ((EditText) edit.findViewById(R.id.review_title)).setText("不知有汉");
        edit.findViewById(R.id.review_submit).performClick();
        // A title with no content is refused with a toast before anything is sent.
        assertEquals("请输入书评内容", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.review_content)).setText("无论魏晋。");
        edit.findViewById(R.id.review_submit).performClick();
        // A successful submit finishes the editor.
        Wait.forMain(edit::isFinishing, 10000);

        // Robolectric does not return results on its own, so the editor's result code and intent
        // are handed back to the list screen here.
        shadowOf(screen).receiveResult(write, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        ListView newest = page(screen, 0);
        Wait.forMain(() -> AppRunner.visibleTexts(newest).contains("不知有汉"), 10000);
        List<String> texts = AppRunner.visibleTexts(newest);
        // The new review is the newest, shown above the seeded one.
        assertTrue(texts.indexOf("不知有汉") < texts.indexOf("桃花源在哪里"));
        // The review reached the server's newest list as well.
        assertTrue(get("/book/101/review?showType=newest").contains("不知有汉"));
    }

    private static Activity review(int reviewId) {
        Activity detail = AppRunner.start(intent(ReviewDetailActivity.class, "reviewId", reviewId, "bookName", "桃花源"));
        waitFor(detail, "桃花源在哪里");
        return detail;
    }

    @Test
    public void replyToTheReviewAndToAReply() throws Exception {
        login(READER);
        // Review 1 comes seeded with two replies, in the order checked below.
        Activity detail = review(1);
        List<String> texts = AppRunner.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("渔人出了桃花源便再也找不回去，这份得而复失写尽了人对安宁的向往。"));
        assertTrue(texts.indexOf("处处志之，遂迷，不复得路。") < texts.indexOf("南阳刘子骥也没找到。"));

        EditText box = detail.findViewById(R.id.feed_comment_edittext);
        View send = detail.findViewById(R.id.feed_comment_button);
        // A send with an empty box adds nothing, which the reply count of 4 at the end confirms.
        send.performClick();
        box.setText("先世避秦时乱");
        send.performClick();
        ListView list = detail.findViewById(R.id.reply_list);
        Wait.forMain(() -> AppRunner.visibleTexts(list).contains("先世避秦时乱"), 10000);
        assertEquals(detail.getString(R.string.literary_review_insert_succeeded), ShadowToast.getTextOfLatestToast());
        // The box is emptied after a reply is sent.
        assertEquals("", box.getText().toString());

        // A tap on a reply answers that reply.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Tapping the reply in row 1, written by 书虫, fills the box with the reply prefix naming
        // that author.
        assertEquals("回复@书虫：", box.getText().toString());
        // Appending keeps the prefix, so the sent text starts with it.
        box.append("遂与外人间隔");
        send.performClick();
        Wait.forMain(() -> AppRunner.visibleTexts(list).contains("回复@书虫：遂与外人间隔"), 10000);
        String replies = get("/review/1");
        assertTrue(replies.contains("先世避秦时乱") && replies.contains("回复@书虫：遂与外人间隔"));
        // Two seeded replies plus the two sent here give 4; the empty send added none.
        assertTrue(replies.contains("\"replyCount\":4"));
    }

    @Test
    public void replyFormNeedsALoginAndShowsTheServerRefusal() throws Exception {
        Activity guest = review(1);
        // Signed out, the reply form is hidden altogether.
        assertEquals(View.GONE, guest.findViewById(R.id.llEditForum).getVisibility());

        login(READER);
        // The session is ended on the server while the app still holds it, so the next send is
        // refused.
        server.store().expireSession(ReaderApplication.getInstance().getUserSd());
        Activity detail = review(1);
        ((EditText) detail.findViewById(R.id.feed_comment_edittext)).setText("问今是何世");
        detail.findViewById(R.id.feed_comment_button).performClick();
        // The server's refusal reaches the user as the expired-login toast.
        Wait.forMain(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The refused reply is not stored.
        assertFalse(get("/review/1").contains("问今是何世"));
    }

    @Test
    public void repliesPageByTheFooter() throws Exception {
        String sd = session(POOR);
        for (int i = 1; i <= 12; i++) post("/reply/add/2/6", "sd", sd, "content", "回复" + i);
        Activity detail = AppRunner.start(intent(ReviewDetailActivity.class, "reviewId", 2, "bookName", "桃花源"));
        waitFor(detail, "归园田居读后");
        ListView list = detail.findViewById(R.id.reply_list);
        // The footer is the last item of the adapter; it is kept to watch its text change after
        // the click.
        TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(detail.getString(R.string.literary_review_has_more), footer.getText().toString());
        // Before the click the count is 12: one leading item, the first 10 replies and the footer.
        assertEquals(1 + 10 + 1, list.getAdapter().getCount());

        footer.performClick();
        // A footer tap loads the remaining replies, two more, bringing the count to 14.
        Wait.forMain(() -> list.getAdapter().getCount() == 1 + 12 + 1, 10000);
        assertEquals(detail.getString(R.string.literary_review_no_more), footer.getText().toString());
        List<String> texts = AppRunner.visibleTexts(list);
        // visibleTexts only sees rendered rows, so 回复10 may have scrolled out of view; when it is
        // shown it must come before 回复11.
        assertTrue(texts.indexOf("回复10") < texts.indexOf("回复11") || !texts.contains("回复10"));
    }
}
