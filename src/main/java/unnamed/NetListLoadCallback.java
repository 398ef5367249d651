/*
 * Handles the reply to a book-details request for a network list fragment. A late reply is dropped
 * when the fragment is being destroyed or when arg2 is below its openBookVersion. Otherwise
 * loading is hidden and clicks are re-enabled, and a successful reply is cached under the book's
 * url before the book at position arg1 is opened.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

public class NetListLoadCallback implements Handler.Callback {
    final BaseNetListFragment fragment;

    public NetListLoadCallback(BaseNetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (fragment.onDestory || msg.arg2 < fragment.openBookVersion) return false;

        if (fragment.loadingView != null) fragment.loadingView.setVisibility(View.INVISIBLE);

        fragment.enableClick();
        String result = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(result);
        System.out.println("BaseNetListFragment.handleMessage" + jsonObject);
        LogUtil.logd(BaseNetListFragment.TAG, "加载作品详情结果：" + result);
        if (ResultUtil.isSuccess(jsonObject)) {
            final int position = msg.arg1;
            StringHelper.saveCacheString(result,fragment.getBookUrl(position));
            fragment.open(position);
        } else {
            // On failure the reply's error_msg is shown first, then a generic refresh-failed
            // toast.
            fragment.showToast(JsonUtil.getString(jsonObject, "error_msg"));
            fragment.showToast(R.string.refresh_failed);
        }
        return false;
    }
}
