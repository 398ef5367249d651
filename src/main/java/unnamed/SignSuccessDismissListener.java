/*
 * Reloads the fragment's sign info when the success dialog closes, so sign info is fetched again
 * after a successful sign.
 */
package unnamed;

import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;
import com.zaltetec.reader.business.home.shelf.sign.SignSuccessDialog;

class SignSuccessDismissListener implements SignSuccessDialog.OnDismissListener {
    final SignResultHandler handler;

    SignSuccessDismissListener(SignResultHandler handler) {
        this.handler = handler;
    }

    @Override public void onDismiss() {
        ShelfFragmentGrid.loadSignInfoFor(handler.fragment);
    }
}
