/*
 * Handles a click on the more button using the selected flag set by CheckNeedSignHandler. When
 * selected, it requests today's sign directly; when unselected, it opens SignMainDialog with
 * SignFillResultListener to receive the fill-sign result.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;
import com.zaltetec.reader.business.home.shelf.sign.SignMainDialog;

public class ShelfSignClickListener implements View.OnClickListener {
    final ShelfFragmentGrid fragment;

    public ShelfSignClickListener(ShelfFragmentGrid fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        if (ShelfFragmentGrid.getMoreButton(fragment).isSelected()) {
            ShelfFragmentGrid.requestTodaySignFor(fragment);
            return;
        }
        SignMainDialog mainDialog = new SignMainDialog();
        mainDialog.setFillSignListener(new SignFillResultListener(this));
        // The dialog is shown through the child fragment manager under the tag sign.
        mainDialog.show(fragment.getChildFragmentManager(), "sign");
    }
}
