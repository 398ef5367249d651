/*
 * Handles the reply to a request for a book's details on the library screen. A reply is dropped if
 * the fragment is being destroyed or if its version in arg2 is older than openBookVersion.
 * Otherwise loading is hidden and clicks are re-enabled. On success the raw reply is cached under
 * the book's url and the book at position arg1 is opened; on failure two toasts are shown.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.bookLibrary.BookLibraryFragment;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

public class BookLibraryLoadCallback implements Handler.Callback {
    final BookLibraryFragment fragment;

    public BookLibraryLoadCallback(BookLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Example: with openBookVersion 3, a reply tagged arg2 = 2 belongs to an earlier open
        // request and is ignored.
        if (fragment.onDestory || msg.arg2 < fragment.openBookVersion) return false;

        if (fragment.loadingView != null) fragment.loadingView.setVisibility(View.INVISIBLE);

        fragment.enableClick();
        String result = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(result);

        System.out.println("BaseNetListFragment.handleMessage" + jsonObject);

        LogUtil.logd("BookLibraryFragment", "加载作品详情结果：" + result);
        if (ResultUtil.isSuccess(jsonObject)) {
            final int position = msg.arg1;

            StringHelper.saveCacheString(result,BookLibraryFragment.getBookUrl(fragment,position));
            fragment.open(position);
        } else {
            fragment.showToast(JsonUtil.getString(jsonObject, "error_msg"));
            fragment.showToast(R.string.refresh_failed);
        }

        return false;
    }
}
