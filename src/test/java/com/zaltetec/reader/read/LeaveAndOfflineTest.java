/*
 * Drives the reader activity against the stub server to check what happens when a reader leaves a
 * book: whether a follow dialog appears, and what following or declining does to the server's
 * follow list and the local book table. It also checks that chapters downloaded while online still
 * open after the network is gone. Each test logs in through AppRunner where it needs a user and
 * opens the reader through the Reader helper. Before asserting, it uses Reader.settle or
 * Wait.forMain so queued requests and main-thread messages have finished. The download test hands
 * the download manager a main-looper Handler and records every progress message in order.
 */
package com.zaltetec.reader.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.ServerTest;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.application.DownloadAllChapterManager;
import com.zaltetec.reader.application.PreDownloadManager;
import com.zaltetec.reader.model.service.BookService;
import com.zaltetec.reader.model.service.ChapterService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Catalog;

/** Leaving the reader (follow the book), downloads of free chapters, and reading them offline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaveAndOfflineTest extends ServerTest {
    /**
     * Stub-server user id that AppRunner.login signs in; the same id reads that user's follows
     * from the server store.
     */
    private static final int USER = 1001;

    /**
     * Opens a chapter, lets pending requests finish, taps the middle of the page to bring up the
     * top bar, then presses its back button. The caller checks what the press left behind: a
     * dialog, or an activity that is finishing.
     */
    private static Reader readThenBack(int bookId, int chapterId) {
        Reader r = Reader.read(bookId, chapterId);
        // Waits for the requests started by opening the chapter to be answered before the tap, so
        // the tap meets a loaded page.
        Reader.settle();
        r.tap(0.5f);
        r.view().getPopActionBarView().findViewById(R.id.read_back_button).performClick();
        return r;
    }

    @Test
    public void leavingABookOffTheShelfOffersToFollowItAndFollowingDownloadsItsFreeChapters() throws Exception {
        AppRunner.login(server, USER);
        Reader r = readThenBack(105, 10501);
        // Book 105 is not on this user's shelf, so back raises the follow dialog instead of
        // finishing the activity.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(r.activity.isFinishing());
        dialog.findViewById(R.id.dialog_follow).performClick();
        // Following is a server request; settle waits for its answer before the follow list, the
        // local book and the finishing state are checked.
        Reader.settle();
        assertTrue(server.store().user(USER).follows.containsKey(105));
        assertNotNull(BookService.getBook(105));
        assertTrue(r.activity.isFinishing());
        // Only the newest broadcast is checked, so any broadcast sent earlier in the test does not
        // affect the result.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("xiandu_local_notify", sent.get(sent.size() - 1).getAction());
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra("type", 0));

        // A book new to the shelf downloads in the background: its free chapters, not the paid one.
        Wait.forMain(() -> ChapterService.hasChapter(105, 10502), 15000);
        // 10503 is the paid chapter; it must still be absent after the free chapter 10502 has
        // arrived.
        assertFalse(ChapterService.hasChapter(105, 10503));

        // Back from a book on the shelf: no question.
        Reader shelved = readThenBack(105, 10502);
        assertTrue(shelved.activity.isFinishing());
    }

    @Test
    public void notFollowingLeavesTheShelfAsItWasAndAGuestIsAskedToLogIn() throws Exception {
        // No login has happened yet, so this reader runs as a guest.
        Reader guest = readThenBack(103, 10301);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_follow).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(guest.activity.isFinishing());

        // The back key leaves the answer to the dialog, as the top bar's back button does.
        AppRunner.login(server, USER);
        Reader r = Reader.read(103, 10301);
        Reader.settle();
        // A full down and up pair is sent, as a real key press would produce; the activity still
        // running shows that back raised the dialog rather than finishing.
        r.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        r.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(r.activity.isFinishing());
        // Cancel on the follow dialog finishes the reader, and neither the server's follows nor
        // the local book table gain book 103.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_shelf_editor_cancel).performClick();
        assertTrue(r.activity.isFinishing());
        assertFalse(server.store().user(USER).follows.containsKey(103));
        assertNull(BookService.getBook(103));
    }

    @Test
    public void freeChaptersDownloadedFromTheChapterListReadOffline() throws Exception {
        // Reading from the book's page keeps its catalogue; the chapter list then downloads the book.
        boolean[] kept = new boolean[1];
        // Only onSuccess sets the flag; a failure or cancel leaves it false, and the wait below
        // then times out.
        new PreDownloadManager(new PreDownloadManager.PreDownloadCallback() {
            @Override
            public void onSuccess(int bookId, int chapterId, int position) {
                kept[0] = true;
            }

            @Override
            public void onFailed(int bookId, int chapterId, int position) {
            }

            @Override
            public void onCancel() {
            }
        }).start(105);
        Wait.forMain(() -> kept[0], 10000);

        List<String> progress = new ArrayList<>();
        DownloadAllChapterManager downloads = DownloadAllChapterManager.getDownloadAllManager();
        // Each message's text is recorded, with "!" appended when its data carries finished=true.
        // The list therefore shows both the order and which message ended the run.
        downloads.setHandler(new Handler(Looper.getMainLooper(), msg -> {
            progress.add(msg.obj + (msg.getData().getBoolean("finished") ? "!" : ""));
            return true;
        }));
        downloads.downloadBook(105);
        // The book counts as downloading straight after downloadBook returns, before any chapter
        // has been fetched.
        assertTrue(downloads.contains(105));
        Wait.forMain(() -> progress.contains("下载完成!"), 15000);
        // Two free chapters give "1/2" then "2/2"; the paid chapter is not counted, and the
        // finishing message comes last.
        assertEquals(Arrays.asList("1/2", "2/2", "下载完成!"), progress);
        assertTrue(ChapterService.hasChapter(105, 10501));
        assertTrue(ChapterService.hasChapter(105, 10502));
        assertFalse(ChapterService.hasChapter(105, 10503));

        // Offline: the downloaded chapters open from the phone; the paid one is not there.
        server.stop();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Besides stopping the server, the active network is cleared, so the device reports no
        // connection at all.
        shadowOf(network).setActiveNetworkInfo(null);
        Catalog.Chapter second = Reader.chapter(server, 10502);
        Reader r = Reader.read(105, 10502);
        // Only the title and the first 10 characters of the content are compared, enough to show
        // the stored chapter was drawn.
        assertTrue(r.text().startsWith(second.name + second.content.substring(0, 10)));
        while (r.number().length() > 0) r.tap(0.9f);
        assertEquals(r.activity.getString(R.string.read_err_download), Reader.text(r.errorView(), R.id.error_state_info));
        assertEquals("", r.text());

        // Without the book's detail there is nothing to follow: back leaves.
        r.tap(0.5f);
        r.view().getPopActionBarView().findViewById(R.id.read_back_button).performClick();
        assertTrue(r.activity.isFinishing());
    }
}
