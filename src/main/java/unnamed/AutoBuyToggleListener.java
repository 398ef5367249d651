/*
 * Click handler for the auto-buy switch. It asks the reading fragment to set auto-buy to the
 * opposite of the clicked view's selected state and passes the view along.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.read.ReadFragment;

public class AutoBuyToggleListener implements android.view.View.OnClickListener {

    final ReadFragment fragment;

    public AutoBuyToggleListener(ReadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ReadFragment.setAutoBuy(this.fragment, !v.isSelected(), v);
    }
}
