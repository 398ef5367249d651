package com.zaltetec.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import app.update.AppUpdateInfo;

import com.zaltetec.widget.pager.MainActivity;
import com.zaltetec.widget.pager.ReadViewPager;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Parts nothing in the app opens: the pager widget's own screen, and the ad SDK's update reply. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverPartsTest {

    @Test
    public void pagerScreenShowsThePagerAndItsMenu() {
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals(ReadViewPager.class, ((ViewGroup) content.getChildAt(0)).getChildAt(0).getClass());
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(screen);
        assertEquals(true, screen.onCreateOptionsMenu(menu));
        assertEquals("设置", menu.getItem(0).getTitle().toString());
    }

    @Test
    public void anUpdateReplyCountsOnlyForANewerVersion() {
        Application app = RuntimeEnvironment.getApplication(); // installed version 1
        AppUpdateInfo newer = new AppUpdateInfo(app,
                "{\"c\":0,\"d\":{\"url\":\"http://127.0.0.1/reader-1.1.0.apk\",\"vc\":2,\"vn\":\"1.1.0\",\"tips\":\"修复若干问题\"}}");
        assertEquals("http://127.0.0.1/reader-1.1.0.apk", newer.getUrl());
        assertEquals(2, newer.getVersionCode());
        assertEquals("1.1.0", newer.getVersionName());
        assertEquals("修复若干问题", newer.getUpdateTips());
        assertNull(new AppUpdateInfo(app, "{\"c\":0,\"d\":{\"url\":\"http://127.0.0.1/a.apk\",\"vc\":1}}").getUrl());
        assertNull(new AppUpdateInfo(app, "{\"c\":1,\"d\":{\"url\":\"http://127.0.0.1/a.apk\",\"vc\":9}}").getUrl());
        assertNull(new AppUpdateInfo(app, "不是 JSON").getUrl());
    }
}
