/*
 * A Runnable that dismisses the captured SignSuccessDialog each time it is run.
 */
package unnamed;

import com.zaltetec.reader.business.home.shelf.sign.SignSuccessDialog;

public class SignSuccessDismissTask implements Runnable {
    final SignSuccessDialog dialog;

    public SignSuccessDismissTask(SignSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
