/*
 * Paints the week's sign icons in SignMainDialog from a sign-log response. For each data.signLog
 * entry i, it picks an image by the entry's isSign flag and sets it on the view at
 * dialog.signImgIds[i] inside the dialog's root view. Nothing changes on failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.home.shelf.sign.SignMainDialog;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignLogHandler implements Handler.Callback {
    final SignMainDialog dialog;

    public SignLogHandler(SignMainDialog dialog) {
        this.dialog = dialog;
    }

    @Override public boolean handleMessage(Message msg) {
        final String data = (String)msg.obj;
        JSONObject jsonObj = JsonUtil.getJSONObject(data);
        Log.d("SignMainDialog", "handleMessage " + jsonObj);
        if (ResultUtil.isSuccess(jsonObj)) {
            JSONObject jsonObject = JsonUtil.getJSONObject(jsonObj, "data");
            JSONArray signLog = JsonUtil.getJSONArray(jsonObject, "signLog");
            // Entry i maps to signImgIds[i], so the log must not have more entries than that
            // array. A shorter log leaves the remaining icons untouched.
            for (int i = 0; i < signLog.length(); i++) {
                JSONObject object = JsonUtil.getJSONObject(signLog, i);
                ImageView icon = (ImageView)dialog.rootView.findViewById(dialog.signImgIds[i]);
                if (JsonUtil.getBoolean(object, "isSign")) {
                    // Index 6, the seventh entry, gets its own icon when signed. For example,
                    // entry 2 signed shows the normal signed icon.
                    if (i == 6) {
                        icon.setImageResource(R.mipmap.last_day_uncollected_icon);
                    } else {
                        icon.setImageResource(R.mipmap.normal_signed_icon);
                    }
                } else {
                    icon.setImageResource(R.mipmap.normal_uncollected_icon);
                }
            }
        }

        return true;
    }
}
