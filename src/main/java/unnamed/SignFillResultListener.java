/*
 * Receives the fill-sign result from the SignMainDialog that ShelfSignClickListener opens. On
 * success, it shows SignSuccessDialog with the energy and hides the more button. On failure, it
 * toasts the message and may open MoneyActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;
import com.zaltetec.reader.business.home.shelf.sign.SignMainDialog;
import com.zaltetec.reader.business.home.shelf.sign.SignSuccessDialog;
import com.zaltetec.reader.business.money.MoneyActivity;
import com.zaltetec.reader.util.ToastUtil;

class SignFillResultListener implements SignMainDialog.FillSignListener {
    final ShelfSignClickListener clickListener;

    SignFillResultListener(ShelfSignClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override public void onSuccess(int energy) {
        SignSuccessDialog dialog = new SignSuccessDialog();
        dialog.setEnergy(energy);
        dialog.show(clickListener.fragment.getChildFragmentManager(), "success");
        ShelfFragmentGrid.getMoreButton(clickListener.fragment).setVisibility(View.GONE);
    }

    @Override public void onFailed(int error, String message) {
        ToastUtil.show(message);
        final int need_payment = 602;
        // Only error code 602, named need_payment, opens MoneyActivity after the toast. For
        // example, error 602 toasts and then navigates, while any other code only toasts.
        if (error == need_payment) {
            Intent intent = new Intent();
            intent.setClass(clickListener.fragment.getActivity(), MoneyActivity.class);
            clickListener.fragment.startActivity(intent);
        }
    }
}
