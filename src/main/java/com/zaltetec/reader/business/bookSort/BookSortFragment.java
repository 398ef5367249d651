/*
 * Shows a paged list of books for one category id, fetched from a relative URL built from the sort
 * id and page size. Swipe-to-refresh goes through the swipe layout, paging goes through the
 * load-more list, and network replies arrive as messages in handleMessage. refreshListView
 * replaces the adapter contents and resets paging to page 1, while handleRefreshResult appends a
 * further page through parseBookList. pageNo and loadingMore are shared between the request side
 * and the reply side, so a reply must arrive before the next page is requested.
 */
package com.zaltetec.reader.business.bookSort;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.BaseShelfListFragment;
import com.zaltetec.reader.business.home.adapter.BookArrayAdapterNew;
import com.zaltetec.reader.business.home.adapter.BookArrayAdapterNew.EnumBookArrayLayoutType;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.widget.ErrorView;
import com.zaltetec.reader.widget.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BookSortLoadMoreListener;
import unnamed.BookSortRefreshTask;

/**
 * 分类书籍列表
 */
public class BookSortFragment extends BaseShelfListFragment {

    private LoadMoreListView listView;
    private BookArrayAdapterNew adapter;
    private List<BookItemBean> bookList;
    private final String fragmentTag = "BookSortFragment";
    private int pageSize = 20;
    private int pageNo = 1;
    private boolean loadingMore = false;
    private String tag;
    private int sort;

    /**
     * Static entry that lets code holding a fragment reference show a toast by string resource id.
     */
    public static void showToastById(BookSortFragment target,int strId){
        target.showToast(strId);
    }

    /**
     * The category id is stored under "sort" and the title under "tag"; onCreateView reads the
     * same keys back, so renaming a key on only one side breaks both fields.
     */
    public static BookSortFragment getInstance(int sortId,String titleName){
        BookSortFragment fragment = new BookSortFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag",titleName);
        bundle.putInt("sort",sortId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Arguments are read here because the framework recreates fragments with the no-argument
        // constructor and restores only the arguments bundle.
        Bundle bundle = getArguments();
        sort = bundle.getInt("sort");
        tag = bundle.getString("tag");
        View view = inflater.inflate(R.layout.swip_refresh_list, null);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swip_refresh);
        // 设置刷新动画颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_orange_light,
                android.R.color.holo_blue_bright, android.R.color.holo_red_light);
        // 注册由手势拉动的刷新
        swipeRefreshLayout.setOnRefreshListener(this);

        listView = (LoadMoreListView) view.findViewById(R.id.layout_listview);
        listView.setOnRefreshListener(new BookSortLoadMoreListener(this));
        listView.setOnItemClickListener(this);
        // The adapter starts empty; rows enter only through addAll in parseBookList and
        // refreshListView.
        adapter = new BookArrayAdapterNew(getActivity(), 0, new ArrayList<BookItemBean>(),BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_1);
        if(listView!=null){
            listView.setAdapter(adapter);
        }
        setLoadingView(view);
        errorView = (ErrorView) view.findViewById(R.id.view_error);
        if(errorView != null){
            errorView.setListener(this);
        }

