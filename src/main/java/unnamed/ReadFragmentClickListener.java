/*
 * Click handler on the reading screen that opens the fragment's share pane. The clicked view is
 * not used.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.read.ReadFragment;

public class ReadFragmentClickListener implements android.view.View.OnClickListener {

    final ReadFragment fragment;

    public ReadFragmentClickListener(ReadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ReadFragment.openSharePane(this.fragment);
    }
}
