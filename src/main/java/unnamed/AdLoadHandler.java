/*
 * Handles the reply to an advertisement request for the reading screen. The message carries a JSON
 * string. When the reply is a success and its "data" object holds a non-null inner "data", the
 * handler sets the fragment's hasAd flag, stores the "adverUrl" link in webUrl and loads the
 * "iconTwo" image into the fragment's ad image view with Glide. An inner "data" of null clears
 * hasAd instead.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.zaltetec.reader.business.read.ReadFragment;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

public class AdLoadHandler implements android.os.Handler.Callback {

    /**
     * Reading fragment whose ad fields this handler writes.
     */
    final ReadFragment fragment;

    public AdLoadHandler(ReadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        String resultmsg = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(resultmsg);
        Log.d(ReadFragment.class.getSimpleName(), "handleMessage " + jsonObject);
        if (ResultUtil.isSuccess(jsonObject)) {
            JSONObject jsonData = JsonUtil.getJSONObject(jsonObject, "data");
            JSONObject data = JsonUtil.getJSONObject(jsonData, "data");
            
            // Only a non-null inner "data" counts as an ad being available.
            if (!jsonData.isNull("data")) {
                this.fragment.hasAd = true;
                LogUtil.logd(ReadFragment.class.getSimpleName(), "jsonData=" + data.toString());
                String backgroundUrl = JsonUtil.getString(data, "iconTwo");
                this.fragment.webUrl = JsonUtil.getString(data, "adverUrl");
                // Glide needs a live activity. If the fragment is detached, the image load is
                // skipped, but hasAd and webUrl are already set.
                if (this.fragment.getActivity() != null) {
                    Glide.with(this.fragment.getActivity())
                            .load(backgroundUrl)
                            .into(ReadFragment.getAdImage(this.fragment));
                }
            } else {
                this.fragment.hasAd = false;
                // Only this branch returns false. Every other outcome, including a failed reply,
                // returns true, so the Handler's own handleMessage is not called for those
                // messages.
                return false;
            }
        }
        return true;
    }
}
