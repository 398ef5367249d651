/*
 * Exercises book comments through the stub server. The tests cover the comments tab of the detail
 * screen, the full comment screen that pages in tens behind a load-more footer, sending from that
 * screen, and the express-comment screen with its blank, offline and expired-session paths.
 * Comments are seeded by posting to the reply endpoint with a reader session before logging in.
 * commentsTab opens a detail and switches its bar to the comments tab. Results are checked through
 * adapter counts, toast text and started intents.
 */
package com.zaltetec.reader.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.bookdetail.ExpressCommentActivity;
import com.zaltetec.reader.business.read.BookCommentActivity;
import com.zaltetec.reader.widget.view.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A book's comments: the detail tab, the full comment screen with paging, posting a comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest extends ServerCase {

    /**
     * Child 1 of the detail bar is clicked once the detail has loaded.
     */
    private static Activity commentsTab(int bookId) {
        Activity detail = AppRunner.start(intent(BookDetailActivity.class, "bookId", bookId));
        waitFor(detail, "开始阅读");
        ((ViewGroup) detail.findViewById(R.id.book_detail_bar)).getChildAt(1).performClick();
        return detail;
    }

    @Test
    public void commentScreenPagesTenAtATimeToTheEnd() throws Exception {
        String sd = session(READER);
        // Twelve comments posted oldest first, so the newest heads the list and the first one ends
        // it.
        for (int i = 1; i <= 12; i++) post("/1/reply/2/104/add", "sd", sd, "content", "评论" + i);
        login(READER);
        Activity detail = commentsTab(104);
        waitFor(detail, "评论12");
        detail.findViewById(R.id.check_more).performClick();
        Intent more = started(detail);
        assertEquals(104, more.getIntExtra("bookId", 0));
        assertEquals("论语选读", more.getStringExtra("name"));

        FragmentActivity screen = (FragmentActivity) AppRunner.start(more);
        LoadMoreListView list = screen.getSupportFragmentManager().findFragmentByTag("bookcomment").getView()
                .findViewById(R.id.list_view);
        // The count is the comments plus one footer item: 10 + 1 after the first page.
        Wait.forMain(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + 1, 10000);
        assertTrue(AppRunner.visibleTexts(screen).contains("论语选读"));
        AppRunner.scrollToEnd(list);
        // The second page adds the last two, 12 + 1, with the first posted comment at index 11.
        Wait.forMain(() -> list.getAdapter().getCount() == 12 + 1, 10000);
        assertEquals("评论1", ((com.zaltetec.reader.bean.CommentItemBean) list.getAdapter().getItem(11)).getReplyContent());

        // The short page ended the list: scrolling again asks for nothing more.
        AppRunner.scrollToEnd(list);
        // The footer text now marks the end of the list.
        assertEquals("已无更多...", ((TextView) list.findViewById(R.id.foot_text)).getText().toString());

        // Sending from this screen: blank text is not sent; a comment goes to the top of the list.
        EditText input = screen.findViewById(R.id.et_comment_input);
        // Whitespace-only input is rejected with a toast and is not sent.
        input.setText("   ");
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The comment is trimmed before sending, the input is cleared, the comment goes in at
        // index 0, and the server's first page contains it.
        input.setText(" 温故而知新 ");
        screen.findViewById(R.id.tv_send).performClick();
        Wait.forMain(() -> list.getAdapter().getCount() == 13 + 1, 10000);
        assertEquals("", input.getText().toString());
        assertEquals("温故而知新", ((com.zaltetec.reader.bean.CommentItemBean) list.getAdapter().getItem(0)).getReplyContent());
        assertTrue(post("/1/reply/2/104/list", "page", "1").contains("温故而知新"));
    }

    @Test
    public void postedCommentAppears() throws Exception {
        login(READER);
        Activity detail = commentsTab(103);
        waitFor(detail, "子非鱼，安知鱼之乐？");
        // The popup's submit button starts the express screen for a result, with key 2 and the
        // book id.
        popup().findViewById(R.id.book_comment_submit).performClick();
        Intent write = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(2, write.getIntExtra("key", 0));
        assertEquals(103, write.getIntExtra("bookId", 0));

        Activity express = AppRunner.start(write);
        ((EditText) express.findViewById(R.id.express_content)).setText("  鹏之徙于南冥也  ");
        express.findViewById(R.id.button).performClick();
        Wait.forMain(express::isFinishing, 10000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ExpressCommentActivity.RESULT_CODE_EXPRESS_SUCCESS, shadowOf(express).getResultCode());

        // Back on the detail that asked for it, the comments tab shows it first.
        shadowOf(detail).receiveResult(write, shadowOf(express).getResultCode(), null);
        waitFor(detail, "鹏之徙于南冥也");

        // The detail opened after posting shows it first in its comments tab.
        Intent next = started(express);
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity again = commentsTab(next.getIntExtra("bookId", 0));
        waitFor(again, "鹏之徙于南冥也");
        assertEquals("鹏之徙于南冥也", ((TextView) again.findViewById(R.id.comment)).getText().toString());
    }

    @Test
    public void emptyOrOfflineCommentIsNotSent() throws Exception {
        login(READER);
        // key 2 matches what the detail's popup sends.
        Activity express = AppRunner.start(intent(ExpressCommentActivity.class, "key", 2, "bookId", 103, "bookName", "庄子选"));
        ((EditText) express.findViewById(R.id.express_content)).setText("   ");
        express.findViewById(R.id.button).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        ((EditText) express.findViewById(R.id.express_content)).setText("有用之用");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the send toasts the no-network hint, starts no screen, and the
        // server list lacks the text.
        shadowOf(cm).setActiveNetworkInfo(null);
        express.findViewById(R.id.button).performClick();
        assertEquals(express.getString(R.string.app_no_network_hint), ShadowToast.getTextOfLatestToast());
        assertNull(started(express));
        assertFalse(post("/1/reply/2/103/list").contains("有用之用"));
    }

    @Test
    public void commentWithAnExpiredSessionShowsTheServerRefusal() throws Exception {
        login(READER);
        // The session is expired only on the server, so the app still sends it.
        server.store().expireSession(com.zaltetec.reader.application.ReaderApplication.getInstance().getUserSd());
        Activity express = AppRunner.start(intent(ExpressCommentActivity.class, "bookId", 103, "bookName", "庄子选"));
        ((EditText) express.findViewById(R.id.express_content)).setText("有用之用");
        express.findViewById(R.id.button).performClick();
        // The server's refusal surfaces as this toast, and the screen stays open.
        Wait.forMain(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(express.isFinishing());
    }
}
