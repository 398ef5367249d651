/*
 * When the popup attached to the read view is dismissed, the font view's read position is reset to
 * 0.
 */
package unnamed;

import android.widget.PopupWindow;

import com.zaltetec.reader.widget.read.ReadView;

public class ReadViewDismissListener implements PopupWindow.OnDismissListener {
	final ReadView		readView;

	public ReadViewDismissListener(ReadView readView) {
		this.readView = readView;
	}

	@Override
	public void onDismiss() {
		ReadView.fontViewOf(readView).setReadPosition(0);
	}
}
