/*
 * Handler callback for a share-pane request. It parses the message's string payload as JSON and
 * logs it, then shows the server-error toast ("服务端异常，请稍后重试", server error, try again later) when
 * the result is not a success.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltetec.reader.business.share.SharePaneDialog;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.ToastUtil;

import org.json.JSONObject;

public class SharePaneResultHandler implements Handler.Callback {
    final SharePaneDialog sharePaneDialog;

    public SharePaneResultHandler(SharePaneDialog sharePaneDialog) {
        this.sharePaneDialog = sharePaneDialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        JSONObject responseObj = JsonUtil.getJSONObject((String) msg.obj);
        Log.d("SharePaneDialog", "handleMessage " + responseObj);
        if (!ResultUtil.isSuccess(responseObj)) {
            ToastUtil.show("服务端异常，请稍后重试");
        }
        // Returning false tells the Handler the message is not fully handled, so the Handler's own
        // handleMessage also runs.
        return false;
    }
}
