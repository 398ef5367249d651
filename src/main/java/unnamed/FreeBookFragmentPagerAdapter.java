/*
 * Serves the free-book activity's fragment list to a pager, one page per list entry, and reports
 * no pages while the list is null.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaltetec.reader.business.bookfree.FreeBookActivity;

import java.util.List;

public class FreeBookFragmentPagerAdapter extends FragmentPagerAdapter {
    final FreeBookActivity activity;
    private List<Fragment> fragments;

    public FreeBookFragmentPagerAdapter(FreeBookActivity activity, FragmentManager fm, List fragments) {
        super(fm);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must stay below getCount; a position past the end makes List.get throw.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
