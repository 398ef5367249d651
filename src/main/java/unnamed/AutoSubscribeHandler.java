/*
 * Handles the reply to an auto-subscribe change. On success it copies the "subscribe" flag into
 * the fragment and mirrors it on the view's selected state. It then saves the flag under
 * "bookId=<id>", taking the id from the reply rather than from the fragment. A failed reply leaves
 * the view and the stored value unchanged.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.zaltetec.reader.business.read.ReadFragment;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

public class AutoSubscribeHandler implements android.os.Handler.Callback {

    final ReadFragment fragment;
    /**
     * View whose selected state shows the subscription, supplied by whoever starts the request.
     */
    final View view;

    public AutoSubscribeHandler(ReadFragment fragment, View v) {
        this.fragment = fragment;
        this.view = v;
    }

    @Override
    public boolean handleMessage(Message msg) {
        String resultmsg = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(resultmsg);
        // The parsed reply may be null, so logging is guarded.
        if (jsonObject != null) {
            LogUtil.logd(ReadFragment.class.getSimpleName(), jsonObject.toString());
        }
        if (ResultUtil.isSuccess(jsonObject)) {
            JSONObject jsonData = JsonUtil.getJSONObject(jsonObject, "data");
            this.fragment.autoBuyChapter = JsonUtil.getBoolean(jsonData, "subscribe");
            int bookId = JsonUtil.getInt(jsonData, "bookId");
            this.view.setSelected(this.fragment.autoBuyChapter);
            String key = String.format("bookId=%d", bookId);
            LogUtil.logd(ReadFragment.class.getSimpleName(), "key=" + key);
            ConfigService.saveValue(key, this.fragment.autoBuyChapter);
        } else {
            JsonUtil.getJSONObject(jsonObject, "data");
        }
        // Returns false in every case, so the Handler's own handleMessage also runs.
        return false;
    }
}
