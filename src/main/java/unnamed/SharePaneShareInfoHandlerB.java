/*
 * Handler callback for a share-info response. A successful result has its "data" object turned
 * into a Share bean with Gson, which goes to the dialog's handleShareInfo along with the share
 * type given to the constructor. Any other result produces only the server-error toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltetec.reader.bean.Share;
import com.zaltetec.reader.business.share.SharePaneDialog;
import com.zaltetec.reader.util.GsonUtils;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.ToastUtil;

import org.json.JSONObject;

// 获取分享信息响应
public class SharePaneShareInfoHandlerB implements Handler.Callback {
    final SharePaneDialog sharePaneDialog;
    final int shareType;

    public SharePaneShareInfoHandlerB(SharePaneDialog sharePaneDialog, int shareType) {
        this.sharePaneDialog = sharePaneDialog;
        this.shareType = shareType;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The cast requires msg.obj to hold the response as a String.
        JSONObject responseObj = JsonUtil.getJSONObject((String) msg.obj);
        Log.d("SharePaneDialog", "handleMessage " + responseObj);
        if (ResultUtil.isSuccess(responseObj)) {
            JSONObject info = JsonUtil.getJSONObject(responseObj, "data");
            Share share = GsonUtils.json2Bean(info.toString(), Share.class);
            sharePaneDialog.handleShareInfo(shareType, share);
        } else {
            ToastUtil.show("服务端异常，请稍后重试");
        }
        // True consumes the message, so the Handler's own handleMessage is not called afterwards.
        return true;
    }
}
