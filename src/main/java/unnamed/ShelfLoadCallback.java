/*
 * Handles the reply to a book detail request made by the shelf grid. Replies that arrive after the
 * fragment is destroyed, and replies older than the current request, are dropped. Otherwise the
 * loading view is hidden and clicks are re-enabled. The JSON result is then either cached before
 * the book opens or reported in toasts.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

public class ShelfLoadCallback implements Handler.Callback {
    final ShelfFragmentGrid grid;

    public ShelfLoadCallback(ShelfFragmentGrid grid) {
        this.grid = grid;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // arg2 carries the request version, so a reply with arg2 2 is ignored once the grid's
        // version is 3. A dropped reply leaves the loading view and the click state untouched.
        if (grid.onDestory || msg.arg2 < ShelfFragmentGrid.getOpenBookVersion(grid)) return false;
        if (ShelfFragmentGrid.getLoadingView(grid) != null) {
            ShelfFragmentGrid.getLoadingView(grid).setVisibility(View.INVISIBLE);
        }
        grid.enableClick();
        String bookDetialResult = (String) msg.obj;
        String str = bookDetialResult;
        JSONObject jsonObject = JsonUtil.getJSONObject(str);
        System.out.println("BaseNetListFragment.handleMessage" + jsonObject);
        LogUtil.logd("ShelfFragmentGrid", "加载作品详情结果：" + str);
        if (ResultUtil.isSuccess(jsonObject)) {
            //加载书籍详细信息成功
            int position = msg.arg1;
            // The raw response is cached under the URL of the book at position arg1 before the
            // book is opened.
            StringHelper.saveCacheString(bookDetialResult, ShelfFragmentGrid.getBookRelUrlFor(grid, position));
            grid.open(position);
        } else {
            // A failure shows the server's error_msg and then a generic load-failure message.
            grid.showToast(JsonUtil.getString(jsonObject, "error_msg"));
            grid.showToast(com.zaltetec.reader.R.string.loading_fail);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
