package com.zaltetec.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.business.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** What the home tests share: starting home, finding and clicking views, started Intents. */
final class Screens {
    private Screens() {
    }

    /** Lets the requests under way answer while their screens are alive (half a second of the wall clock). */
    static void drain() {
        long end = System.nanoTime() + 500_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static FragmentActivity startHome() {
        return (FragmentActivity) AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /** Shows home tab 0 shelf, 1 recommend, 2 find, 3 mine, as a tap on the tab bar does. */
    static void tab(Activity home, int position) {
        ((ViewGroup) home.findViewById(R.id.actvityHome_tabView)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Intent the activity started last; fails when it started none. */
    static Intent started(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The visible TextView showing exactly this text, or null. */
    static TextView text(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), text, found);
        }
    }

    /** Taps the first list or grid row that shows this text. */
    static void clickRow(Activity activity, String label) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), label, found);
        for (View view : found) {
            while (view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            if (!(view.getParent() instanceof AdapterView)) continue;
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
            return;
        }
        throw new AssertionError("no row shows " + label);
    }
}
