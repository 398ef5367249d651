/*
 * Handles the reply to the fill sign request. It parses the JSON string, stores the returned
 * energy on the dialog, and reports success or failure to the dialog's listener. The dialog is
 * then dismissed in either case.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltetec.reader.business.home.shelf.sign.SignMainDialog;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

public class SignMainDialogFillHandler implements Handler.Callback {
    final SignMainDialog dialog;

    public SignMainDialogFillHandler(SignMainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj must be the raw JSON response String, or the cast throws ClassCastException.
        JSONObject responseObj = JsonUtil.getJSONObject((String) msg.obj);
        Log.d("SignMainDialog", "getFillSignInfo handleMessage " + responseObj);
        if (ResultUtil.isSuccess(responseObj)) {
            JSONObject data = JsonUtil.getJSONObject(responseObj, "data");
            // The energy comes from the "physical" field of the response's "data" object, and is
            // stored on the dialog before the listener reads it.
            dialog.energy = JsonUtil.getInt(data, "physical");
            if (dialog.mFillSignListener != null) {
                dialog.mFillSignListener.onSuccess(dialog.energy);
            }
        } else {
            // On failure, the server's result code and error_msg text are passed on unchanged.
            String error_msg = JsonUtil.getString(responseObj, "error_msg");
            int result = JsonUtil.getInt(responseObj, "result");

            if (dialog.mFillSignListener != null) {
                dialog.mFillSignListener.onFailed(result, error_msg);
            }
        }
        // Dismissal happens after the listener is called, whatever the outcome.
        dialog.dismiss();
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
