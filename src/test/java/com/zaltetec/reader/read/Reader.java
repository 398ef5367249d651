package com.zaltetec.reader.read;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.business.read.ReadActivity;
import com.zaltetec.reader.business.read.ReadFragment;
import com.zaltetec.reader.widget.read.ReadPageView;
import com.zaltetec.reader.widget.read.ReadView;

import org.robolectric.RuntimeEnvironment;

import stubserver.Catalog;
import stubserver.ReaderServer;

/** The reader as its callers open it, and what its current page shows. */
final class Reader {
    final ReadActivity activity;

    private Reader(ReadActivity activity) {
        this.activity = activity;
    }

    /** Opens ReadActivity with the extras the shelf and the book detail put. */
    static Reader open(int bookId, int chapterId, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("position", position);
        intent.putExtra("bookName", "书" + bookId);
        return new Reader((ReadActivity) AppRunner.start(intent));
    }

    /** Opens the reader and waits until a page of text shows. */
    static Reader read(int bookId, int chapterId) {
        Reader reader = open(bookId, chapterId, 0);
        reader.waitForText();
        return reader;
    }

    static Catalog.Chapter chapter(ReaderServer server, int chapterId) {
        for (Catalog.Chapter c : server.store().catalog().book(chapterId / 100).chapters) {
            if (c.id == chapterId) return c;
        }
        throw new AssertionError("no chapter " + chapterId);
    }

    ReadFragment fragment() {
        return activity.getReadFragment();
    }

    ReadView view() {
        return fragment().readView;
    }

    ReadPageView page() {
        return (ReadPageView) view().getReadViewPager().getCurrentView();
    }

    /** "i/n" at the foot of the current page, "" while none shows. */
    String number() {
        return page().getNumText().getText().toString();
    }

    void waitForText() {
        Wait.forMain(() -> number().length() > 0 && text().length() > 0, 10000);
    }

    /** The characters the current page draws, in order. */
    String text() {
        StringBuilder drawn = new StringBuilder();
        draw(drawn, new int[1]);
        return drawn.toString();
    }

    /** The colour of the page's text. */
    int textColor() {
        int[] color = new int[1];
        draw(new StringBuilder(), color);
        return color[0];
    }

    private void draw(StringBuilder drawn, int[] color) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
                drawn.append(text, index, count);
                color[0] = paint.getColor();
            }
        };
        page().getPageView().draw(canvas);
    }

    /**
     * Waits until every request started so far has been answered: the app's requests run one
     * after another on AsyncTask's serial executor, so a task queued now ends after them.
     */
    static void settle() {
        boolean[] done = new boolean[1];
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                done[0] = true;
            }
        }.execute();
        Wait.forMain(() -> done[0], 10000);
    }

    /** The popup window shown last. */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The page's purchase view, once it shows. */
    View buyView() {
        Wait.forMain(() -> shown(page().findViewById(R.id.auto_need_buy_chapter_layout)), 10000);
        return page();
    }

    /** The page's error view, once it shows. */
    View errorView() {
        Wait.forMain(() -> shown(page().findViewById(R.id.error_layout)), 10000);
        return page();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Whether the view and its parents all show. */
    static boolean shown(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    /** A tap at this share of the reading view's width. */
    void tap(float xShare) {
        View v = view();
        float x = v.getWidth() * xShare;
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drawn across the view by dx pixels in 10 steps; fast is a fling, slow a drag. */
    void swipe(int dx, boolean fast) {
        View v = view();
        float x = dx < 0 ? v.getWidth() * 0.8f : v.getWidth() * 0.2f;
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        long step = fast ? 5 : 1000;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * step, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * step + (fast ? 5 : 1000), MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
