/*
 * On click, dismisses the dialog first and then finishes the reading activity, so the dialog is
 * not left showing over a closing activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.zaltetec.reader.business.read.ReadActivity;

public class ReadExitDialogListener implements View.OnClickListener {
	final ReadActivity activity;
	final AlertDialog dialog;

	public ReadExitDialogListener(final ReadActivity activity, final AlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}

}
