package com.zaltetec.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EdgeEffect;

import com.zaltetec.reader.business.ADActivity;
import com.zaltetec.reader.business.GuideActivity;
import com.zaltetec.reader.business.WelcomeActivity;
import com.zaltetec.reader.business.home.HomeActivity;
import com.zaltetec.reader.model.service.ConfigService;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;


/** The app's start (welcome, guide on the first run, splash ad when cached) and the home tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.bindServices();
    }

    @Test
    @Config(shadows = GlowingEdgeEffect.class)
    public void freshInstallShowsTheGuideThenHome() {
        Activity welcome = AppRunner.start(AppRunner.launcherIntent());
        assertTrue(welcome instanceof WelcomeActivity);
        Activity guide = AppRunner.next(welcome);
        assertTrue(guide instanceof GuideActivity);
        assertTrue(welcome.isFinishing());

        // Next pages through all three guide pages; on the last one it goes home.
        guide.findViewById(R.id.guide_next).performClick();
        guide.findViewById(R.id.guide_next).performClick();
        assertEquals(null, shadowOf(guide).peekNextStartedActivity());
        guide.findViewById(R.id.guide_next).performClick();
        Activity home = AppRunner.next(guide);
        assertTrue(home instanceof HomeActivity);
        assertTrue(guide.isFinishing());

        // A swipe past the last page enters the app as well.
        Activity again = AppRunner.start(new Intent(guide, GuideActivity.class));
        ViewPager pages = again.findViewById(R.id.view_pager);
        pages.setCurrentItem(2, false);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 8; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 7 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 300 - i * 40, 200, 0));
        }
        assertTrue(AppRunner.next(again) instanceof HomeActivity);

        // The recommend tab opens first and shows the shelves the server sends.
        Wait.forMain(() -> AppRunner.visibleTexts(home).contains("主编力荐"), 10000);
        assertTrue(AppRunner.visibleTexts(home).contains("桃花源"));
    }

    @Test
    public void secondStartSkipsTheGuide() {
        // No splash ad runs on this date, so nothing is cached for the next start.
        server.store().setClock(Clock.fixed(Instant.parse("2023-06-01T08:00:00Z"), ZoneOffset.UTC));
        firstRun();
        Wait.forMain(() -> ConfigService.getStringValue("openADLoadUrl", null) != null, 10000);

        Activity welcome = AppRunner.start(AppRunner.launcherIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppRunner.next(welcome) instanceof HomeActivity);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void secondStartShowsTheCachedSplashAdThenHome() {
        firstRun();
        // Home fetched the splash ad and cached its image for the next start.
        Wait.forMain(() -> ConfigService.getStringValue("openADImgUrl", "").length() > 0, 15000);

        Activity welcome = AppRunner.start(AppRunner.launcherIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity ad = AppRunner.next(welcome);
        assertTrue(ad instanceof ADActivity);
        assertTrue(welcome.isFinishing());

        // The ad counts down three seconds, then goes home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(AppRunner.next(ad) instanceof HomeActivity);
    }

    /** A first start: welcome, the guide's last page, its button into the app, home. */
    private void firstRun() {
        Activity guide = AppRunner.next(AppRunner.start(AppRunner.launcherIntent()));
        ViewPager pages = guide.findViewById(R.id.view_pager);
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pages.getChildCount(); i++) {
            View enter = pages.getChildAt(i).findViewById(R.id.go_index_button);
            if (enter.getVisibility() == View.VISIBLE) enter.performClick();
        }
        assertTrue(AppRunner.next(guide) instanceof HomeActivity);
    }

    @Test
    public void homeTabsShowTheirFragments() {
        ConfigService.saveValue("app_guide_page_showed_time", 1L);
        FragmentActivity home = (FragmentActivity) AppRunner.start(
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), HomeActivity.class));
        ViewGroup tabs = home.findViewById(R.id.actvityHome_tabView);
        String[] tags = {"shelfFragment", "recommendFragment", "findFragment", "mineFragment"};
        assertTrue(fragment(home, "shelfFragment").isHidden());
        assertFalse(fragment(home, "recommendFragment").isHidden());

        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < tags.length; i++) {
            assertEquals(tags[i], i != 0, fragment(home, tags[i]).isHidden());
        }
        assertTrue(tabs.getChildAt(0).isSelected());
        // An empty shelf is seeded with the server's recommended books.
        Wait.forMain(() -> AppRunner.visibleTexts(home).containsAll(java.util.Arrays.asList("论语选读", "桃花源", "庄子选")), 10000);

        tabs.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(home, "shelfFragment").isHidden());
        assertFalse(fragment(home, "mineFragment").isHidden());
        assertTrue(AppRunner.visibleTexts(home).contains("点击登录"));
    }

    /** Robolectric's own shadow turns every edge effect off; a device pulls the glow at the last page. */
    @Implements(EdgeEffect.class)
    public static class GlowingEdgeEffect {
        @Implementation
        protected int getCurrentEdgeEffectBehavior() {
            return 0;
        }
    }

    private static Fragment fragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
