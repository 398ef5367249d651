/*
 * On click, only dismisses the popup from getBuyFullPopup, without calling buyFullBook as the
 * action listener does.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.read.ReadFragment;

public class ReadFragmentDismissListener implements View.OnClickListener {
	final ReadFragment fragment;

	public ReadFragmentDismissListener(final ReadFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ReadFragment.getBuyFullPopup(fragment).dismiss();
	}

}
