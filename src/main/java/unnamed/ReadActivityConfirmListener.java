/*
 * On click, closes the dialog and then follows the book open in the reading activity, taking its
 * id from the activity's book detail.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.zaltetec.reader.business.read.ReadActivity;

public class ReadActivityConfirmListener implements View.OnClickListener {
	final ReadActivity activity;
	final AlertDialog dialog;

	public ReadActivityConfirmListener(final ReadActivity activity, final AlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ReadActivity.followBookOf(activity, ReadActivity.getBookDetail(activity).id);
	}

}
