/*
 * Shows the book library screen. On first creation it asks the server for the library's category
 * conditions on a background thread and saves the returned "data" array under the config key
 * "bookSort". Only after that does it add the fragment, which reads that saved value when its view
 * is built. A recreated activity reuses the tagged fragment and makes no request.
 */
package com.zaltetec.reader.business.bookLibrary;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zaltetec.reader.R;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

public class BookLibraryActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private BookLibraryFragment bookLibraryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        bookLibraryFragment = (BookLibraryFragment) getSupportFragmentManager().findFragmentByTag(
                BookLibraryFragment.class.getSimpleName()
        );
        // 已存在的fragment直接复用, 不再重复添加
        if (bookLibraryFragment == null) {
            // 书库的分类条件(配置 "bookSort")先从服务器取回, 再添加fragment
            new StringSyncThread(new Handler(this), "/2/book_store/condition", 1).execute();
        }
    }

    /**
     * A failed request keeps the conditions saved before; with none saved the fragment shows
     * "数据异常" and closes the screen.
     */
    @Override
    public boolean handleMessage(Message msg) {
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        if (ResultUtil.isSuccess(json)) {
            ConfigService.saveValue("bookSort", JsonUtil.getJSONArray(json, "data").toString());
        }
        // The response can arrive after the activity is gone, so no fragment is added then.
        // commitAllowingStateLoss lets the add go through even when the response lands after the
        // state was saved.
        if (!isDestroyed()) {
            bookLibraryFragment = new BookLibraryFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, bookLibraryFragment, BookLibraryFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
        // Returning true marks the message as handled by this callback.
        return true;
    }

    @Override
    public void onClick(View v) {

    }

}
