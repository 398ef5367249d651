/*
 * Dialog button listener that routes the list activity to a push message's URL through UrlRouter,
 * whatever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.zaltetec.reader.business.common.BaseListActivity;
import com.zaltetec.reader.push.PushModel;
import com.zaltetec.reader.util.UrlRouter;

public class ListActivityPushClickListener implements DialogInterface.OnClickListener {
    final BaseListActivity activity;
    final PushModel model;

    public ListActivityPushClickListener(BaseListActivity activity, PushModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UrlRouter.route(activity, model.getUrl());
    }
}
