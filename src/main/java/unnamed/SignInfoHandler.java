/*
 * Fills SignMainDialog's notice text and sign button from a sign-info response. On success, it
 * formats data.days into the notice and data.money into the button label. On failure, both views
 * keep their current text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltetec.reader.business.home.shelf.sign.SignMainDialog;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

public class SignInfoHandler implements Handler.Callback {
    final SignMainDialog dialog;

    public SignInfoHandler(SignMainDialog dialog) {
        this.dialog = dialog;
    }

    @Override public boolean handleMessage(Message msg) {
        final String data = (String)msg.obj;
        JSONObject jsonObj = JsonUtil.getJSONObject(data);
        Log.d("SignMainDialog", "getFillSignInfo" + " handleMessage " + jsonObj);
        if (ResultUtil.isSuccess(jsonObj)) {
            JSONObject jsonObject = JsonUtil.getJSONObject(jsonObj, "data");
            int days = JsonUtil.getInt(jsonObject, "days");
            int shouldMoney = JsonUtil.getInt(jsonObject, "shouldMoney");
            int power = JsonUtil.getInt(jsonObject, "power");
            int money = JsonUtil.getInt(jsonObject, "money");
            int physical = JsonUtil.getInt(jsonObject, "physical");
            // Both views are fields of the dialog, so the dialog must have built its views before
            // this message arrives.
            dialog.noticeTextView.setText(String.format("本周漏签%d天", days));
            dialog.mSignButton.setText(String.format("%d点闲豆补签", money));
        }
        return true;
    }
}
