/*
 * Exercises the share pane against the stub server with user 1001 logged in, and the WeChat checks
 * on the pay and login screens. The share tests click a platform in the pane and wait for the
 * result toast. They then read ShareAction.last for what was sent and the server's physicalPower
 * for whether the share was reported. ShareAction.clientsInstalled decides whether a platform
 * completes the share, and tearDown sets it back to false after each test.
 */
package com.zaltetec.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.ServerTest;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.login.UserLoginActivity;
import com.zaltetec.reader.business.money.MoneyActivity;
import com.zaltetec.reader.business.share.SharePaneDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Sharing a book or chapter, and the WeChat helper as the pay and login screens use it. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppRunner.bindServices();
    }

    @After
    public void tearDown() throws Exception {
        ShareAction.clientsInstalled = false;
    }

    @Test
    public void aBookSharedFromItsDetailPageIsReportedWhenThePlatformSaysDone() throws Exception {
        AppRunner.login(server, 1001);
        FragmentActivity detail = (FragmentActivity) AppRunner.start(new Intent(app, BookDetailActivity.class).putExtra("bookId", 101));
        detail.findViewById(R.id.iv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View pane = ((SharePaneDialog) detail.getSupportFragmentManager().findFragmentByTag("share")).getView();
        // Opened from the book detail page the pane has no book or chapter choice, so its radio
        // group is GONE.
        assertEquals(View.GONE, pane.findViewById(R.id.share_radio_group).getVisibility());

        // No WeChat here: the platform reports the share failed, and nothing is reported back.
        int power = server.store().user(1001).physicalPower;
        pane.findViewById(R.id.share_wx).performClick();
        Wait.forMain(() -> ShadowToast.showedToast("分享失败"), 10000);
        // ShareAction.last renders as platform, title and text joined by '|'; it is also the
        // assert message, so a mismatch prints what was sent.
        assertTrue(ShareAction.last.toString(), ShareAction.last.toString().startsWith("WEIXIN|《桃花源》陶渊明|陶渊明散文与诗选"));
        assertEquals(power, server.store().user(1001).physicalPower);

        // A platform that completes the share: the app reports it and the server gives its reward.
        ShareAction.clientsInstalled = true;
        pane.findViewById(R.id.share_qzone).performClick();
        Wait.forMain(() -> server.store().user(1001).physicalPower == power + 2, 10000);
        assertTrue(ShadowToast.showedToast("分享成功"));
        // The shared link carries the book id and from=qq.
        assertTrue(ShareAction.last.toString().endsWith("/share/book/101?from=qq"));
    }

    @Test
    public void aChapterShareTakesTheChaptersText() throws Exception {
        AppRunner.login(server, 1001);
        FragmentActivity host = (FragmentActivity) AppRunner.start(new Intent(app, BookDetailActivity.class).putExtra("bookId", 101));
        // As the reader opens it: book and current chapter.
        SharePaneDialog dialog = new SharePaneDialog();
        dialog.setBookId(101);
        dialog.setChapterId(10102);
        dialog.show(host.getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();
        View pane = dialog.getView();
        assertEquals(View.VISIBLE, pane.findViewById(R.id.share_radio_group).getVisibility());
        ((android.widget.RadioButton) pane.findViewById(R.id.share_chapter_checkbox)).setChecked(true);
        pane.findViewById(R.id.share_wb).performClick();
        Wait.forMain(() -> ShadowToast.showedToast("分享失败"), 10000);
        // The expected title uses the name at index 1 of the server's chapter list for book 101.
        String chapter = server.store().catalog().book(101).chapters.get(1).name;
        assertTrue(ShareAction.last.toString(), ShareAction.last.toString().startsWith("SINA|《桃花源》" + chapter + "|"));

        // A chapter the server doesn't have.
        dialog.setChapterId(99999);
        pane.findViewById(R.id.share_wb).performClick();
        Wait.forMain(() -> ShadowToast.showedToast("服务端异常，请稍后重试"), 10000);
    }

    @Test
    public void payAndLoginScreensFindNoWeChat() throws Exception {
        AppRunner.login(server, 1001);
        Activity money = AppRunner.start(new Intent(app, MoneyActivity.class));
        // The pay screen's WeChat option toasts the unsupported prompt here, and the login
        // screen's WeChat button toasts the not-installed message.
        money.findViewById(R.id.dot_weixin_version).performClick();
        assertEquals(money.getString(R.string.wxunsupport_prompt_content), ShadowToast.getTextOfLatestToast());

        Activity login = AppRunner.start(new Intent(app, UserLoginActivity.class));
        login.findViewById(R.id.login_wechat).performClick();
        assertEquals(login.getString(R.string.msg_not_install_wecaht), ShadowToast.getTextOfLatestToast());
    }
}
