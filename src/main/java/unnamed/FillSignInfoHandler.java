/*
 * Parses a sign-info response and hands the result to an optional SignStatusCallback: data.days on
 * success and err_message on failure. ShelfSignStatusCallback is one implementation, and it turns
 * these into the more button's state.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

public class FillSignInfoHandler implements Handler.Callback {
    final ShelfFragmentGrid fragment;
    final SignStatusCallback callback;

    public FillSignInfoHandler(ShelfFragmentGrid fragment, SignStatusCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override public boolean handleMessage(Message msg) {
        final String data = (String)msg.obj;
        JSONObject jsonObj = JsonUtil.getJSONObject(data);
        Log.d("ShelfFragmentGrid", "getFillSignInfo" + " handleMessage " + jsonObj);
        if (ResultUtil.isSuccess(jsonObj)) {
            JSONObject jsonObject = JsonUtil.getJSONObject(jsonObj, "data");
            int days = JsonUtil.getInt(jsonObject, "days");
            // A null callback is allowed, and the parsed result is then dropped.
            if (callback != null) {
                callback.onSignDays(days);
            }
        } else {
            // The error text is read from the top-level object, not from data.
            final String errorMessage = JsonUtil.getString(jsonObj, "err_message");
            if (callback != null) {
                callback.onSignError(errorMessage);
            }
        }
        return true;
    }
}
