/*
 * Handles the reply to a chapter purchase. On success it shows a "purchase succeeded" toast,
 * points the activity intent's "chapterId" extra at the current chapter and reloads the content.
 * On failure it shows the reply's "error_msg" text.
 */
package unnamed;

import android.os.Message;

import com.zaltetec.reader.business.read.ReadFragment;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.ToastUtil;

import org.json.JSONObject;

public class BuyResultHandler implements android.os.Handler.Callback {

    final ReadFragment fragment;

    public BuyResultHandler(ReadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        String resultmsg = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(resultmsg);

        if (jsonObject != null) {
            LogUtil.logd(ReadFragment.class.getSimpleName(), jsonObject.toString());
        }

        if (ResultUtil.isSuccess(jsonObject)) {
            ToastUtil.show("购买成功");
            // reloadContent opens the intent's chapter: make it the one being read.
            this.fragment.getActivity().getIntent().putExtra("chapterId", this.fragment.currChapterId);
            this.fragment.reloadContent();
        } else {
            ToastUtil.show(JsonUtil.getString(jsonObject, "error_msg"));
        }
        // Returns false for every reply, so the Handler's own handleMessage also runs.
        return false;
    }
}
