/*
 * Drives the home screen's shelf tab under Robolectric against a stub server whose clock is fixed
 * on a Wednesday morning. Tests cover what the shelf shows, how its background check merges server
 * follows into the local book table, refresh, opening and removing books, seeding an empty shelf,
 * and daily and make-up signing. Each test seeds local rows through BookDao or server state
 * through the Store, opens the shelf with openShelf, then waits on the main thread with
 * Wait.forMain until the views match. Helpers find book rows by their name text, find the action
 * sheet's list by walking its view tree, and look up sign dialogs by tag in the shelf's child
 * fragment manager. setUp must run before any screen starts.
 */
package com.zaltetec.reader.business.home.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.ActionSheetDialog;
import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.ServerTest;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.home.HomeActivity;
import com.zaltetec.reader.business.read.ReadActivity;
import com.zaltetec.reader.business.money.MoneyActivity;
import com.zaltetec.reader.dic.EnumLocalTType;
import com.zaltetec.reader.model.dao.BookDao;
import com.zaltetec.reader.model.domain.Book;
import com.zaltetec.reader.model.domain.ServerMsg;
import com.zaltetec.reader.model.service.BookService;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.model.service.ServerMsgService;
import com.zaltetec.reader.service.ShelfCheckService;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * The shelf tab (ShelfFragmentGrid) and its background check (ShelfCheckService): followed books,
 * refresh, open, remove, seeding an empty shelf, daily and make-up sign.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest extends ServerTest {
    /** A Wednesday: Sunday to Tuesday of this week may be missed. */
    private static final LocalDate WEDNESDAY = LocalDate.parse("2024-05-15");
    /**
     * Stub server state for the current test, taken from server in setUp; it is null until setUp
     * runs.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = server.store();
        // Fixes the store's clock at 9:00 on the Wednesday in the system zone, so sign days and
        // the missed days of this week are reckoned from a known weekday.
        store.setClock(Clock.fixed(WEDNESDAY.atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant(),
                ZoneId.systemDefault()));
        // Saves the guide-page config value before services bind and the home screen opens.
        ConfigService.saveValue("app_guide_page_showed_time", 1L);
        // Binds the app's services in setUp, before any test opens a screen.
        AppRunner.bindServices();
    }

    // ---- jobs

    @Test
    public void listsTheBooksOfTheLocalShelfWithRecentRowAndBadges() {
        // Two local books, and only 104 gets a notify entry, so only its row should show the badge
        // label.
        BookDao.addBook(book(101, "桃花源", 10101));
        BookDao.addBook(book(104, "论语选读", 10401));
        BookDao.addBookNotify(104);
        ShelfFragmentGrid shelf = openShelf();
        // rowNames counts only children that hold a tv_book_name view, so the recent-read row at
        // child 0 does not have to be subtracted.
        Wait.forMain(() -> rowNames(shelf).size() == 2, 10000);

        assertEquals(View.GONE, row(shelf, "桃花源").findViewById(R.id.main_gv_item_label).getVisibility());
        assertEquals(View.VISIBLE, row(shelf, "论语选读").findViewById(R.id.main_gv_item_label).getVisibility());
        // With two books, the recent row shows its second slot and leaves the third gone.
        View recent = ShelfFragmentGrid.getRecyclerView(shelf).getChildAt(0);
        assertEquals(View.VISIBLE, recent.findViewById(R.id.last_read_book_2).getVisibility());
        assertEquals(View.GONE, recent.findViewById(R.id.last_read_book_3).getVisibility());

        // Another screen adds a book to the local shelf and tells the shelf to reload.
        BookDao.addBook(book(103, "庄子选", 10301));
        // RELOAD_SHELF_FROM_DB, with book id 0, makes the shelf re-read the local table, so the
        // new row appears without reopening the screen.
        localNotify(EnumLocalTType.RELOAD_SHELF_FROM_DB, 0);
        Wait.forMain(() -> rowNames(shelf).size() == 3, 10000);
        assertTrue(rowNames(shelf).contains("庄子选"));
    }

    @Test
    public void theBackgroundCheckAddsNewBooksAndMarksUpdatedOnes() throws Exception {
        // Logging in lets the background check run; the local 101 still has the older last chapter
        // 10101.
        AppRunner.login(server, 1001); // follows 101 and 104 on the server
        Book old = book(101, "桃花源", 10101);
        old.setLastReadTime(1000L);
        BookDao.addBook(old);
        ShelfFragmentGrid shelf = openShelf();

        // Once 104 appears the check has run once, and by then 101 must have been updated in
        // place.
        Wait.forMain(() -> rowNames(shelf).contains("论语选读"), 10000);
        assertNotNull(BookService.getBook(104));
        // A newly added book gets no badge, while the known one gets 1, takes the server's last
        // chapter 10103, and keeps its local read time of 1000.
        assertEquals(0, BookService.getBook(104).getNotifyNum());
        Book updated = BookService.getBook(101);
        assertEquals(1, updated.getNotifyNum());
        assertEquals(10103, updated.getLastChapterId());
        assertEquals(1000L, updated.getLastReadTime());
        assertEquals(View.VISIBLE, row(shelf, "桃花源").findViewById(R.id.main_gv_item_label).getVisibility());
    }

    @Test
    public void theCheckPausesInTheBackgroundAndResumesAfter() throws Exception {
        AppRunner.login(server, 1001);
        // setup() takes the home activity through create, start and resume with an explicit
        // intent.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        // 104 appearing shows that the check thread has already run once.
        Wait.forMain(() -> BookService.getBook(104) != null, 10000);

        // Marks the process as cached before stopping the activity; the test then expects the
        // check thread to end.
        setForeground(false);
        home.pause().stop();
        Thread check = ShelfCheckService.getCheckThread();
        // join waits at most 10000 ms, so isAlive being false shows that the thread ended rather
        // than the join timing out.
        check.join(10000);
        assertFalse(check.isAlive());

        // A follow added while the app is in the background can only reach the shelf through a new
        // check after the resume.
        store.follow(1001, 103);
        setForeground(true);
        home.restart().start().resume();
        Wait.forMain(() -> BookService.getBook(103) != null, 10000);
    }

    @Test
    public void pullToRefreshChecksTheServerNow() throws Exception {
        AppRunner.login(server, 1001);
        // The seeded flag is already true, so no seeding runs and the two rows come only from
        // 1001's follows.
        ConfigService.saveValue("show_instal_shelf", true); // seeded before: the books come from the check
        ShelfFragmentGrid shelf = openShelf();
        Wait.forMain(() -> rowNames(shelf).size() == 2, 10000);
        // Lets the first check finish, so that the refresh restarts a sleeping check.
        Wait.forMain(() -> ShelfCheckService.getCheckThread().getState() == Thread.State.TIMED_WAITING, 10000);

        // 105 is followed on the server only after the first check sleeps, so only the refresh can
        // bring it in.
        store.follow(1001, 105);
        // The spinner is set by hand, as a pull gesture would set it, and the listener is then
        // called directly.
        ShelfFragmentGrid.getRefreshLayout(shelf).setRefreshing(true);
        shelf.refreshListener.onRefresh();
        Wait.forMain(() -> rowNames(shelf).contains("世说新语选"), 10000);
        // The spinner is switched off once the refresh's check has brought the book in.
        assertFalse(ShelfFragmentGrid.getRefreshLayout(shelf).isRefreshing());
    }

    @Test
    public void openingABookClearsItsBadgeAndOpensTheReaderAtItsPosition() {
        // A local row with last chapter 10105 and a notify entry.
        BookDao.addBook(book(101, "桃花源", 10105));
        BookDao.addBookNotify(101);
        ShelfFragmentGrid shelf = openShelf();
        Wait.forMain(() -> rowNames(shelf).size() == 1, 10000);

        row(shelf, "桃花源").performClick();
        // Checked right after the click with no wait, so the badge must be cleared before the
        // reader starts.
        assertEquals(0, BookService.getBook(101).getNotifyNum());
        // The reader is asked for chapter 10101 at position 0, although the row's last chapter is
        // 10105.
        Intent read = waitForStarted(shelf.getActivity());
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(101, read.getIntExtra("bookId", 0));
        assertEquals(10101, read.getIntExtra("chapterId", 0));
        assertEquals(0, read.getIntExtra("position", -1));
        assertEquals(101, ((Book) read.getSerializableExtra("book")).getId());
        // The book is now the most recently read one.
        assertTrue(BookService.getBook(101).getLastReadTime() > 0);
    }

    @Test
    public void theBookActionsOpenDetailsAndRemoveTheBook() throws Exception {
        AppRunner.login(server, 1001);
        // Same setup as the refresh test: the flag keeps the rows to 1001's two follows.
        ConfigService.saveValue("show_instal_shelf", true); // seeded before: the books come from the check
        ShelfFragmentGrid shelf = openShelf();
        Wait.forMain(() -> rowNames(shelf).size() == 2, 10000);

        // Sheet position 0 opens the book detail with the row's book id.
        chooseAction(shelf, "论语选读", 0);
        Intent detail = waitForStarted(shelf.getActivity());
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(104, detail.getIntExtra("bookId", 0));

        // Position 1 removes the book: the server follow goes first, then the local row, leaving
        // only 101.
        chooseAction(shelf, "论语选读", 1);
        Wait.forMain(() -> !store.user(1001).follows.containsKey(104), 10000);
        assertNull(BookService.getBook(104));
        Wait.forMain(() -> rowNames(shelf).equals(Collections.singletonList("桃花源")), 10000);
        // The empty view stays gone while any book remains.
        View empty = shelf.getView().findViewById(R.id.view_empty);
        assertEquals(View.GONE, empty.getVisibility());

        // Removing the last book leaves the shelf empty, and it says so.
        chooseAction(shelf, "桃花源", 1);
        Wait.forMain(() -> rowNames(shelf).isEmpty() && empty.getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void anEmptyShelfIsSeededWithTheRecommendedBooks() throws Exception {
        // User 1002 follows nothing, so the check finds the shelf empty and seeding runs.
        AppRunner.login(server, 1002); // follows nothing
        // The app's requests wait in AsyncTask's serial queue until the check's reload
        // (RELOAD_SHELF_NO_NEED) has also found the shelf empty.
        CountDownLatch hold = new CountDownLatch(1);
        // A task waiting on the latch occupies AsyncTask's serial executor, so every later
        // AsyncTask job queues behind it.
        AsyncTask.execute(() -> { try { hold.await(); } catch (InterruptedException e) { } });
        ShelfFragmentGrid shelf = openShelf();
        // Requests the reload directly while the executor is still held.
        shelf.reloadShelfFromDB(false, 4);
        Thread.sleep(300);
        // Runs the main-thread work of the reload before the latch is released.
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the latch lets the queued requests run in order.
        hold.countDown();
        // Seeding follows three books on the server and then sets show_instal_shelf; settle lets
        // the shelf redraw before the rows are read.
        Wait.forMain(() -> store.user(1002).follows.size() == 3, 10000);
        Wait.forMain(() -> ConfigService.getBooleanValue("show_instal_shelf", false), 10000);
        AppRunner.settle();
        List<String> names = rowNames(shelf);
        assertEquals(names.toString(), 3, names.size());
        assertEquals(View.GONE, shelf.getView().findViewById(R.id.view_empty).getVisibility());
        // Each followed id's catalog name must be a row, so the rows match the server's chosen
        // books and not only their count.
        for (Integer id : store.user(1002).follows.keySet()) {
            assertTrue(names.contains(store.catalog().book(id).name));
        }
    }

    @Test
    public void dailySignGivesPowerAndShowsTheSuccessDialog() throws Exception {
        AppRunner.login(server, 1002);
        ShelfFragmentGrid shelf = openShelf();
        View sign = shelf.getView().findViewById(R.id.btn_shelf_sign);
        // Visible and selected means today is not yet signed, so a click runs the daily sign.
        Wait.forMain(() -> sign.getVisibility() == View.VISIBLE && sign.isSelected(), 10000);

        sign.performClick();
        Wait.forMain(() -> shown(shelf, "sign") != null, 10000);
        // The dialog shows 5 energy; the store records today and sets power to 55.
        assertEquals("5", text(shown(shelf, "sign"), R.id.sign_energe));
        assertTrue(store.signedToday(store.user(1002)));
        assertEquals(55, store.user(1002).physicalPower);

        // The dialog closes itself; three days of this week are still missed, so the button
        // now opens the make-up sign.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Once the dialog has closed, the button stays visible but unselected, which now leads to
        // the make-up sign.
        Wait.forMain(() -> sign.getVisibility() == View.VISIBLE && !sign.isSelected(), 10000);
        assertNull(shown(shelf, "sign"));
    }

    @Test
    public void makeUpSignDebitsTheBalance() throws Exception {
        AppRunner.login(server, 1001);
        // Wednesday and Tuesday are signed, leaving Sunday and Monday missed, which the notice
        // reports as two days.
        store.addSignDay(1001, WEDNESDAY);
        store.addSignDay(1001, WEDNESDAY.minusDays(1));
        ShelfFragmentGrid shelf = openShelf();
        View sign = shelf.getView().findViewById(R.id.btn_shelf_sign);
        // Unselected because today is signed, so the click opens the make-up dialog.
        Wait.forMain(() -> sign.getVisibility() == View.VISIBLE && !sign.isSelected(), 10000);

        sign.performClick();
        Wait.forMain(() -> shown(shelf, "sign") != null
                && text(shown(shelf, "sign"), R.id.notice).equals("本周漏签2天"), 10000);
        DialogFragment dialog = shown(shelf, "sign");
        // The button names the cost, and sign_img_3 shows the signed icon resource.
        assertEquals("20点闲豆补签", text(dialog, R.id.sign));
        assertEquals(R.mipmap.normal_signed_icon, shadowOf(((android.widget.ImageView) dialog.getView()
                .findViewById(R.id.sign_img_3)).getDrawable()).getCreatedFromResId());

        // Confirming leaves a balance of 480, adds Sunday to the sign days and hides the button.
        dialog.getView().findViewById(R.id.sign).performClick();
        Wait.forMain(() -> shown(shelf, "success") != null, 10000);
        assertEquals(480, store.balance(1001));
        assertTrue(store.user(1001).signDays.contains(WEDNESDAY.minusDays(3)));
        assertEquals(View.GONE, sign.getVisibility());
    }

    // ---- rules and error paths

    @Test
    public void refreshOfflineOrLoggedOutOnlyTellsWhy() {
        BookDao.addBook(book(101, "桃花源", 10105));
        ShelfFragmentGrid shelf = openShelf();
        Wait.forMain(() -> rowNames(shelf).size() == 1, 10000);

        // Not logged in: the refresh only toasts user_not_login and stops the spinner within 400
        // ms of main-looper time.
        ShelfFragmentGrid.getRefreshLayout(shelf).setRefreshing(true);
        shelf.refreshListener.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(shelf.getString(R.string.user_not_login), ShadowToast.getTextOfLatestToast());
        assertFalse(ShelfFragmentGrid.getRefreshLayout(shelf).isRefreshing());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same refresh reports network_invalid instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShelfFragmentGrid.getRefreshLayout(shelf).setRefreshing(true);
        shelf.refreshListener.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(shelf.getString(R.string.network_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(ShelfFragmentGrid.getRefreshLayout(shelf).isRefreshing());
    }

    @Test
    public void anAddedBookComesWithTheFooterUntilTheAddsEnd() {
        BookDao.addBook(book(101, "桃花源", 10105));
        ShelfFragmentGrid shelf = openShelf();
        Wait.forMain(() -> rowNames(shelf).size() == 1, 10000);

        BookDao.addBook(book(102, "醉翁亭", 10201));
        // SHELF_SHOW_ADD with the new id shows the book together with the end-of-shelf footer
        // text.
        localNotify(EnumLocalTType.SHELF_SHOW_ADD, 102);
        Wait.forMain(() -> rowNames(shelf).size() == 2 && shelfTexts(shelf).contains("— 书架到底了 —"), 10000);
        // The adapter holds four items for two book rows.
        assertEquals(4, ShelfFragmentGrid.getBookAdapter(shelf).getItemCount());

        // SHELF_SHOW_ADD_END removes the footer and keeps both books.
        localNotify(EnumLocalTType.SHELF_SHOW_ADD_END, 0);
        Wait.forMain(() -> !shelfTexts(shelf).contains("— 书架到底了 —"), 10000);
        assertEquals(2, rowNames(shelf).size());
    }

    @Test
    public void theSignButtonHidesWhenNothingIsLeftToSign() throws Exception {
        // Signed today and on every day before: no make-up sign either.
        AppRunner.login(server, 1001);
        // Signs the Wednesday and the three days before it, every day of the week so far.
        for (int d = 0; d <= 3; d++) store.addSignDay(1001, WEDNESDAY.minusDays(d));
        ShelfFragmentGrid shelf = openShelf();
        View sign = shelf.getView().findViewById(R.id.btn_shelf_sign);
        // No condition is polled here, so settle must bring pending work to rest before visibility
        // is checked.
        AppRunner.settle();
        assertEquals(View.GONE, sign.getVisibility());
    }

    @Test
    public void makeUpSignWithoutEnoughBalanceLeadsToRecharge() throws Exception {
        // Today is signed, so the button leads to the make-up sign, which 1002's balance can't
        // pay.
        AppRunner.login(server, 1002); // 5 points, a make-up sign costs 20
        store.addSignDay(1002, WEDNESDAY);
        ShelfFragmentGrid shelf = openShelf();
        View sign = shelf.getView().findViewById(R.id.btn_shelf_sign);
        Wait.forMain(() -> sign.getVisibility() == View.VISIBLE && !sign.isSelected(), 10000);

        sign.performClick();
        // Also waits for the notice text, which the dialog fills in after it shows.
        Wait.forMain(() -> shown(shelf, "sign") != null && text(shown(shelf, "sign"), R.id.notice).length() > 0, 10000);
        shown(shelf, "sign").getView().findViewById(R.id.sign).performClick();
        // Instead of signing, the confirm opens the recharge screen with a toast; the balance
        // stays 5 and Sunday stays unsigned.
        Intent money = waitForStarted(shelf.getActivity());
        assertEquals(MoneyActivity.class.getName(), money.getComponent().getClassName());
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals(5, store.balance(1002));
        assertFalse(store.user(1002).signDays.contains(WEDNESDAY.minusDays(3)));
    }

    @Test
    public void aCheckedBookGetsTheBadgeOnlyWhenItsLastChapterChanged() throws Exception {
        // A server book record with last chapter 10102 at time 5; the later calls put into this
        // same object, so the fourth call also carries time 6.
        JSONObject fromServer = new JSONObject().put("id", 101).put("name", "桃花源")
                .put("lastChapterId", 10102).put("lastChapterName", "五柳先生传").put("lastChapterTime", 5L);
        // The first add creates the row without a badge, and repeating the identical record leaves
        // it at 0.
        BookService.addBookToShelf(fromServer);
        assertEquals(0, BookService.getBook(101).getNotifyNum());
        BookService.addBookToShelf(fromServer);
        assertEquals(0, BookService.getBook(101).getNotifyNum());
        // A new lastChapterTime alone raises the badge to 1.
        BookService.addBookToShelf(fromServer.put("lastChapterTime", 6L));
        assertEquals(1, BookService.getBook(101).getNotifyNum());
        // A changed lastChapterId then leaves the badge at 1 instead of adding to it.
        BookService.addBookToShelf(fromServer.put("lastChapterId", 10103));
        assertEquals(1, BookService.getBook(101).getNotifyNum());
    }

    @Test
    public void aFollowReplyKeepsTheLocalReadTime() throws Exception {
        // The local row holds read time 1000 and update time 2000.
        Book read = book(101, "桃花源", 10101);
        read.setLastReadTime(1000L);
        read.setUpdateTime(2000L);
        BookDao.addBook(read);
        JSONObject fromServer = new JSONObject().put("id", 101).put("name", "桃花源").put("lastChapterId", 10103);
        // The reply carries only id, name and last chapter; the merge takes 10103 and keeps both
        // local times.
        BookService.addOrUpdateBookList(new JSONObject().put("list", new org.json.JSONArray().put(fromServer)));
        Book after = BookService.getBook(101);
        assertEquals(10103, after.getLastChapterId());
        assertEquals(1000L, after.getLastReadTime());
        assertEquals(2000L, after.getUpdateTime());
    }

    @Test
    public void serverMessagesAreKeptInTheirOwnTable() {
        ServerMsg first = new ServerMsg();
        first.setType(1);
        first.setContent("{\"bookId\":101,\"chapterId\":10102}");
        ServerMsg second = new ServerMsg();
        second.setType(2);
        second.setContent("{}");
        // Counts the rows already present, so the test holds whatever the table contains; the same
        // limit of 1000 is used each time.
        int before = ServerMsgService.list(1000).size();
        ServerMsgService.add(java.util.Arrays.asList(first, second));
        List<ServerMsg> stored = ServerMsgService.list(1000);
        assertEquals(before + 2, stored.size());
        // get(before) needs the new rows listed after the old ones, in insertion order.
        ServerMsg added = stored.get(before);
        assertEquals(first.getContent(), added.getContent());
        assertEquals(1, added.getType());
        // Deleting by the stored id removes exactly one row.
        ServerMsgService.del(added.getId());
        assertEquals(before + 1, ServerMsgService.list(1000).size());
    }

    // ---- helpers

    private static Book book(int id, String name, int lastChapterId) {
        // A minimal local book; the author and chapter name are fixed fillers.
        Book b = new Book();
        b.setId(id);
        b.setName(name);
        b.setAuthorName("作者");
        b.setLastChapterId(lastChapterId);
        b.setLastChapterName("第一章");
        return b;
    }

    /** Home as the welcome screen opens it, then the shelf tab. */
    private static ShelfFragmentGrid openShelf() {
        FragmentActivity home = (FragmentActivity) AppRunner.start(
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Tab 0 shows the shelf, and idle lets the fragment commit before it is looked up by the
        // shelfFragment tag.
        ViewGroup tabs = home.findViewById(R.id.actvityHome_tabView);
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ShelfFragmentGrid) home.getSupportFragmentManager().findFragmentByTag("shelfFragment");
    }

    private static void localNotify(EnumLocalTType type, int bookId) {
        // Broadcast on the app's local notify action; type carries the enum's value, and bookId is
        // 0 where no book is meant.
        Intent intent = new Intent("xiandu_local_notify");
        intent.putExtra("type", type.getValue());
        intent.putExtra("bookId", bookId);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    private static void setForeground(boolean foreground) {
        Application app = RuntimeEnvironment.getApplication();
        // Replaces the shadow's process list with one entry for this package, either foreground or
        // cached.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    private static List<String> rowNames(ShelfFragmentGrid shelf) {
        List<String> names = new ArrayList<>();
        RecyclerView list = ShelfFragmentGrid.getRecyclerView(shelf);
        // Only attached children are read, so rows scrolled out of view are missed.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_book_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static List<String> shelfTexts(ShelfFragmentGrid shelf) {
        return AppRunner.visibleTexts(ShelfFragmentGrid.getRecyclerView(shelf));
    }

    private static View row(ShelfFragmentGrid shelf, String name) {
        RecyclerView list = ShelfFragmentGrid.getRecyclerView(shelf);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_book_name);
            // Returns the first child whose name matches; when none does, the test fails with an
            // AssertionError.
            if (text != null && text.getText().toString().equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /** The more button of a book's row, then the action at this position of the sheet. */
    private static void chooseAction(ShelfFragmentGrid shelf, String name, int position) {
        row(shelf, name).findViewById(R.id.shelf_more_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActionSheetDialog sheet = null;
        // The last showing ActionSheetDialog in the shown list is used.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ActionSheetDialog && d.isShowing()) sheet = (ActionSheetDialog) d;
        }
        ListView items = findListView(sheet.getWindow().getDecorView());
        // The position also serves as the item id passed to performItemClick.
        items.performItemClick(items.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first ListView found, or null when there is none.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static DialogFragment shown(ShelfFragmentGrid shelf, String tag) {
        DialogFragment d = (DialogFragment) shelf.getChildFragmentManager().findFragmentByTag(tag);
        // Returns the dialog only when it is added under the tag, showing, and has its view;
        // otherwise null, so tests can poll for it and assert it is gone.
        return d != null && d.getDialog() != null && d.getDialog().isShowing() && d.getView() != null ? d : null;
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes each started intent, so the one-slot array carries the
        // match out of the lambda, and successive calls return later starts.
        Wait.forMain(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        return started[0];
    }
}
