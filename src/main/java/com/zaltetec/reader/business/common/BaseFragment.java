/*
 * Shared base for the app's fragments. It owns a Handler that delivers messages to handleMessage,
 * which subclasses override to receive the results of their StringSyncThread. It also keeps a
 * flag, set in onDestroy, that lets them drop late results. Helpers cover the loading view,
 * toasts, login state, opening web and book-list screens, page statistics in onResume and onPause,
 * and hiding the keyboard.
 */
package com.zaltetec.reader.business.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.bookmore.BookMoreNewActivity;
import com.zaltetec.reader.business.bookspecial.BookSpecialActivity;
import com.zaltetec.reader.business.login.UserLoginActivity;
import com.zaltetec.reader.common.thread.StringSyncThread;

import org.json.JSONObject;
import com.zaltetec.reader.common.Constants;

public class BaseFragment extends Fragment implements Handler.Callback {
    public Handler handler;
    public StringSyncThread syncThread;
    public View loadingView;
    /**
     * Set in onDestroy; subclasses check it to ignore replies that arrive afterwards.
     */
    public boolean onDestory;
    protected AnimationDrawable loadingDrawble;

    // 书籍打开的版本
    public int openBookVersion;
    // title
    public TextView titleView;
    // 返回
    public View backBtnView;
    // 整个toolbar
    public View topToolbarView;

    public static int STYLE_LIGHT_BROWN = 1;
    public static int STYLE_WHITE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created here with this fragment as its callback, so it is null before
        // onCreate runs.
        handler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The default consumes no message.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestory = true;
        // Cancels the fragment's last request when the fragment is destroyed.
        this.cancelThread(syncThread);

    }

    public boolean isNetworkConnected() {
        return ReaderApplication.getInstance().isNetworkConnected();
    }

    public boolean isLogin() {
        return ReaderApplication.getInstance().userIsLogin();
    }

    public void setLogin(JSONObject jo) {
        ReaderApplication.getInstance().login(jo);
    }

    public void cancelThread(StringSyncThread thread) {
        // Null and already cancelled threads are skipped; cancel(true) may interrupt one that is
        // running.
        if (thread != null && !thread.isCancelled()) thread.cancel(true);
    }

    public void setLoadingView(View v) {
        // Looks for R.id.loading inside the given view. When it is absent, loadingView stays null
        // and loading and disLoading do nothing.
        loadingView = v.findViewById(R.id.loading);
        if (loadingView != null) {
            loadingView.setClickable(false);
            ImageView loadingImageView = (ImageView) loadingView.findViewById(R.id.loading_image);

            // The loading animation is a GIF from resources, loaded without disk caching.
            Glide.with(this).load(R.drawable.cjml_dimen_loading).asGif()
                    .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().dontAnimate().into(loadingImageView);
        }
    }

    public void loading() {
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
    }

    public void disLoading() {
        // INVISIBLE keeps the view's space in the layout.
        if (loadingView != null) loadingView.setVisibility(View.INVISIBLE);
    }


    public void showToast(int id) {
        showToast(id, Toast.LENGTH_SHORT);
    }

    public void showToast(String content) {
        showToast(content, Toast.LENGTH_SHORT);
    }

    public void showToast(String content, int lengthType) {
        Toast.makeText(getActivity(), content, lengthType).show();
    }

    protected void showToast(int id, int lengthType) {
        Toast.makeText(getActivity(), getString(id), lengthType).show();
    }


    public void forceLogOutAndToLogin() {
        ReaderApplication.getInstance().logout();
        Intent intent = new Intent(getActivity(), UserLoginActivity.class);
        startActivity(intent);
    }

    protected void logOut() {
        ReaderApplication.getInstance().logout();
    }


    public void startWebActivity(String title, String url) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("titleName", title);
        // A relative path gets the server address in front. Example: /2/news becomes serverUrl()
        // followed by /2/news, while any value starting with http, including https, is used as it
        // is.
        if (!url.startsWith("http")) {
            url = Constants.serverUrl() + url;
        }
        intent.putExtra("loadUrl", url);
        startActivity(intent);
    }


    /**
     * Unlike startWebActivity, this passes the url unchanged.
     */
    protected void openWebActivity(String url, String title) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("titleName", title);
        startActivity(intent);
    }

    /**
     * 打开列表
     */
    protected void openBookList(int specialId, String titleName) {
        // A specialId of 0 opens nothing; otherwise an id such as 7 gives the loadUrl
        // /2/special/7.
        if (specialId != 0) {
            Intent intent = new Intent(getActivity(), BookMoreNewActivity.class);
            intent.putExtra("loadUrl", "/2/special/" + specialId);
            intent.putExtra("titleName", titleName);
            startActivity(intent);

        }
    }


    protected void openSpecail(int specialId, String titleName) {
        if (specialId != 0) {
            Intent intent = new Intent(getActivity(), BookSpecialActivity.class);
            intent.putExtra("loadUrl", "/2/special/" + specialId);
            intent.putExtra("titleName", titleName);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The runtime class name is used, so each subclass is tracked as its own page, and onPause
        // ends the same page name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInputView(View view) {
        InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Uses the given view's window token, so the view must be attached to a window.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
