/*
 * Keeps the book detail fragment's tab strip and comment popup in step with swipes of its pager,
 * mirroring BookDetailItemsListener, which handles taps on the tabs.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.zaltetec.reader.business.bookdetail.BookDetailFragment;

public class BookDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final BookDetailFragment fragment;

    public BookDetailPageChangeListener(BookDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Sets the page that is already being selected, then highlights the same tab index; page 1
        // shows the popup and any other page dismisses it.
        fragment.pager.setCurrentItem(i);
        fragment.tabView.setTabSelected(i);
        if (i == 1) {
            if (fragment.commentWindow != null) {
                fragment.commentWindow.showAtLocation(fragment.rootView, 21, 0, 0);
            }
        } else if (fragment.commentWindow != null && fragment.commentWindow.isShowing()) {
            fragment.commentWindow.dismiss();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
