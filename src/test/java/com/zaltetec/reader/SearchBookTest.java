package com.zaltetec.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.booksearch.SearchBookActivity;
import com.zaltetec.reader.model.service.ConfigService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Search — recommended names, search by keyword with paging, history kept and cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchBookTest extends ServerTest {

    /** The search buttons of the shelf, find and recommend tabs start it with no extras. */
    private static Activity openSearch() {
        return AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), SearchBookActivity.class));
    }

    private static List<String> tags(Activity a, int layout) {
        List<String> tags = new ArrayList<>();
        ViewGroup group = a.findViewById(layout);
        for (int i = 0; i < group.getChildCount(); i++) {
            tags.add(((TextView) group.getChildAt(i).findViewById(R.id.tag_name)).getText().toString());
        }
        return tags;
    }

    /** Types the key and presses the keyboard's search action. */
    private static void search(Activity a, String key) {
        EditText edit = a.findViewById(R.id.search_edit);
        edit.setText(key);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void searchesPagesOpensAndKeepsHistory() {
        Activity a = openSearch();
        Wait.forMain(() -> tags(a, R.id.recommend_flexbox).size() == 8, 10000);
        assertEquals("论语选读", tags(a, R.id.recommend_flexbox).get(0));

        // Twenty-three names hold 城: twenty a page, then the footer loads the rest.
        search(a, "城");
        ListView list = a.findViewById(R.id.listView);
        Wait.forMain(() -> rows(list) == 20, 10000);
        View footer = a.findViewById(R.id.click_load_more_button);
        assertEquals(View.VISIBLE, ((View) footer.getParent()).getVisibility());
        footer.performClick();
        Wait.forMain(() -> rows(list) == 23, 10000);
        footer.performClick();
        Wait.forMain(() -> list.getFooterViewsCount() == 0, 10000);
        assertEquals(23, rows(list));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Wait.forMain(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(106, detail.getIntExtra("bookId", 0));

        // A recommended name searches itself; a name nobody wrote finds nothing.
        ((ViewGroup) a.findViewById(R.id.recommend_flexbox)).getChildAt(0).findViewById(R.id.tag_name).performClick();
        Wait.forMain(() -> rows(list) == 1, 10000);
        search(a, "无此书");
        TextView count = a.findViewById(R.id.result_count_show);
        Wait.forMain(() -> count.getVisibility() == View.VISIBLE, 10000);
        assertEquals(a.getString(R.string.no_bookName_found), count.getText().toString());
        // A full page after an empty one brings the load-more footer back.
        search(a, "城");
        Wait.forMain(() -> rows(list) == 20 && list.getFooterViewsCount() == 1, 10000);
        assertEquals(View.VISIBLE, ((View) footer.getParent()).getVisibility());

        // An empty key searches nothing and is not kept.
        search(a, "");
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(Arrays.asList("城", "论语选读", "无此书"), tags(a, R.id.history_tag_layout));

        // History is saved when the screen closes and shown the next time; clearing empties it.
        a.finish();
        Activity again = openSearch();
        List<String> history = tags(again, R.id.history_tag_layout);
        assertTrue(history.containsAll(Arrays.asList("城", "论语选读", "无此书")));
        assertEquals(3, history.size());
        again.findViewById(R.id.clear_search_history).performClick();
        assertEquals(0, tags(again, R.id.history_tag_layout).size());
        again.finish();
        assertEquals("", ConfigService.getStringValue("config_search_book_history"));
    }

    @Test
    public void failedSearchSaysSo() {
        server.stop();
        Activity a = openSearch();
        search(a, "城");
        TextView count = a.findViewById(R.id.result_count_show);
        Wait.forMain(() -> count.getVisibility() == View.VISIBLE, 10000);
        assertEquals(a.getString(R.string.load_data_fail), count.getText().toString());
    }
}
