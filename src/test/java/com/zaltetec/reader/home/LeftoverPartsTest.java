/*
 * Exercises standalone pieces directly rather than through a screen: the pager widget's activity
 * and menu, AppUpdateInfo's parsing of a JSON reply, the catalogue and chapter download helpers,
 * and the CountTimeManager singleton. The download and timer tests receive results through
 * callbacks on other threads. They collect those results in arrays or lists and poll until the
 * expected count arrives.
 */
package com.zaltetec.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.update.AppUpdateInfo;

import com.zaltetec.widget.pager.MainActivity;
import com.zaltetec.widget.pager.ReadViewPager;

import android.view.ViewGroup;

import com.zaltetec.reader.ServerTest;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.application.BookCatalogDownloadManager2;
import com.zaltetec.reader.application.ChapterDownloadManager2;
import com.zaltetec.reader.application.CountTimeManager;
import com.zaltetec.reader.bean.BookChapterList;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.model.service.ChapterService;
import com.zaltetec.reader.util.NetUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Parts nothing in the app opens: the pager widget's screen, the ad SDK's update reply, the single download helpers and the timer. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverPartsTest extends ServerTest {

    @Test
    public void pagerScreenShowsThePagerAndItsMenu() {
        // setup takes the activity through create, start and resume.
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The pager is the first child of the first child of the content view.
        assertEquals(ReadViewPager.class, ((ViewGroup) content.getChildAt(0)).getChildAt(0).getClass());
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(screen);
        // A true return means the menu is shown; its first item is the settings entry.
        assertEquals(true, screen.onCreateOptionsMenu(menu));
        assertEquals("设置", menu.getItem(0).getTitle().toString());
    }

    @Test
    public void anUpdateReplyCountsOnlyForANewerVersion() {
        Application app = RuntimeEnvironment.getApplication(); // installed version 1
        // A reply with c 0 and vc 2, above the installed 1, fills all four fields from d.
        AppUpdateInfo newer = new AppUpdateInfo(app,
                "{\"c\":0,\"d\":{\"url\":\"http://127.0.0.1/reader-1.1.0.apk\",\"vc\":2,\"vn\":\"1.1.0\",\"tips\":\"修复若干问题\"}}");
        assertEquals("http://127.0.0.1/reader-1.1.0.apk", newer.getUrl());
        assertEquals(2, newer.getVersionCode());
        assertEquals("1.1.0", newer.getVersionName());
        assertEquals("修复若干问题", newer.getUpdateTips());
        // An equal version code (1), a non-zero c, or unparseable text each leave url null.
        assertNull(new AppUpdateInfo(app, "{\"c\":0,\"d\":{\"url\":\"http://127.0.0.1/a.apk\",\"vc\":1}}").getUrl());
        assertNull(new AppUpdateInfo(app, "{\"c\":1,\"d\":{\"url\":\"http://127.0.0.1/a.apk\",\"vc\":9}}").getUrl());
        assertNull(new AppUpdateInfo(app, "不是 JSON").getUrl());
    }

    @Test
    public void downloadHelpersFetchACatalogueAndAChapter() throws Exception {
        // A one-element array lets the anonymous callback store the list it receives.
        BookChapterList[] catalogue = new BookChapterList[1];
        new BookCatalogDownloadManager2(101, new BookCatalogDownloadManager2.BookCatalogDownloadManagerCallback() {
            public void success(BookChapterList list) {
                catalogue[0] = list;
            }

            public void fail() {
            }
        }).download();
        Wait.forMain(() -> catalogue[0] != null, 10000);
        // The catalogue's length must equal the stub book's chapter count.
        assertEquals(server.store().catalog().book(101).chapters.size(), catalogue[0].chapterList.length);
        // The reply is cached on the cache's own background thread.
        Wait.forMain(() -> StringHelper.loadCacheString(NetUtil.getChapterListRelUrl(101)) != null, 5000);

        // Records the callbacks in order, so success must come before finish.
        List<String> calls = new ArrayList<>();
        // Book 101, chapter 10101 and count 1; chapter and count come back in the finish callback.
        new ChapterDownloadManager2(101, 10101, 1, new ChapterDownloadManager2.ChapterDownloadManagerCallback() {
            public void onChapterDownloadSuccess() {
                calls.add("success");
            }

            public void onChapterDownloadFailed() {
                calls.add("failed");
            }

            public void onChapterDownloadFinish(int chapterId, int count) {
                calls.add("finish " + chapterId + "/" + count);
            }
        }).download();
        // Exactly two calls are expected; a failure callback would show up in the list and break
        // the equality below.
        Wait.forMain(() -> calls.size() == 2, 10000);
        assertEquals(Arrays.asList("success", "finish 10101/1"), calls);
        // The chapter is stored locally once downloaded.
        assertTrue(ChapterService.hasChapter(101, 10101));
    }

    @Test
    public void timerTicksEachSecondUntilItsDuration() throws Exception {
        // CopyOnWriteArrayList, because the timer's callbacks add entries from another thread
        // while this one polls.
        List<String> calls = new CopyOnWriteArrayList<>();
        CountTimeManager timer = CountTimeManager.getInstance();
        timer.setOnTimerChangeListener(new CountTimeManager.OnTimerChangeListener() {
            public void onTimerChange(int elapsed) {
                calls.add("tick " + elapsed);
            }

            public void onTimerFinish() {
                calls.add("finish");
            }

            public void onRepeatModeFinish() {
                calls.add("repeat");
            }
        });
        // A 2-second duration with repeat off gives ticks 1 and 2, then finish, and no repeat
        // call.
        timer.init(2, false);
        timer.start();
        // Polls in 50 ms steps for up to 5 s until finish arrives.
        long end = System.currentTimeMillis() + 5000;
        while (!calls.contains("finish") && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals(Arrays.asList("tick 1", "tick 2", "finish"), calls);
    }
}
