/*
 * On click, dismisses the popup from getBuyFullPopup and then calls buyFullBook on the reading
 * fragment.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.read.ReadFragment;

public class ReadFragmentActionListener implements View.OnClickListener {

	final ReadFragment fragment;

	public ReadFragmentActionListener(final ReadFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		ReadFragment.getBuyFullPopup(fragment).dismiss();
		ReadFragment.buyFullBook(fragment);
	}

}