        return view;
    }

    /**
     * Offline, this only schedules BookSortRefreshTask 400 ms later and leaves the page unchanged.
     * Online, loadingMore makes repeated calls before a response request the next page once;
     * its reply comes back as WHAT_SYNC_PUSH_LOAD_MORE and handleMessage clears the flag.
     */
    public void loadMoreDataFromNet() {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            new Handler().postDelayed(new BookSortRefreshTask(this), 400);
        } else {
            if (!loadingMore) {
                pageNo = pageNo + 1;
                loadingMore = true;
                // With sort 5 the request is /1/sort/book?sort=5&pageSize=20&pageNo=2; the page
                // number is appended here because getRelUrl carries only the sort and size.
                syncThread = new StringSyncThread(handler, getRelUrl() + "&pageNo=" + pageNo, WHAT_SYNC_PUSH_LOAD_MORE);
                syncThread.execute();
            }
        }
    }

    @Override
    public String getRelUrl() {
        // pageSize is also the full-page test in handleRefreshResult and refreshListView, so
        // changing it changes both the request and the count that marks a page as full.
        return "/1/sort/book?sort="+sort+"&pageSize="+pageSize;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once onDestory is set, every message is left unhandled and false is returned, so no view
        // is touched after teardown; unknown what codes also return false.
        if(!onDestory){
            switch (msg.what){                                                                      //处理消息
                // This case only shows the loading view and leaves loadingMore unchanged.
                case -10000 :
                    if(loadingView!=null){
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    return true;
                // Each reply case clears loadingMore after its handler, so whichever reply arrives
                // lets the next load-more request go out.
                case -9998 :
                    loadView(msg);
                    loadingMore = false;
                    return true;
                case -9997 :
                    handleRefreshResult(msg);
                    loadingMore = false;
                    return true;
                case -9999 :
                    reloadView(msg);
                    loadingMore = false;
                    return true;
            }
        }
        return false;
    }

    private void handleRefreshResult(Message msg){
        // The swipe spinner is stopped on every reply, whether it succeeded or not.
        if (swipeRefreshLayout!=null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A failed page is asked for again by the next load-more; a short page is the last one.
        boolean success = parseBookList(msg);
        // Example: a failed reply for page 3 sets pageNo back to 2, so the next load-more asks for
        // page 3 again; a success with 20 books reports a full page, while one with 7 does not.
        if (!success) {
            pageNo--;
        }
        listView.loadMoreComplete(!success || bookList.size() == pageSize);
    }

    /**
     * 处理数据加入适配器后的显示
     * @param msg
     */
    private boolean parseBookList(Message msg){
        boolean result = false;
        if(loadingView!=null){
            loadingView.setVisibility(View.INVISIBLE);
        }

        String jsonResult = (String) msg.obj;
        JSONObject object = JsonUtil.getJSONObject(jsonResult);
        if(ResultUtil.isSuccess(object)){
            // bookList is rebuilt for each reply and holds only this page; the adapter keeps the
            // accumulated rows.
            bookList = new ArrayList<BookItemBean>();
            JSONObject data = JsonUtil.getJSONObject(object,"data");

            JSONArray dataArray = JsonUtil.getJSONArray(data,"data");
            // A missing or empty inner data array still counts as success, with zero books added.
            if(dataArray!=null && dataArray.length()>0){
                for(int i=0;i<dataArray.length();i++){
                    BookItemBean bookItem = new BookItemBean(JsonUtil.getJSONObject(dataArray,i));
                    // Entries with id 0 are dropped, so a page of 20 raw items with one such entry
                    // counts as 19 and is treated as short.
                    if(bookItem!=null && bookItem.getId()!=0){
                        bookList.add(bookItem);
                    }
                }

            }

            result = true;
            adapter.addAll(bookList);
            listView.setVisibility(View.VISIBLE);
        }
        if(errorView!=null){
            // The error view shows whenever the reply is not a success and hides on success, even
            // when the page was empty.
            errorView.setVisibility(result?View.INVISIBLE:View.VISIBLE);
        }
        return result;
    }
    @Override
    public boolean refreshListView(Message msg) {
        boolean result = false;
        if(loadingView!=null){
            loadingView.setVisibility(View.INVISIBLE);
        }

        String jsonResult = (String) msg.obj;
        JSONObject object = JsonUtil.getJSONObject(jsonResult);
        if(ResultUtil.isSuccess(object)){
            bookList = new ArrayList<BookItemBean>();
            JSONObject data = JsonUtil.getJSONObject(object,"data");

            JSONArray dataArray = JsonUtil.getJSONArray(data,"data");
            if(dataArray!=null && dataArray.length()>0){
                for(int i=0;i<dataArray.length();i++){
                    BookItemBean bookItem = new BookItemBean(JsonUtil.getJSONObject(dataArray,i));
                    if(bookItem!=null && bookItem.getId()!=0){
                        bookList.add(bookItem);
                    }
                }

            }

            result = true;
            // A successful refresh restarts paging, so the next load-more asks for page 2; a
            // failed one leaves pageNo and the adapter as they were.
            pageNo = 1;
            listView.loadMoreComplete(bookList.size() == pageSize);
            // Clearing before addAll makes the refreshed page replace everything loaded before
            // instead of adding to it.
            adapter.clear();
            adapter.addAll(bookList);
            listView.setVisibility(View.VISIBLE);
        }

        if(errorView!=null){
            errorView.setVisibility(result?View.INVISIBLE:View.VISIBLE);
        }
        return result;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        BookItemBean bookItemBean = (BookItemBean) adapter.getItem(position);
        // Rows with id 0 never reach the adapter, so the toast covers only null rows and negative
        // ids.
        if(bookItemBean!=null&&bookItemBean.getId()>=0){
            openBook(bookItemBean.getId());
        }else{
            showToast(getString(R.string.book_is_disabled));
        }
    }
}
