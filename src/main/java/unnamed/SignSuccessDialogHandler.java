/*
 * Handles the sign success response. It parses the JSON string and logs it, and it returns the
 * message as handled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltetec.reader.business.home.shelf.sign.SignSuccessDialog;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

public class SignSuccessDialogHandler implements Handler.Callback {
    final SignSuccessDialog dialog;

    public SignSuccessDialogHandler(SignSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj must be the raw JSON response String, or the cast throws ClassCastException.
        JSONObject responseObj = JsonUtil.getJSONObject((String) msg.obj);
        Log.d("SignMainDialog", "handleMessage " + responseObj);
        if (ResultUtil.isSuccess(responseObj)) {
            JsonUtil.getJSONObject(JsonUtil.getJSONObject(responseObj, "data"), "data");
        }
        // Returning true stops the Handler's own handleMessage from running for this message.
        return true;
    }
}
