/*
 * Click handler that runs the fragment's search, passing true; what that flag selects is decided
 * inside search.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.money.DealCheckFragment;

public class DealCheckSearchListener implements View.OnClickListener {

	final DealCheckFragment fragment;

	public DealCheckSearchListener(final DealCheckFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.search(true);
	}

}
