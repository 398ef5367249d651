/*
 * Handles the response to today's sign request. On success, it reads the energy from data.physical
 * and shows SignSuccessDialog, whose dismissal triggers SignSuccessDismissListener to reload sign
 * info. On failure, it hides the more button and toasts the error_msg text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;
import com.zaltetec.reader.business.home.shelf.sign.SignSuccessDialog;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.ToastUtil;

import org.json.JSONObject;

public class SignResultHandler implements Handler.Callback {
    final ShelfFragmentGrid fragment;

    public SignResultHandler(ShelfFragmentGrid fragment) {
        this.fragment = fragment;
    }

    @Override public boolean handleMessage(Message msg) {
        final String data = (String)msg.obj;
        JSONObject jsonObj = JsonUtil.getJSONObject(data);
        Log.d("ShelfFragmentGrid", "handleMessage " + jsonObj);
        if (ResultUtil.isSuccess(jsonObj)) {
            JSONObject jsonObject = JsonUtil.getJSONObject(jsonObj, "data");
            // The energy comes from the physical key of data. For example, physical 5 shows a
            // dialog with energy 5.
            int energy = JsonUtil.getInt(jsonObject, "physical");
            SignSuccessDialog dialog = new SignSuccessDialog();
            dialog.setEnergy(energy);
            dialog.show(fragment.getChildFragmentManager(), "sign");
            dialog.setOnDismissListener(new SignSuccessDismissListener(this));
        } else {
            ShelfFragmentGrid.getMoreButton(fragment).setVisibility(View.GONE);
            // The failure text is read from the top-level error_msg key.
            final String message = JsonUtil.getString(jsonObj, "error_msg");
            ToastUtil.show(message);
        }
        return true;
    }
}
