/*
 * Applies the server's auto-buy setting for the current book. On a successful reply it reads
 * "autoSubscribe" into the fragment, saves it locally under a key built from the fragment's
 * bookId, and sets the checkbox on the page currently shown.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.zaltetec.reader.business.read.ReadFragment;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.widget.read.ReadPageView;

import org.json.JSONObject;

public class AutoBuyConfigHandler implements android.os.Handler.Callback {

    final ReadFragment fragment;

    public AutoBuyConfigHandler(ReadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        String resultmsg = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(resultmsg);
        Log.d(ReadFragment.class.getSimpleName(), "handleMessage " + jsonObject);
        if (ResultUtil.isSuccess(jsonObject)) {
            JSONObject jsonData = JsonUtil.getJSONObject(jsonObject, "data");
            this.fragment.autoBuyChapter = JsonUtil.getBoolean(jsonData, "autoSubscribe");
            // For example, bookId 42 gives the key "bookId=42". AutoSubscribeHandler writes under
            // the same format.
            String key = String.format("bookId=%d", this.fragment.bookId);
            ConfigService.saveValue(key, this.fragment.autoBuyChapter);
            // The cast requires the pager's current view to be a ReadPageView.
            ReadPageView pageView = (ReadPageView) this.fragment.readView.getReadViewPager().getCurrentView();
            pageView.setAutoBuyCheckBox(this.fragment.autoBuyChapter);
        }
        // Returns true for every reply, so the Handler's own handleMessage never runs for these
        // messages.
        return true;
    }
}
