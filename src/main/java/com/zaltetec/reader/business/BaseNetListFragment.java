/*
 * Base for list screens that fetch a JSON list from a relative URL given by subclasses, show it
 * through listAdapter, and open a book's detail screen on tap. Each fetch runs on a
 * StringSyncThread that reports to the fragment's handler with a message code: WHAT_SYNC_LOAD_DATA
 * for the first load after activity creation, and WHAT_SYNC_PULL_RELOAD for swipe refresh.
 * handleMessage routes these to loadView or reloadView, and both append the response's "data"
 * array to jsonList through refreshListView. openBook first checks for a cached book response;
 * without one it preloads the book on bookThread while the loading view is shown and the window
 * ignores touches. openBookVersion is increased on each preload and again on back-cancel, and each
 * preload thread gets the current value.
 */
package com.zaltetec.reader.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.common.ADWebActivity;
import com.zaltetec.reader.business.common.BaseFragment;
import com.zaltetec.reader.business.common.WebActivity;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.NetUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.ErrorView;
import com.zaltetec.reader.widget.ErrorView.IErrorViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NetListRefreshTask;
import unnamed.NetListLoadCallback;
import unnamed.NetListCancelTask;

/**
 * 网络列表页面的基类，从网络加载数据并以列表显示，点击条目打开作品详情。
 * 
 * */
