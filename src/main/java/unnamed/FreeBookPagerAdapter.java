/*
 * Pager adapter for the free-book activity whose page count follows the activity's fragment list,
 * or zero when that list is null; a page matches its view only by identity.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.zaltetec.reader.business.bookfree.FreeBookActivity;

public class FreeBookPagerAdapter extends PagerAdapter {
    final FreeBookActivity activity;

    public FreeBookPagerAdapter(FreeBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return FreeBookActivity.getFragments(activity) != null ? FreeBookActivity.getFragments(activity).size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
