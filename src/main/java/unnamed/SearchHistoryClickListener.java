/*
 * Repeats a saved search when its history entry is tapped: the keyword set at construction goes
 * into the search box and is searched, but only while the activity's recommend layout exists.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.booksearch.SearchBookActivity;

public class SearchHistoryClickListener implements View.OnClickListener {
    final String keyword;
    final SearchBookActivity activity;

    public SearchHistoryClickListener(SearchBookActivity activity,String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        if (SearchBookActivity.getRecommendLayout(activity) != null) {
            SearchBookActivity.getSearchEdit(activity).setText(keyword);
            SearchBookActivity.search(activity,keyword);
        }
    }
}
