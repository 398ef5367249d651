/*
 * Handles one page of book-list results for the library screen. It hides the loading indicator. On
 * a successful reply it parses data.bookList into BookItemBean objects through BookItemListType
 * and appends them to the fragment's book list. The page number given at construction is stored on
 * the fragment only when the swipe layout is loading more. The refresh and load-more spinners are
 * stopped whatever the result.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.bookLibrary.BookLibraryFragment;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookLibraryPageCallback implements Handler.Callback{
    final BookLibraryFragment fragment;
    final int page;

    public BookLibraryPageCallback(BookLibraryFragment fragment, int page) {
        this.fragment = fragment;
        this.page=page;
    }

    @Override
    public boolean handleMessage(Message msg) {

        fragment.disLoading();
        JSONObject jo = JsonUtil.getJSONObject((String) msg.obj);
        if (ResultUtil.isSuccess(jo)) {
            LogUtil.logd("BookLibraryFragment", jo.toString());
            JSONArray contentListJson = JsonUtil.getJSONArray(JsonUtil.getJSONObject(jo, "data"), "bookList");
            Type type = new BookItemListType(this).getType();
            List<BookItemBean> contentList = new Gson().fromJson(contentListJson.toString(), type);
            // Results are appended to the existing list, so earlier pages stay in place.
            BookLibraryFragment.getBookList(fragment).addAll(contentList);
            if (fragment.mSwipeToLoadLayout.isLoadingMore()) {
                BookLibraryFragment.setPage(fragment,page);
            }
        }
        fragment.mSwipeToLoadLayout.setRefreshing(false);
        fragment.mSwipeToLoadLayout.setLoadingMore(false);
        return true;
    }



}
