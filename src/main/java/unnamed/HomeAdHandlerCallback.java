/*
 * Parses the launch-ad response, which arrives as a String in the message. When the server returns
 * no ad, it clears the stored ad image and link. Otherwise it starts a background download that
 * saves them.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltetec.reader.business.home.HomeActivity;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

public class HomeAdHandlerCallback implements Handler.Callback {
    final HomeActivity activity;

    public HomeAdHandlerCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        String response = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(response);
        Log.d("HomeActivity", "handleMessage " + jsonObject);
        // A response that is not a success leaves the stored ad values untouched, and the message
        // is still reported as handled.
        if (ResultUtil.isSuccess(jsonObject)) {
            JSONObject data = JsonUtil.getJSONObject(jsonObject, "data");
            JSONObject jsonData = JsonUtil.getJSONObject(data, "data");

            // A null inner data object means there is no ad: blank values are stored, and false is
            // returned so the Handler's own handleMessage runs too.
            if (data.isNull("data")) {
                ConfigService.saveValue("openADImgUrl", "");
                ConfigService.saveValue("openADLoadUrl", "");
                return false;
            } else {
                LogUtil.logd("HomeActivity", "jsonData=" + jsonData.toString());
                String imageUrl = JsonUtil.getString(jsonData, "iconOne");
                String loadUrl = JsonUtil.getString(jsonData, "adverUrl");
                // The image download blocks, so it runs on a new thread and not on the handler's
                // thread.
                new Thread(new AdImageDownloadRunnable(this, imageUrl, loadUrl)).start();
            }
        }
        return true;
    }

}
