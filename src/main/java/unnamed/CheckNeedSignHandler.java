/*
 * Handles the response to a need-sign check and sets the shelf fragment's more button from it. The
 * message object is a JSON string. On success, its data.needSign flag picks one of two button
 * states, and on failure the button is hidden. The selected flag set here is what
 * ShelfSignClickListener reads later: selected makes a click request today's sign, and unselected
 * opens the sign dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

public class CheckNeedSignHandler implements Handler.Callback {
    final ShelfFragmentGrid fragment;

    public CheckNeedSignHandler(ShelfFragmentGrid fragment) {
        this.fragment = fragment;
    }

    @Override public boolean handleMessage(Message msg) {
        final String data = (String)msg.obj;
        JSONObject jsonObj = JsonUtil.getJSONObject(data);
        Log.d("ShelfFragmentGrid", "checkNeedSign" + " handleMessage " + jsonObj);
        if (ResultUtil.isSuccess(jsonObj)) {
            JSONObject jsonObject = JsonUtil.getJSONObject(jsonObj, "data");
            boolean needSign = JsonUtil.getBoolean(jsonObject, "needSign");
            if (needSign) {
                ShelfFragmentGrid.getMoreButton(fragment).setSelected(true);
                ShelfFragmentGrid.getMoreButton(fragment).setVisibility(View.VISIBLE);
                ShelfFragmentGrid.getMoreButton(fragment).setImageResource(R.mipmap.ic_more_vert_white_24dp);
            } else {
                ShelfFragmentGrid.getMoreButton(fragment).setSelected(false);
                ShelfFragmentGrid.getMoreButton(fragment).setVisibility(View.GONE);
                ShelfFragmentGrid.getMoreButton(fragment).setImageResource(R.mipmap.ic_more_vert_white_24dp);
                // When no sign is needed, the fragment goes on to load sign info while the button
                // stays hidden.
                ShelfFragmentGrid.loadSignInfoFor(fragment);
            }
        } else {
            ShelfFragmentGrid.getMoreButton(fragment).setSelected(false);
            ShelfFragmentGrid.getMoreButton(fragment).setVisibility(View.GONE);
            ShelfFragmentGrid.getMoreButton(fragment).setImageResource(R.mipmap.ic_more_vert_white_24dp);
        }
        // Returning true marks the message as handled by this callback.
        return true;
    }
}
