/*
 * Click listener that finishes the BaseFragmentActivity it was built with, whichever view it is
 * attached to.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.common.BaseFragmentActivity;

public class FragmentActivityFinishListener implements View.OnClickListener {
    final BaseFragmentActivity activity;

    public FragmentActivityFinishListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
