/*
 * Search button handler that runs the detail list fragment's search with true. DelayedSearchTask
 * calls the same method with false.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.setting.detail.DetailListFragment;

public class SearchClickListener implements android.view.View.OnClickListener {

    final DetailListFragment fragment;

    public SearchClickListener(DetailListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.search(true);
    }
}
