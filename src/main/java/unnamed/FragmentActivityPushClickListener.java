/*
 * Dialog button listener that sends the activity to the URL carried by a push message, through
 * UrlRouter; which button was pressed is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.push.PushModel;
import com.zaltetec.reader.util.UrlRouter;

public class FragmentActivityPushClickListener implements DialogInterface.OnClickListener {
    final BaseFragmentActivity activity;
    final PushModel model;

    public FragmentActivityPushClickListener(BaseFragmentActivity activity, PushModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UrlRouter.route(activity, model.getUrl());
    }
}
