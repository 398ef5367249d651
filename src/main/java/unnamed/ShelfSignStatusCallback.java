/*
 * Turns sign-info results into the more button's state. An error hides the button and unselects
 * it. A nonzero day count shows it unselected with the signal icon, so a click opens the sign
 * dialog, and zero hides it.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;

public class ShelfSignStatusCallback implements SignStatusCallback {
    final ShelfFragmentGrid fragment;

    public ShelfSignStatusCallback(ShelfFragmentGrid fragment) {
        this.fragment = fragment;
    }

    @Override public void onSignError(String message) {
        ShelfFragmentGrid.getMoreButton(fragment).setSelected(false);
        ShelfFragmentGrid.getMoreButton(fragment).setVisibility(View.GONE);
    }

    @Override public void onSignDays(int days) {
        // The fragment's refreshing flag holds days != 0. For example, days 3 stores true and days
        // 0 stores false, and the branch below reads the flag back.
        ShelfFragmentGrid.setRefreshing(fragment, (days!=0));
        if (ShelfFragmentGrid.isRefreshing(fragment)) {
            ShelfFragmentGrid.getMoreButton(fragment).setSelected(false);
            ShelfFragmentGrid.getMoreButton(fragment).setVisibility(View.VISIBLE);
            ShelfFragmentGrid.getMoreButton(fragment).setImageResource(R.mipmap.signal);
        } else {
            ShelfFragmentGrid.getMoreButton(fragment).setSelected(false);
            ShelfFragmentGrid.getMoreButton(fragment).setVisibility(View.GONE);
            ShelfFragmentGrid.getMoreButton(fragment).setImageResource(R.mipmap.ic_more_vert_white_24dp);
        }
    }
}
