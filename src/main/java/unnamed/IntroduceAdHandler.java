/*
 * Handles the reply for the introduce fragment's ad slot; the message carries the raw JSON text. A
 * successful reply with a non-null data.data object shows the ad view, loads its iconThree image
 * with Glide, and makes a tap open adverUrl. An unsuccessful reply, or a null inner object, hides
 * the ad view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.zaltetec.reader.business.bookdetail.IntroduceFragment;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

public class IntroduceAdHandler implements Handler.Callback {
    final IntroduceFragment fragment;

    public IntroduceAdHandler(IntroduceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        String result = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(result);
        Log.d(fragment.TAG, "handleMessage " + json);
        if (ResultUtil.isSuccess(json)) {
            JSONObject dataJson = JsonUtil.getJSONObject(json, "data");
            JSONObject jsonData = JsonUtil.getJSONObject(dataJson, "data");
            // Unlike the other paths, this one returns false, so the Handler goes on to run its
            // own handleMessage as well.
            if (dataJson.isNull("data")) {
                fragment.adView.setVisibility(View.GONE);
                return false;
            }
            fragment.adView.setVisibility(View.VISIBLE);
            LogUtil.logd(fragment.TAG, "jsonData=" + jsonData.toString());
            String url = JsonUtil.getString(jsonData, "iconThree");
            String skipUrl = JsonUtil.getString(jsonData, "adverUrl");
            Glide.with(fragment.getActivity()).load(url).into(fragment.adImageView);
            // A new listener replaces any earlier one, so the newest reply's URL is the one that
            // opens.
            fragment.adImageView.setOnClickListener(new IntroduceAdClickListener(this, skipUrl));
        } else {
            fragment.adView.setVisibility(View.GONE);
        }
        return true;
    }
}
