/*
 * Click listener that finishes the BaseListActivity it was built with, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.common.BaseListActivity;

public class ListActivityFinishListener implements View.OnClickListener {
    final BaseListActivity activity;

    public ListActivityFinishListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
