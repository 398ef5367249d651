/*
 * Handles the reply to an ad-removal purchase. On success it marks ad removal as bought, sets
 * noneAdview and shows a toast. On failure it fills a popup with the reply's error text, the
 * user's balance and the ad-removal price from "data". It then shows the popup at the right edge
 * of the root view, centred vertically.
 */
package unnamed;

import android.os.Message;
import android.view.Gravity;

import com.zaltetec.reader.business.read.ReadFragment;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.ToastUtil;

import org.json.JSONObject;

public class RemoveAdResultHandler implements android.os.Handler.Callback {

    final ReadFragment fragment;

    public RemoveAdResultHandler(ReadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        String resultmsg = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(resultmsg);
        if (ResultUtil.isSuccess(jsonObject)) {
            // bookDetail may not be loaded yet, so its flag is updated only when it exists, while
            // noneAdview is always set.
            if(this.fragment.bookDetail != null){
                this.fragment.bookDetail.everBuyAdware = true;
            }
            this.fragment.noneAdview = true;
            ToastUtil.show("去广告成功～");
        } else {
            JSONObject jsonData = JsonUtil.getJSONObject(jsonObject, "data");
            int price = JsonUtil.getInt(jsonData, "adwarePrice");
            int balance = JsonUtil.getInt(jsonData, "balance");
            String tip = ResultUtil.getErrorMsg(jsonObject);
            ReadFragment.getTertiaryText(this.fragment).setText(tip);
            // The int is turned into text first, because setText with a bare int would be read as
            // a string resource id.
            ReadFragment.getMoreText(this.fragment).setText(balance + "");
            ReadFragment.getSecondaryText(this.fragment).setText(price + "");
            ReadFragment.getBookPopup(this.fragment).showAtLocation(ReadFragment.getRootView(this.fragment), Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0, 0);
        }
        // Returns false in every case, so the Handler's own handleMessage also runs.
        return false;
    }
}
