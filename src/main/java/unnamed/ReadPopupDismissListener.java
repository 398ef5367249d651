/*
 * When a popup closes, puts the fragment's reading view back into full-screen mode by calling
 * showFullScreen(true).
 */
package unnamed;

import android.widget.PopupWindow;

import com.zaltetec.reader.business.read.BaseReadFragment;

public class ReadPopupDismissListener implements PopupWindow.OnDismissListener{
	final BaseReadFragment fragment;

	public ReadPopupDismissListener(final BaseReadFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onDismiss() {
		fragment.readView.showFullScreen(true);
	}

}