public abstract class BaseNetListFragment extends BaseFragment implements
        OnRefreshListener, OnItemClickListener, ErrorView.IErrorViewListener {

    /**
     * Codes routed by handleMessage; WHAT_BOOK_PRE_LOAD instead tags the book preload, whose
     * handler wraps NetListLoadCallback rather than this fragment.
     */
    protected static final int WHAT_SHOW_LOADING_VIEW = -10000;
    protected static final int WHAT_SYNC_PULL_RELOAD = -9999;
    protected static final int WHAT_SYNC_LOAD_DATA = -9998;
    protected static final int WHAT_SYNC_PUSH_LOAD_MORE = -9997;
    protected static final int WHAT_BOOK_PRE_LOAD = -100;


    protected static final int WHAT_HIDE_LOADING_VIEW = -10001;
    protected static final String LOADING_DIGLOG_TAG = "loading_diglog_tag";

    public SwipeRefreshLayout swipeRefreshLayout;
    public ListView listView;// 实现列表
    public List<JSONObject> jsonList;// 数据集合
    /**
     * This adapter is not created here; refreshListView sets it onto the list after each
     * successful load, and onItemClick indexes jsonList directly, so the adapter must show
     * jsonList's rows in order.
     */
    public BaseAdapter listAdapter;// 数据适配器
    public ErrorView errorView;
    public View emptyView;
    /**
     * The book preload in flight, cancelled in onDestroy.
     */
    public StringSyncThread bookThread;

    public static final String TAG = BaseNetListFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and cleared and nulled in onDetach.
        jsonList = new ArrayList<JSONObject>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.home_fragment_base_list, null);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setOnRefreshListener(this);
        // 列表
        listView = (ListView) rootView.findViewById(R.id.listview_first);
        listView.setOnItemClickListener(this);
        // 显示错误的View
        errorView = (ErrorView) inflater.inflate(R.layout.common_error_view, null);
        errorView.setListener(this);
        emptyView = (View) rootView.findViewById(R.id.recent_read_empty_view);
        // The error view is added to the root last, so it is drawn above the list and covers the
        // whole screen when visible.
        rootView.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        setLoadingView(rootView);

        return rootView;
    }

    @Override
    public void onRefresh() {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            // When offline, no fetch starts; a task is posted 400 ms later.
            new Handler().postDelayed(new NetListRefreshTask(this), 400);
        } else {
            reloadDataFromNet();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated: chenmo");
        // The first load starts once the activity exists and reports with WHAT_SYNC_LOAD_DATA.
        loadDataFromNet();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(bookThread);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        jsonList.clear();
        jsonList = null;
        listAdapter = null;
        errorView = null;
    }

    // 不是onDestory的情况下处理消息
    @Override
    public boolean handleMessage(Message msg) {
        boolean handler = false;
        // Returns false for any other code, and for every code once onDestory is set, so late
        // results change no views.
        if (!onDestory) {
            if (msg.what == WHAT_SHOW_LOADING_VIEW) {// 显示loadingView
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                handler = true;
            } else if (msg.what == WHAT_SYNC_PULL_RELOAD) {
                reloadView(msg);// 下拉刷新后更新列表
                handler = true;
            } else if (msg.what == WHAT_SYNC_LOAD_DATA) {
                loadView(msg);
                handler = true;
            }
        }
        return handler;
    }

    public boolean refreshListView(Message msg) {
        boolean isSuccess = false;
        // The loading view is hidden whether the response succeeded or failed.
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        JSONObject data = JsonUtil.getJSONObject((String) msg.obj);
        isSuccess = ResultUtil.isSuccess(data);
        if (isSuccess) {
            // msg.obj must be the response string; on success each element of its "data" array is
            // appended to jsonList, and on failure jsonList is left as it was.
            JSONArray list = JsonUtil.getJSONArray(data, "data");
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    jsonList.add(JsonUtil.getJSONObject(list, i));
                }
            }

            listView.setVisibility(View.VISIBLE);//显示列表
            // If "data" is missing or empty, the list is still shown and the empty view appears in
            // its place.
            listView.setEmptyView(emptyView);
            listView.setAdapter(listAdapter);
        }
        if (errorView != null) {
            // A failure shows the error view over the list; a success hides it.
            errorView.setVisibility(isSuccess ? View.INVISIBLE : View.VISIBLE);
        }
        return isSuccess;
    }

    /**
     * 首次加载数据后刷新列表
     * */
    public void loadView(Message msg) {
        refreshListView(msg);
    }

    // 下拉刷新完成后刷新列表
    public void reloadView(Message msg) {
        // Stops the swipe spinner before the result is applied.
        swipeRefreshLayout.setRefreshing(false);
        if (listView != null) {
            listView.removeAllViewsInLayout();
        }
        // jsonList is cleared only on success, so a failed refresh keeps the old rows in place and
        // refreshListView then shows the error view.
        if (ResultUtil.isSuccess(JsonUtil.getJSONObject((String) msg.obj))) {
            jsonList.clear();
        }
        refreshListView(msg);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0) {
            // Positions count header views; with one header, a tap at position 3 opens jsonList
            // index 2, and a tap on the header gives a negative index and is ignored.
            int bookPosition = position - this.listView.getHeaderViewsCount();
            if (bookPosition >= 0) {
                JSONObject bookJson = jsonList.get(bookPosition);
                openBook(JsonUtil.getInt(bookJson, "bookId"));
            }
        }
    }


    public abstract String getRelUrl();

    public void open(int bookId) {
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);

        // The toast is shown and the detail screen is not started.
        if (bookId <= 0) {
            showToast("作品不存在");
            return;
        }
        startActivity(intent);
    }

    public void loadDataFromNet() {
        if (onDestory) {
            return;
        }
        Log.d(TAG, "loadDataFromNet: ");
        String relUrl = getRelUrl();
        if (StringUtil.strNotNull(relUrl)) {
            // syncThread and handler are inherited; the loading view is shown through a message
            // right after the fetch starts.
            syncThread = new StringSyncThread(handler,relUrl,WHAT_SYNC_LOAD_DATA,isUseCache());
            syncThread.execute();

            handler.sendEmptyMessage(WHAT_SHOW_LOADING_VIEW);
        }
    }


    public void reloadDataFromNet() {
        if (onDestory) {
            return;
        }
        String relUrl = getRelUrl();
        if (StringUtil.strNotNull(relUrl)) {
            // Same as loadDataFromNet except for the code, so the result goes to reloadView, which
            // replaces the rows instead of appending.
            syncThread = new StringSyncThread(handler,relUrl,WHAT_SYNC_PULL_RELOAD,isUseCache());
            syncThread.execute();

            handler.sendEmptyMessage(WHAT_SHOW_LOADING_VIEW);
        }
    }

    /**
     * Defaults to false; the value is handed to each list fetch thread.
     */
    public boolean isUseCache() {
        return false;
    }

    public boolean showLoading() {
        return true;
    }

    public final String getBookUrl(int bookId) {
        return NetUtil.getBookRelUrl(bookId);
    }

    public void openBook(int bookId) {
        // A book's cached response is keyed by its relative URL; a non-empty cache opens the
        // detail screen at once without a network call.
        String cache = StringHelper.loadCacheString(getBookUrl(bookId));// 如果有缓存，直接打开
        if (StringUtil.strNotNull(cache)) {
            LogUtil.logd("book loaded in cache", cache);
            open(bookId);
        } else {
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                // 展示loading界面，拒绝点击
                disableClick();
                // The current version goes to the preload thread with the book id, and its result
                // is delivered to a new Handler wrapping NetListLoadCallback instead of this
                // fragment's handler.
                openBookVersion++;
                bookThread = new StringSyncThread(new Handler(new NetListLoadCallback(this)),
                        getBookUrl(bookId), WHAT_BOOK_PRE_LOAD, bookId, openBookVersion,
                        true);
                bookThread.execute(EnumMethodType.POST);

            } else {
                showToast(R.string.bookshop_detail_not_network);
            }
        }
    }

    public void disableClick() {
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until enableClick clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void enableClick() {
        // Does nothing once the fragment is detached or the activity has no window.
        if(getActivity() != null && getActivity().getWindow() != null){
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void clickRefresh() {
        // Retries through the first-load path, so the result is appended by loadView.
        errorView.setVisibility(View.INVISIBLE);
        loadDataFromNet();
    }

    public void setListViewStyle(int listViewStyle) {

        listView.setCacheColorHint(Color.TRANSPARENT);
        // Only these two styles change the list; any other value sets only the transparent cache
        // color hint.
        if (listViewStyle == BaseFragment.STYLE_LIGHT_BROWN) {
            listView.setBackgroundResource(R.color.background);
            listView.setDivider(getResources().getDrawable(R.color.light_horizontal_divider));
            listView.setSelector(getResources().getDrawable(R.drawable.light_list_selector));
            listView.setDividerHeight(1);
        } else if (listViewStyle == BaseFragment.STYLE_WHITE) {
            listView.setDivider(null);
            listView.setBackgroundResource(R.color.night_background);
            listView.setSelector(getResources().getDrawable(R.drawable.night_list_select_selector));
        }
    }

    public boolean onBack() {
        if(onDestory){
            return false;
        }

        // While the loading view is visible, back cancels the pending work on a new thread,
        // increases the version, restores touch and hides the loading view; returning true tells
        // the caller the back press was consumed.
        if(loadingView != null){
            if(loadingView.getVisibility() == View.VISIBLE){
                Thread t = new Thread(new NetListCancelTask(this));
                t.start();
                openBookVersion++;
                enableClick();
                loadingView.setVisibility(View.INVISIBLE);
                return true;
            }
        }
        return false;
    }

    public void downLoadApk(String apkUrl) {
        Uri uri = Uri.parse(apkUrl);
        // The APK URL is handed to any app that can view the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void showWeb(String loadUrl) {
        Intent intent = new Intent();
        // showWeb and showADWeb pass the same "loadUrl" extra and differ only in the activity they
        // start.
        intent.putExtra("loadUrl", loadUrl);
        intent.setClass(getActivity(), WebActivity.class);
        startActivity(intent);
    }

    public void showADWeb(String loadUrl) {
        Intent intent = new Intent();
        intent.putExtra("loadUrl", loadUrl);
        intent.setClass(getActivity(), ADWebActivity.class);
        startActivity(intent);
    }
}
