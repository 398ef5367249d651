/*
 * Hosts the reading screen: full screen, screen kept on, with a ReadFragment in the main frame.
 * onCreate posts a request for the book detail, and the WHAT_SYNC_PULL_RELOAD reply stores that
 * detail and hands it to the fragment. On back, a book that is not on the local shelf and has at
 * least two chapter ids gets a follow dialog. The dialog's listeners call followBookOf, whose
 * WHAT_BOOK_FOLLOW reply saves the book locally, broadcasts a shelf reload and finishes the
 * activity. ConfigService's openRead flag is set in onCreate and cleared in onDestroy.
 */
package com.zaltetec.reader.business.read;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.bean.BookDetail;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.business.login.UserLoginActivity;
import com.zaltetec.reader.common.Constants;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumLocalTType;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.dic.EnumSiteType;
import com.zaltetec.reader.model.domain.Book;
import com.zaltetec.reader.model.service.BookHistoryService;
import com.zaltetec.reader.model.service.BookService;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.ImageLoaderUtil;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.NetUtil;
import com.zaltetec.reader.util.ResultUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ReadExitDialogListener;
import unnamed.ReadActivityConfirmListener;

public class ReadActivity extends BaseFragmentActivity {
    /**
     * Null until the detail reply succeeds; followBookDialog, onPause and the dialog listeners
     * read it.
     */
    private BookDetail bookDetail;
    private StringSyncThread syncThread;
    private Book currentBook;

    //部件
    private ProgressDialog progressDialog;
    private ImageView dialogIcon;
    private View cancelButton, followButton;
    //fragment
    private ReadFragment readFragment;
    // thread sync
    public static final int WHAT_BOOK_FOLLOW = 5;
    /**
     * Message codes that let handleMessage tell which request a reply belongs to; each
     * StringSyncThread is created with one of them.
     */
    public static final int WHAT_SYNC_PULL_RELOAD = 11;

    /**
     * Static accessors that let the dialog listener classes reach private state and behaviour.
     */
    public static BookDetail getBookDetail(ReadActivity activity) {
        return activity.bookDetail;
    }

