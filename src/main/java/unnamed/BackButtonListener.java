/*
 * Back button for the settings fragment: a click finishes the host activity. The fragment must
 * still be attached when the click happens.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.setting.SettingActivityFragment;

public class BackButtonListener implements android.view.View.OnClickListener {

    final SettingActivityFragment fragment;

    public BackButtonListener(SettingActivityFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