    public static void followBookOf(ReadActivity activity, int bookId) {
        activity.followBook(bookId);
    }
    private StringSyncThread followSyncThread;//定义个人收藏会同步线程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 阅读需要防止被锁屏
        keepScreenOn();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_read);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        }

        // init fragment
        readFragment = (ReadFragment) getSupportFragmentManager().findFragmentById(R.id.fram_content_main);
        // After recreation the fragment manager may already hold the fragment, so a new one is
        // added only when none is found.
        if (readFragment == null) {
            readFragment = new ReadFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fram_content_main, readFragment)
                    .commit();
        }
        // A missing extra gives bookId 0; the same id also selects which notification is
        // cancelled.
        int bookId = getIntent().getIntExtra("bookId", 0);
        String bookName = getIntent().getStringExtra("bookName");
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(bookId);
        // The book detail request, whose reply arrives in handleMessage as WHAT_SYNC_PULL_RELOAD.
        syncThread = new StringSyncThread(handler, NetUtil.getBookRelUrl(bookId), WHAT_SYNC_PULL_RELOAD);
        syncThread.execute(EnumMethodType.POST);

        //初始化本地设置参数
        ConfigService.saveValue("openRead", true);
        // Stores the opened book's id and name in ConfigService as the last book read.
        ConfigService.saveValue("lastBookId", bookId);
        ConfigService.saveValue("lastBookName", bookName);
    }

    public void login() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        // Request code 10; onActivityResult forwards results to UMShareAPI after calling super.
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logd("ReadActivity", "onDestroy");
        // Clears the openRead flag that onCreate set.
        ConfigService.saveValue("openRead", false);
    }

    @SuppressWarnings("deprecation")
    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        System.out.println("ReadActivity.onKeyDown  1");
        // Only the first back event is handled here; repeats from a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // BookService returns null when the book is not stored locally, which is the condition
            // for offering the follow dialog.
            currentBook = BookService.getBook(readFragment.bookId);
            if (readFragment.chapterIds != null && readFragment.chapterIds.size() >= 2
                    && currentBook == null) {
                // Returning true consumes the back key while the dialog decides whether to follow
                // the book or exit.
                followBookDialog();
                return true;
            } else {
                // Both site types run the same steps.
                if (Constants.SITE_TYPE == EnumSiteType.XIAN_DU) {
                        if (readFragment != null) {
                            // When hideMenu returns true, the method returns false without calling
                            // clickBack or super.
                            if (readFragment.hideMenu()) {
                                return false;
                            }
                            readFragment.clickBack(); // shows the follow dialog or finishes
                            return true;
                        }
                } else {
                        if (readFragment != null) {
                            if (readFragment.hideMenu()) {
                                return false;
                            }
                            readFragment.clickBack();
                            return true;
                        }
                }

            }
        }
        System.out.println("ReadActivity.onKeyDown  1");
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    public ReadFragment getReadFragment() {
        return readFragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Both request threads deliver the response body as a String in message.obj.
        JSONObject json = JsonUtil.getJSONObject((String) message.obj);
        if (message.what == ReadActivity.WHAT_BOOK_FOLLOW) {
            // On success the returned book is written to the local shelf and a
            // RELOAD_SHELF_FROM_DB broadcast is sent. On failure config_sync_tag is set and a
            // toast is shown. In both cases the progress dialog closes and the activity finishes.
            if (ResultUtil.isSuccess(json)) {
                JSONObject data = JsonUtil.getJSONObject(json, "data");
                BookService.addOrUpdateBookList(data);
                Intent intent = new Intent("xiandu_local_notify");
                intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                sendBroadcast(intent);
            } else {
                ConfigService.saveValue("config_sync_tag", true);
                Toast.makeText(this, R.string.content_toast_book_follow_fail, Toast.LENGTH_SHORT).show();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            this.finish();
        }else  if (message.what == ReadActivity.WHAT_SYNC_PULL_RELOAD) {
            Log.d("ReadActivity", "handleMessage: 获取作品详情信息，结果为"+json);
            // Only a successful detail reply is consumed here; failures and other codes fall
            // through to super.handleMessage.
            if(ResultUtil.isSuccess(json)) {
                JSONObject data = JsonUtil.getJSONObject(json, "data");
                bookDetail = new BookDetail(data);
                readFragment.setBookDetail(bookDetail);
                return true;
            }
        }
        return super.handleMessage(message);
    }

    public void followBookDialog() {
        // Without the book detail (its request failed or is still running) there is nothing to
        // follow, so the reader closes.
        if (bookDetail != null) {
            // AlertDialog installs its own layout when shown, so the custom content view is set
            // only after show().
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            Window dialogWindow = dialog.getWindow();
            dialog.show();
            dialogWindow.setContentView(R.layout.activity_read_follow_dialog);
            dialogIcon = (ImageView) dialogWindow.findViewById(R.id.dialog_icon);
            ImageLoader.getInstance().displayImage(bookDetail.icon, dialogIcon, ImageLoaderUtil.getDisplayImageOptions());
            cancelButton = dialog.findViewById(R.id.btn_shelf_editor_cancel);
            cancelButton.setOnClickListener(new ReadExitDialogListener(this, dialog));
            followButton = dialog.findViewById(R.id.dialog_follow);
            followButton.setOnClickListener(new ReadActivityConfirmListener(this, dialog));
        } else {
            finish();
        }
    }

    private void followBook(int bookId) {
        // Without a login the method only shows a toast; a book already stored locally is not
        // requested again.
        if (!ReaderApplication.getInstance().userIsLogin()) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            if (BookService.getBook(bookId) == null) {
                if (ReaderApplication.getInstance().isNetworkConnected()) {
                    // A cancelable progress dialog, dismissed in handleMessage when the follow
                    // reply arrives.
                    progressDialog = ProgressDialog.show(this, getString(R.string.nav_shelf), getString(R.string.content_toast_book_follow_loading), true, true);
                    // Any earlier follow request is cancelled first, so only the newest one is
                    // pending.
                    cancelThread(followSyncThread);
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("bookId", bookId);
                    // Posts the bookId to the follow endpoint; the reply is handled under
                    // WHAT_BOOK_FOLLOW.
                    followSyncThread = new StringSyncThread(handler, "/2/follow_book", WHAT_BOOK_FOLLOW, params);
                    followSyncThread.execute(EnumMethodType.POST);
                } else {
                    Toast.makeText(this, R.string.content_toast_network_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records reading history on every pause from bookDetail, which is still null if the
        // detail reply has not succeeded.
        BookHistoryService.addOrUpdateHistory(bookDetail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the UMeng share API so its share and login flows receive
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
