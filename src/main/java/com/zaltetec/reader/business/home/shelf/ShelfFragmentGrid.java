/*
 * Shows the user's book shelf as a swipe-to-refresh RecyclerView whose first row is a
 * recent-reading strip, followed by one row per followed book and an optional footer. Shelf data
 * comes from ShelfBookLoader and is reloaded when a broadcast with action "xiandu_local_notify"
 * reaches ShelfUpdateReceiver; this fragment sends that broadcast itself after deleting a book.
 * Replies to StringSyncThread requests on the fragment's own handler arrive in handleMessage,
 * keyed by what codes 2, 3 and 4, while opening a book and the sign-in requests each use their own
 * Handler callback objects. Tapping a book clears its notification count and starts
 * PreDownloadManager, whose onSuccess, onFailed and onCancel callbacks re-enable touch and hide
 * loading. Call order matters: onAttach registers the receiver and builds the dialog, onCreate
 * builds the loader that onCreateView uses, and onDestroy unregisters the receiver.
 */
package com.zaltetec.reader.business.home.shelf;

import static com.zaltetec.reader.util.LogUtil.logd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.ActionSheetDialog;
import com.lid.lib.LabelTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.PreDownloadManager;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.common.BaseFragment;
import com.zaltetec.reader.business.read.ReadActivity;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumLocalTType;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.listener.OnBookClickListener;
import com.zaltetec.reader.listener.OnBookLongClickListener;
import com.zaltetec.reader.model.domain.Book;
import com.zaltetec.reader.model.service.BookService;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.ImageLoaderUtil;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.NetUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BookCardClickListener;
import unnamed.BookCoverClickListener;
import unnamed.BookImageClickListener;
import unnamed.BookMoreClickListener;
import unnamed.ShelfSearchClickListener;
import unnamed.ShelfBookActionListener;
import unnamed.ShelfLoadCallback;
import unnamed.ShelfSignClickListener;
import unnamed.ShelfRefreshListener;
import unnamed.CoverLoadListener;
import unnamed.ShelfSignStatusCallback;
import unnamed.ShelfUpdateReceiver;
import unnamed.SignResultHandler;
import unnamed.FillSignInfoHandler;
import unnamed.CheckNeedSignHandler;
import unnamed.SignStatusCallback;
import unnamed.ShelfBookLoader;

/**
 * @description: ShelfFragmentGrid
 */
public class ShelfFragmentGrid extends BaseFragment implements View.OnClickListener,
        PreDownloadManager.PreDownloadCallback, ShelfDialog.IShelfDialogListener, OnBookClickListener {
    /**
     * Layout mode values; setRecyclerModel maps every value other than RECYCLER_MODEL_GRID to
     * RECYCLER_MODEL_LIST.
     */
    public static final int RECYCLER_MODEL_LIST = 1;
    public static final int RECYCLER_MODEL_GRID = 2;

    /**
     * What code for the book request made in openBook; its reply goes to the Handler wrapping
     * ShelfLoadCallback, not to handleMessage.
     */
    protected static final int WHAT_BOOK_PRE_LOAD = -100;
    private SwipeRefreshLayout swipeRefresh;//下拉刷新布局容器
    private RecyclerView recyclerView;
    private ShelfBookLoader shelfDataLoader;
    private View footerView;
    private View loadingView;
    private PreDownloadManager preDownloadManager;
    private View emptyContainer;//空白页布局容器
    private View emptyView;
    private View tipView;
    private ShelfFragmentGrid.ShelfBookAdapter bookAdapter;
    /**
     * setupAdapter resets this to list mode before building the adapter, so this initial value is
     * overwritten on every view creation.
     */
    private int recyclerModel = RECYCLER_MODEL_LIST;//开始时为线性布局

    /**
     * Read and written only through the static isRefreshing and setRefreshing accessors in this
     * class.
     */
    private boolean refreshing = false;//是否正在刷新

    /**
     * Checked in onCreateView: once setShelfLoaded has set it to true, a recreated view skips the
     * initial loadBooks call.
     */
    private boolean shelfLoaded = false;

    private ImageButton moreButton;
    protected ImageButton searchBtn;
    private ShelfDialog shelfDialog;
    /**
     * Built when the fragment is constructed and handed to the SwipeRefreshLayout in onCreateView.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new ShelfRefreshListener(this);

    /**
     * Only changes the stored mode; the layout manager and the adapter's displayModel do not
     * follow until setupLayoutManager runs and a new adapter is built.
     */
    public void setRecyclerModel(int model) {
        switch (model) {
            case RECYCLER_MODEL_GRID:
                recyclerModel = RECYCLER_MODEL_GRID;
                break;
            case RECYCLER_MODEL_LIST:
            default:
                recyclerModel = RECYCLER_MODEL_LIST;
                break;
        }
    }

    /**
     * Registered on the activity in onAttach and unregistered in onDestroy, so those two calls
     * must stay paired.
     */
    private BroadcastReceiver localNotifyReceiver = new ShelfUpdateReceiver(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Uses the same action string that handleMessage and removeBookFromShelf broadcast, so a
        // local delete comes back here as a shelf reload.
        activity.registerReceiver(localNotifyReceiver, new IntentFilter("xiandu_local_notify"));
        // The dialog is created before any view exists and reports its choices back through the
        // IShelfDialogListener methods below.
        shelfDialog = new ShelfDialog();
        shelfDialog.setListener(this);
    }

    /**
     * Runs on every view creation and whenever the fragment is shown again, so the sign state is
     * re-queried each time.
     */
    private void checkNeedSign() {
        requestNeedSign();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onCreateView, which calls loadBooks on it.
        shelfDataLoader = new ShelfBookLoader(this);
    }

    private StringSyncThread indexBookThread;

    //请求推荐书籍
    private void requestIndexBook() {
        if (indexBookThread != null) {
            return; // one seed request at a time: every load that ends empty asks, every reply is appended
        }
        // What code 3 routes the reply to handleMessage, which sets indexBookThread back to null
        // whether or not the reply succeeded.
        indexBookThread = new StringSyncThread(handler, "/1/books/indexBook", 3);
        indexBookThread.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the root is cast to RelativeLayout because tipView is added
        // to it below.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_shelf, null);

        /*初始化fragment_shelf的标题栏*/
        //1.标题栏的搜索按钮
        View titleBarView = view.findViewById(R.id.fragment_shelf_bar);
        searchBtn = (ImageButton) titleBarView
                .findViewById(R.id.btn_search);
        // The search button may be absent from the title bar layout, so the listener is attached
        // only when it is found.
        if (searchBtn != null) {
            searchBtn.setOnClickListener(new ShelfSearchClickListener(this));
        }

        //2.标题栏的标题
        titleView =(TextView)view.findViewById(R.id.fragment_shelf_title);
        if (titleView != null) {
            titleView.setText("书架");
        }


        /*初始化fragment_shelf的内容*/
        //1.初始化加载动画和空白页面
        loadingView = view.findViewById(R.id.content_loading);//加载动画
        // The footer and tip views are inflated without a parent; tipView is then laid over the
        // whole root and its click is handled in onClick.
        footerView = inflater.inflate(R.layout.shelf_footer, null);
        emptyView = view.findViewById(R.id.view_empty);
        tipView = inflater.inflate(R.layout.item_touch_helper, null);
        // onClick hides tipView only when the network is connected, otherwise it shows an error
        // toast.
        tipView.setOnClickListener(this);

        //2.网络监听布局
        view.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setLoadingView(view);

        //3.签到按钮
        moreButton = (ImageButton) view.findViewById(R.id.btn_shelf_sign);
        // No null check here, so the fragment_shelf layout must contain btn_shelf_sign.
        moreButton.setOnClickListener(new ShelfSignClickListener(this));


        //4.SwipeRefreshLayout是Android官方提供的下拉刷新库。
//      布局文件中，SwipeRefreshLayout中的孩子就是下拉后要刷新的部分
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.fragment_shelf_swipe_refresh_layout);

        // The refresh spinner cycles through these four colours while a refresh is running.
        swipeRefresh.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright,
                android.R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(refreshListener);

//      5.初始化recyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_container);
        // The adapter and layout manager are set up before the first load; the initial load clears
        // the shelf and asks for page 1, the same call reloadFresh makes.
        setupAdapter();
        if (!shelfLoaded) {
            shelfDataLoader.loadBooks(true, 1);
        }
        checkNeedSign();
        return view;
    }

    /**
     * Called from the adapter when binding the recent-reading row; the listener receives the first
     * recent book's cover together with that row's view.
     */
    private void loadCoverImage(String key, View itemView) {
        ImageLoader.getInstance().loadImage(key, ImageLoaderUtil.getDisplayImageOptions(),
                new CoverLoadListener(this, itemView));
    }

    private void loadSignInfo() {
        SignStatusCallback callback = new ShelfSignStatusCallback(this);
        // The callback object is passed through to the Handler built in fillSignInfo.
        fillSignInfo(callback);
    }

    /**
     * The adapter copies recyclerModel once in its constructor, so it is always built here in list
     * mode and a later mode switch also needs a new adapter.
     */
    private void setupAdapter() {
        if (recyclerView != null) {
            setRecyclerModel(RECYCLER_MODEL_LIST);//开始时为列表布局
            bookAdapter = new ShelfFragmentGrid.ShelfBookAdapter(this, getActivity(), recyclerModel);
            setupLayoutManager();
            bookAdapter.setOnBookClickListener(this);
        }
    }

    private void setupLayoutManager() {
        if (recyclerView != null) {
            // Grid mode uses three columns and also sets a DefaultItemAnimator; list mode sets
            // only the linear manager, adapter and fixed size.
            if (recyclerModel == RECYCLER_MODEL_GRID) {
                logd("ShelfFragmentGrid", "网状布局");
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);//每行3列
                recyclerView.setLayoutManager(gridLayoutManager);

                recyclerView.setAdapter(bookAdapter);
                // Fixed size tells RecyclerView that adapter changes do not resize the
                // RecyclerView itself, which avoids a full relayout on each insert or removal.
                recyclerView.setHasFixedSize(true);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            } else {
                logd("ShelfFragmentGrid", "线性布局");
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                //设置布局管理器
                recyclerView.setLayoutManager(layoutManager);

                //设置adapter
                recyclerView.setAdapter(bookAdapter);
                //如果可以确定每个 item 的高度是固定的，设置这个选项可以提高性能
                recyclerView.setHasFixedSize(true);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
    public void onDestroy() {
        super.onDestroy();
        // getActivity is still attached in onDestroy, which the unregister relies on.
        getActivity().unregisterReceiver(localNotifyReceiver);
    }

    /**
     * Convenience overload that passes 0 for lastRead.
     */
    public void reloadShelfFromDB(boolean clearHistory, int page) {
        reloadShelfFromDB(clearHistory, page, 0);
    }

    /**
     * Delegates to the loader; clearHistory true drops the current books first, false keeps them
     * and passes page and lastRead through.
     */
    public void reloadShelfFromDB(boolean clearHistory, int page, int lastRead) {
        logd("ShelfFragmentGrid", String.format("重新加载书架，是否需要清空：%b，类型：%d",
                clearHistory, page));
        shelfDataLoader.loadBooksWithType(clearHistory, page, lastRead);
    }


    /**
     * Returns false once onDestory is set, so replies that arrive after destruction do not touch
     * views; otherwise every what code, known or not, returns true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (this.onDestory) {
            return false;
        }

        // Every reply is taken as a String and parsed once here before the switch, so each case
        // reads the same jsonResult.
        String data = (String) msg.obj;
        Log.d("ShelfFragmentGrid", "handleMessage: msg.what" + msg.what);

        JSONObject jsonResult = JsonUtil.getJSONObject(data);

        switch (msg.what) {
            case 2://删除已收藏作品的结果
                // msg.arg1 is taken as the book id to delete; removeBookFromShelf has already
                // deleted it and broadcast before sending this request, so a success deletes and
                // reloads once more.
                if (ResultUtil.isSuccess(jsonResult)) {
                    BookService.delBook(msg.arg1);

                    // 发送本地广播，重新加载书架（全部）
                    Intent intent = new Intent("xiandu_local_notify");
                    intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                    getActivity().sendBroadcast(intent);

                } else {
                    showToast(R.string.remove_book_fail);
                }
                break;
            case 3://请求推荐书籍的结果
                // Cleared first so a later empty shelf can request seed books again, even when
                // this reply failed.
                indexBookThread = null;
                if (ResultUtil.isSuccess(jsonResult)) {
                    JSONObject info = JsonUtil.getJSONObject(jsonResult, "data");
                    if (info != null) {
                        // Seed books are appended after any existing rows, the empty view is
                        // re-evaluated, and each one is followed on the server with a separate
                        // what-4 request.
                        List<Book> books = parseBooks(JsonUtil.getJSONArray(info,
                                "data"));
                        if (books.size() > 0) {
                            bookAdapter.addAllBook(books);
                            updateEmptyView();
                            for (Book book : books) {
                                addFollowBook(book.getId());
                            }
                        }
                    }
                }
                break;
            case 4://收藏作品的结果
                logd("ShelfFragmentGrid", "收藏作品结果：" + jsonResult);
                if (ResultUtil.isSuccess(jsonResult)) {
                    // Every successful follow writes the same flag, so several seed books write it
                    // several times; a failure shows the server's error message.
                    ConfigService.saveValue("show_instal_shelf", true);
                } else {
                    showToast(ResultUtil.getErrorMsg(jsonResult));
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Returns an empty list for a null or empty array and reads only id, icon and name from each
     * entry.
     */
    private List<Book> parseBooks(JSONArray result) {
        List<Book> list = new ArrayList<>();
        if (result == null || result.length() == 0) {
            return list;
        }
        JSONObject obj;
        for (int i = 0; i < result.length(); ++i) {
            try {
                obj = (JSONObject) result.get(i);
                Book book = new Book();

                book.setId(JsonUtil.getInt(obj, "id"));
                book.setIcon(JsonUtil.getString(obj, "icon"));
                book.setName(JsonUtil.getString(obj, "name"));

                // Entries with an id of 0 or below are dropped; for example [{"id":5},{"id":0}]
                // yields one book with id 5.
                if (book.getId() > 0)
                    list.add(book);

            } catch (JSONException e) {
                // A malformed entry is skipped and the loop moves on to the next index.
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 成功获取书ID、章节ID、偏移量后
     * 获取进度成功，直接打开
     */
    @Override
    public void onSuccess(int bookId, int chapterId, int offset) {
        // Touch is re-enabled before opening, because openBook may have blocked the whole window
        // with FLAG_NOT_TOUCHABLE.
        enableClick();
        disLoading();
        openReadActivity(bookId, chapterId, offset);
    }

    /**
     * 加载失败
     */
    @Override
    public void onFailed(int bookId, int chapterId, int position) {
        enableClick();
        disLoading();
        showToast("加载失败，请检查网络...");
    }

    /**
     * 点击取消
     */
    @Override
    public void onCancel() {
        enableClick();
        disLoading();
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole activity window ignore touches until enableClick clears
     * it; when the fragment is detached and getActivity is null, nothing is done.
     */
    public void disableClick() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void enableClick() {
        if (getActivity() != null)
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * 打开阅读界面
     */
    private void openReadActivity(int bookId, int chapterId, int offset) {
        Intent intent = new Intent(getActivity(), ReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        // The offset is sent under the key "position", which is the name ReadActivity is given for
        // it.
        intent.putExtra("position", offset);

        // The book is read from the database; when it is not found it is still passed as a null
        // extra and its last-read time is not updated.
        Book book = BookService.getBook(bookId);
        intent.putExtra("book", book);

        //更新最近阅读时间
        if (book != null) {
            book.setLastReadTime(new Date().getTime());
            BookService.updateBook(book);
            // Position 0 is the recent-reading row; rebinding it re-queries listLastReadBookShelf
            // so the just-opened book moves into the covers.
            bookAdapter.notifyItemChanged(0);
        }
        getActivity().startActivity(intent);

    }

    /**
     * 书架上的Book的点击事件
     */
    @Override
    public void onBookClick(View view, Book book) {
        //  将消息标记置为0
        book.setNotifyNum(0);

        // The count is cleared both on the shown object and in the database, then every row is
        // rebound so the new-message label disappears.
        BookService.clearBookNotify(book.getId());
        bookAdapter.notifyDataSetChanged();
        //深度缓存章节
        startPreDownload(book);
    }

    // 重新加载书架，刷新调用
    private void reloadFresh() {
        // Same call as the initial load in onCreateView: clear the shelf and reload page 1.
        shelfDataLoader.loadBooks(true, 1);
    }

    // 重新加载书架，保留原有数据
    private void reloadShelfKeepPos(int page, int lastRead) {
        // Keeps the current rows, passing clearHistory false together with the given page and
        // lastRead.
        reloadShelfFromDB(false, page, lastRead);
    }

    /**
     * 删除关注的书籍
     */
    @Override
    public void delFollow(Book book) {
        // The dialog is dismissed only after the delete and reload broadcast have started.
        removeBookFromShelf(book.getId());
        if (shelfDialog != null) {
            shelfDialog.dismiss();
        }

    }

    /**
     * 从书架中移除
     */
    private void removeBookFromShelf(int bookId) {
        // The local delete and the reload broadcast happen before the server request, so the shelf
        // updates even if the request fails; a failure only shows a toast in handleMessage case 2.
        BookService.delBook(bookId);
        // 发送本地广播，重新加载书架（全部）
        Intent intent = new Intent("xiandu_local_notify");
        intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
        getActivity().sendBroadcast(intent);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bookId", bookId);
        removeFollowThread = new StringSyncThread(handler,
                "/2/follow_book_remove", 2, bookId, params);
        removeFollowThread.execute(EnumMethodType.POST);
    }

    // 当前作品添加入书架
    private void addFollowBook(int obj) {
        // The parameter is the book id; it is sent as "bookId" and the reply comes back as what
        // code 4.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bookId", obj);
        followBookThread = new StringSyncThread(handler, "/2/follow_book",
                4, obj, params);
        followBookThread.execute(EnumMethodType.POST);
        logd("ShelfFragmentGrid", "收藏作品：" + obj);
    }

    @Override
    public void upToTop(Book book) {

    }



    @Override
    public void cancel() {
        // Called by the dialog's cancel action; shelfDialog is set in onAttach, so it is non-null
        // here.
        shelfDialog.dismiss();
    }

    /**
     * 重新加载
     */
    @Override
    public void onClick(View v) {
        // Only tipView has this fragment as its click listener, so this handles the network tip
        // overlay.
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            tipView.setVisibility(View.INVISIBLE);
        }else{
            showToast(R.string.errListNull);
        }
    }

    /**
     * Returns true only when a pre-download exists and its cancel reports true, letting the caller
     * treat back as handled; after onDestory it always returns false.
     */
    public boolean onBack() {
        if (onDestory) {
            return false;
        }

        //取消预下载
        return preDownloadManager != null && preDownloadManager.cancel();
    }

    // 开始预下载书籍，完成后打开阅读界面
    private void startPreDownload(Book book) {
        // Each call replaces any previous manager, so onBack cancels only the latest pre-download.
        if (book != null) {
            loading();
            preDownloadManager = new PreDownloadManager(this);
            preDownloadManager.start(book.getId());
        } else {
            showToast(R.string.book_info_err);
        }
    }

    // 根据书架是否为空切换空白页的显示
    private void updateEmptyView() {
        if (emptyView != null) {
            // Counts only book rows; the recent-reading row and footer are not part of books.
            if (bookAdapter.books.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    protected StringSyncThread bookThread;

    /**
     * 打开书籍
     * 有缓存时直接打开详情，否则联网请求
     */

    public void openBook(int bookId) {
        // The cached string is keyed by the request URL; when it is present the detail screen
        // opens directly with no network call.
        String url = getBookRelUrl(bookId);
        String data = StringHelper.loadCacheString(url);
        if (!StringUtil.strNotNull(data)) {
            // 网络判断
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }

                disableClick();

                // Incremented before each network request and passed along with it;
                // getOpenBookVersion returns the current count.
                openBookVersion++;
                bookThread = new StringSyncThread(new Handler(
                        new ShelfLoadCallback(this)),
                        getBookRelUrl(bookId), WHAT_BOOK_PRE_LOAD, bookId, openBookVersion, true);
                // Touch stays blocked from disableClick above until code outside this method calls
                // enableClick.
                bookThread.execute(EnumMethodType.POST);
            } else {
                showToast(R.string.errListNull);
            }
        } else {
            logd("book loaded in cache", data);
            open(bookId);
        }
    }

    /**
     * These static methods give holders of an instance access to its private fields and methods,
     * each one a direct read, write or delegation.
     */
    public static int getOpenBookVersion(ShelfFragmentGrid instance) {
        return instance.openBookVersion;
    }

    public static ImageButton getMoreButton(ShelfFragmentGrid instance) {
        return instance.moreButton;
    }

    public static ShelfBookAdapter getBookAdapter(ShelfFragmentGrid instance) {
        return instance.bookAdapter;
    }

    public static RecyclerView getRecyclerView(ShelfFragmentGrid instance) {
        return instance.recyclerView;
    }

    public static SwipeRefreshLayout getRefreshLayout(ShelfFragmentGrid instance) {
        return instance.swipeRefresh;
    }

    public static View getLoadingView(ShelfFragmentGrid instance) {
        return instance.loadingView;
    }

    public static void setShelfLoaded(ShelfFragmentGrid instance, boolean shelfLoaded) {
        instance.shelfLoaded = shelfLoaded;
    }

    public static boolean isRefreshing(ShelfFragmentGrid instance) {
        return instance.refreshing;
    }

    public static void setRefreshing(ShelfFragmentGrid instance, boolean refreshing) {
        instance.refreshing = refreshing;
    }

    public static String getBookRelUrlFor(ShelfFragmentGrid instance, int bookId) {
        return instance.getBookRelUrl(bookId);
    }

    public static void updateEmptyViewFor(ShelfFragmentGrid instance) {
        instance.updateEmptyView();
    }

    public static void requestIndexBookFor(ShelfFragmentGrid instance) {
        instance.requestIndexBook();
    }

    public static void reloadFreshFor(ShelfFragmentGrid instance) {
        instance.reloadFresh();
    }

    public static void reloadShelfNoClear(ShelfFragmentGrid instance, int page, int lastRead) {
        instance.reloadShelfKeepPos(page, lastRead);
    }

    public static void loadSignInfoFor(ShelfFragmentGrid instance) {
        instance.loadSignInfo();
    }

    public static void requestTodaySignFor(ShelfFragmentGrid instance) {
        instance.requestTodaySign();
    }

    public static void removeBook(ShelfFragmentGrid instance, int bookId) {
        instance.removeBookFromShelf(bookId);
    }


    private String getBookRelUrl(int bookId) {
        return NetUtil.getBookRelUrl(bookId);
    }

    /**
     * 打开书籍详情
     */
    public void open(int bookId) {
        // The intent is built first, but nothing is started for an id of 0 or below; only a toast
        // is shown.
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        if (bookId <= 0) {
            showToast("作品不存在");
            return;
        }
        startActivity(intent);
    }

    /**
     * 删除已收藏作品的请求
     */
    private StringSyncThread removeFollowThread;

    /**
     * 当前作品添加入书架的请求
     */
    private StringSyncThread followBookThread;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again re-runs the need-sign check, matching the check in
        // onCreateView.
        if (!hidden) {
            checkNeedSign();
        }
    }

    /**
     * What codes for the three sign requests; each request has its own Handler callback, so these
     * do not pass through handleMessage.
     */
    public static final int WHAT_GET_FILL_SIGN_INFO = 200000;
    public static final int WHAT_GET_NEED_SIGN = 300000;
    public static final int WHAT_DO_SIGN = 100000;

    private StringSyncThread todaySignThread;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //点击签到，发送今日签到请求
    private void requestTodaySign() {
        // The user's sd value is placed into the query with siteType fixed at 3.
        String url = String.format("/1/sign/today?sd=%s&siteType=3",
                ReaderApplication.getInstance().getUserSd());
        todaySignThread = new StringSyncThread(new Handler(
                new SignResultHandler(this)), url, WHAT_DO_SIGN);

        todaySignThread.execute();
    }

    private StringSyncThread resignInfoThread;

    /**
     * The callback is handed to FillSignInfoHandler along with this fragment, which receives the
     * reply for this request.
     */
    private void fillSignInfo(SignStatusCallback callback) {
        String userSd = ReaderApplication.getInstance().getUserSd();
        String url = "/1/resign/info?sd=" + userSd;
        resignInfoThread = new StringSyncThread(new Handler(
                new FillSignInfoHandler(this, callback)), url,
                ShelfFragmentGrid.WHAT_GET_FILL_SIGN_INFO);
        resignInfoThread.execute();
    }

    private StringSyncThread needSignThread;

    private void requestNeedSign() {
        String userSd = ReaderApplication.getInstance().getUserSd();
        // The reply goes to CheckNeedSignHandler with what code WHAT_GET_NEED_SIGN.
        String url = "/1/needsign/today?sd=" + userSd;
        needSignThread = new StringSyncThread(new Handler(
                new CheckNeedSignHandler(this)), url,
                ShelfFragmentGrid.WHAT_GET_NEED_SIGN);
        needSignThread.execute();
    }


    public void showMoreDialog(Book book) {
        // Item index 0 is details and index 1 is delete; ShelfBookActionListener receives the
        // selection with the book and dialog.
        String[] stringItems = {"详情", "删除"};
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), stringItems, null);
        dialog.isTitleShow(false).show();
        // The colour is applied to every item, not only to the delete item.
        dialog.itemTextColor(Color.parseColor("#ff4444"));
        dialog.layoutAnimation(null);
        dialog.setOnOperItemClickL(new ShelfBookActionListener(this, book, dialog));
    }


    /**
     * Adapter rows are laid out as position 0 for the recent-reading strip, positions 1 to
     * books.size() for books (list index position minus 1), and books.size()+1 for the footer when
     * one has been added.
     */
    public static class ShelfBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener, View.OnLongClickListener, ItemTouchHelperAdapter  {
        public static final int RECYCLER_MODEL_LIST = 1;
        public static final int RECYCLER_MODEL_GRID = 2;
        public final ShelfFragmentGrid grid;
        /**
         * Fixed in the constructor; every value other than RECYCLER_MODEL_LIST selects the grid
         * item layout.
         */
        private int displayModel = RECYCLER_MODEL_GRID;
        // 添加一个同步锁，可用来同步移动、删除和更新
        private final Object lock = new Object();
        private OnBookClickListener bookClickListener = null;
        private OnBookLongClickListener bookLongClickListener = null;
        /**
         * A subList view of at most three recent books, replaced on each bind of the
         * recent-reading row.
         */
        private List<Book> lastReadBooks;
        private Context context;
        public List<Book> books = new ArrayList<>();
        private List<View> footers = new ArrayList<>();

        public ShelfBookAdapter(ShelfFragmentGrid grid,Context context, int recyclerModel) {
            this.grid = grid;
            this.context = context;
            if (recyclerModel == RECYCLER_MODEL_LIST) {
                displayModel = RECYCLER_MODEL_LIST;//线性
            } else {
                displayModel = RECYCLER_MODEL_GRID;//网状
            }
        }

        /**
         * 第一项为最近阅读，其余为书籍
         */
        @Override
        public int getItemViewType(int position) {
            // Position 0 always gets type 4, the recent-reading row, a position past the books
            // gets type 2, the footer, and every other position gets type 3, a book row;
            // onCreateViewHolder must map these same numbers.
            if (position == 0) {
                return 4;
            } else if (position > books.size()) {
                return 2;
            } else {
                return 3;
            }
        }

        /**
         * 初始化相关类
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            logd("ShelfBookAdapter", "onCreateViewHolder" + "position=" + viewType + ", viewType=" + viewType);
            logd("ShelfBookAdapter", "position=" + 1 + ", viewType=" + getItemViewType(viewType));
            RecyclerView.ViewHolder viewHolder = null;
            // Book rows get this adapter as click and long-click listener; onBindViewHolder stores
            // the Book as the view's tag, and onClick reads it from there. A view type other than
            // 2, 3 or 4 returns null.
            if (viewType == 3) {
                logd("ShelfBookAdapter", " 加载数据item的布局，生成VH返回");
                View view;
                switch (displayModel) {
                    case RECYCLER_MODEL_LIST:
                        view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_shelf_list, parent, false);

                        break;
                    case RECYCLER_MODEL_GRID: //网格
                    default:
                        logd("ShelfBookAdapter", "Grid View");
                        view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_shelf_grid, parent, false);
                        break;
                }
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
                //item的书架背景
                view.setBackgroundResource(R.drawable.shelf_item_bg);
                viewHolder = new BookViewHolder(this, view);
            } else if (viewType == 4) {
                View view = LayoutInflater.from(parent.getContext())
                         .inflate(R.layout.item_shelf_recent, parent, false);
                viewHolder = new RecentViewHolder(grid, view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.shelf_footer, parent, false);
                viewHolder = new FooterViewHolder(view);
            }

            return viewHolder;
        }

        /**
         * 给每个item上的控件设置数据
         */

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            logd("ShelfBookAdapter", "onBindViewHolder" + "=" + position);
            // Footer rows receive no data binding.
            if (holder instanceof com.zaltetec.reader.business.home.shelf.ShelfBookAdapter.FooterViewHolder) {
                // 页脚不绑定数据
            } else if(holder instanceof BookViewHolder){
                Book book = getItem(position);
                setView((BookViewHolder) holder, book);
                holder.itemView.setTag(book);
            } else if(holder instanceof RecentViewHolder){
                ImageView coverImage1 = (ImageView) holder.itemView.findViewById(R.id.last_read_book_1);
                ImageView coverImage2 = (ImageView) holder.itemView.findViewById(R.id.last_read_book_2);
                ImageView coverImage3 = (ImageView) holder.itemView.findViewById(R.id.last_read_book_3);
                coverImage1.setVisibility(View.GONE);
                coverImage2.setVisibility(View.GONE);
                coverImage3.setVisibility(View.GONE);

                // The database is queried on every bind of this row; with no recent books the row
                // shows the seed_book background and all three covers stay hidden.
                List<Book> data = BookService.listLastReadBookShelf();
                if (data == null || data.size() == 0) {//无书籍
                    holder.itemView.setBackgroundResource(R.drawable.seed_book);
                    return;
                }
                this.lastReadBooks = data.subList(0, Math.min(3, data.size()));

                // Covers are filled in order; with two recent books, covers 1 and 2 become visible
                // and cover 3 stays GONE.
                for (int i = 0; i < Math.min(3, data.size()); i++) {
                    Book recentBook = data.get(i);
                    if (i == 0) {
                        ImageLoader.getInstance().displayImage(recentBook.getIcon(),
                                coverImage1, ImageLoaderUtil.getDisplayImageOptions());
                        coverImage1.setVisibility(View.VISIBLE);
                        coverImage1.setOnClickListener(new BookCoverClickListener(this, coverImage1, recentBook));
                    }
                    if (i == 1) {
                        ImageLoader.getInstance().displayImage(recentBook.getIcon(),
                                coverImage2, ImageLoaderUtil.getDisplayImageOptions());
                        coverImage2.setVisibility(View.VISIBLE);
                        coverImage2.setOnClickListener(new BookCardClickListener(this, coverImage2, recentBook));
                    }
                    if (i == 2) {
                        ImageLoader.getInstance().displayImage(recentBook.getIcon(),
                                coverImage3, ImageLoaderUtil.getDisplayImageOptions());
                        coverImage3.setVisibility(View.VISIBLE);
                        coverImage3.setOnClickListener(new BookImageClickListener(this, coverImage3, recentBook));
                    }
                }
                // The first recent cover is also loaded through the fragment with this row's view.
                grid.loadCoverImage(lastReadBooks.get(0).getIcon(), holder.itemView);
            }
        }

        /**
         * At most one footer is ever held; the stored View is only counted by getItemCount, while
         * the visible footer row is inflated in onCreateViewHolder.
         */
        public void addFooter() {
            if (footers.size() == 0) {
                footers.add(new View(context));
                logd("ShelfBookAdapter", "addFooter=" + (books.size() - 1));
                notifyDataSetChanged();
            }
        }
        public void removeFooter() {
            if (footers.size() == 1) {
                // The position is taken before clearing; with five books and a footer the count is
                // 7, so position 6 is removed.
                int footerPosition = getItemCount() - 1;
                footers.clear();
                notifyItemRemoved(footerPosition);
            }
        }

        /**
         * 返回当前item对应Book实体类，含有该Book的各种信息
         * 每个item要对应一个Book
         */
        public Book getItem(int position) {
            logd("ShelfBookAdapter", "getItem=" + position);
            // Position 0 is the recent-reading row, so adapter position 1 maps to list index 0.
            Book item = this.books.get(position - 1);
            logd("ShelfBookAdapter", "item = " + item.toString());
            return item;
        }

        /**
         * 清空通用列表数据
         */
        public void clear() {
            logd("ShelfBookAdapter", "clear...........");
            synchronized (lock) {
                if (books.size() > 0) {
                    books.clear();
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * 添加书籍，已在列表中则按更新时间移动位置
         */
        public boolean addBook(Book book) {
            synchronized (lock) {
                // On an empty list the book becomes index 0, which is adapter position 1.
                if (books.size() == 0) {
                    books.add(book);
                    notifyItemInserted(1);
                    return true;
                }

                //  当前项是否在列表中，在就替换，不在就添加
                int origin = -1;
                for (int i = 0; i < books.size(); ++i) {
                    if (books.get(i).getId() == book.getId()) {
                        origin = i;
                        break;
                    }
                }

                //  在当前列表计算所在的位置
                int target = 0;
                for (int i = books.size() - 1; i > 0; --i) {
                    if (book.getUpdateTime() >= books.get(i).getUpdateTime()) {
                        continue;
                    } else {
                        target = i;
                        break;
                    }
                }

                if (origin == -1) {
                    // item不在列表中，插入到计算出的位置
                    books.add(target, book);
                    notifyItemInserted(target + 1);
                } else {
                    // item本来就在列表中，需要按照updateTime插入到合适的位置
                    books.remove(origin);
                    books.add(target, book);
                    notifyItemMoved(origin + 1, target + 1);
                }
                return true;

            }
        }

        public boolean removeBook(int id) {
            int origin = -1;
            // The loop does not break, so with duplicate ids the last match is removed.
            for (int i = 0; i < books.size(); ++i) {
                if (books.get(i).getId() == id) {
                    origin = i;
                }
            }

            if (origin != -1) {
                books.remove(origin);
                notifyItemRemoved(origin + 1);
                return true;
            }
            return false;
        }

        /**
         * 通用列表添加
         */
        public boolean addAllBook(List<Book> books) {
            synchronized (lock) {
                boolean result = false;
                // The start includes the recent-reading row; with four books, three new ones are
                // reported at positions 5 to 7. An empty input makes addAll return false and
                // nothing is notified.
                int start = this.books.size() + 1;
                if (this.books.addAll(books)) {
                    notifyItemRangeInserted(start, books.size());
                    result = true;
                }
                return result;
            }
        }

        // 将书籍数据绑定到item上
        protected void setView(BookViewHolder holder, Book book) {
            // These fields are reset on every bind because holders are reused between books;
            // bookLabel and moreView are not null-checked, so both item layouts must provide them.
            logd("ShelfBookAdapter", "setView.............." + book.toString());

            //书籍封面
            ImageLoader.getInstance().displayImage(book.getIcon(),
                    holder.imageView, ImageLoaderUtil.getDisplayImageOptions());
            //书名
            if (holder.bookName != null) {
                holder.bookName.setText(book.getName());
            }
            //作者
            if (holder.authorName != null) {
                holder.authorName.setText(book.getAuthorName());
            }
            //简介（最新章节名）
            if (holder.introduce != null) {
                holder.introduce.setText(book.getLastChapterName());
            }
            if (holder.titleIconArrow != null) {
                holder.titleIconArrow.setVisibility(View.GONE);
            }
            if (holder.rankCountBg != null) {
                holder.rankCountBg.setVisibility(View.INVISIBLE);
            }
            if (holder.progressText != null) {
                holder.progressText.setText("");
            }
            //标签,说明有新消息
            holder.bookLabel.setVisibility(book.getNotifyNum() > 0 ? View.VISIBLE : View.GONE);

            // 更多操作按钮
            holder.moreView.setOnClickListener(new BookMoreClickListener(this, book));
        }

        @Override
        public int getItemCount() {
            logd("ShelfBookAdapter", "getItemCount=" + books.size());
            // An empty shelf gives 1, the recent-reading row alone; books plus footers plus that
            // row gives, for example, 5 + 1 + 1 = 7.
            return (books == null ? 1 : books.size() + footers.size() + 1);
        }

        @Override
        public void onClick(View v) {
            // The Book comes from the tag set in onBindViewHolder; only book rows have this
            // adapter as click listener.
            if (bookClickListener != null) {
                bookClickListener.onBookClick(v, (Book) v.getTag());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The click is consumed only when a long-click listener is set; otherwise false lets
            // the view fall back to its normal handling.
            if (bookLongClickListener != null) {
                bookLongClickListener.onBookLongClick(v, (Book) v.getTag());
                return true;
            }
            return false;
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Adapter position 0 is the recent-reading row, so books are shifted by one, as in getItem.
            Collections.swap(books, fromPosition - 1, toPosition - 1);
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemDismiss(int position) {
            // Same one-row shift as onItemMove: adapter position 1 removes list index 0.
            books.remove(position - 1);
            notifyItemRemoved(position);
        }

        public void setOnBookClickListener(OnBookClickListener listener) {
            this.bookClickListener = listener;
        }

        public void setOnBookLongClickListener(OnBookLongClickListener listener) {
            this.bookLongClickListener = listener;
        }

        /**
         * 书籍的ViewHolder,缓冲内容用
         */
        public static class BookViewHolder extends RecyclerView.ViewHolder {
            /**
             * Any id missing from the inflated layout leaves its field null; setView checks most
             * of them before use.
             */
            public ImageView imageView;
            public TextView bookName;
            public TextView authorName;
            public TextView introduce;
            public TextView updateTime;
            public ImageView titleIconArrow;
            public TextView rankCountBg;
            public TextView notifyNum;
            public TextView progressText;
            public LabelTextView bookLabel;
            public View moreView;
            final ShelfFragmentGrid.ShelfBookAdapter adapter;

            public BookViewHolder(ShelfFragmentGrid.ShelfBookAdapter adapter, View view) {
                super(view);
                this.adapter = adapter;
                this.imageView = (ImageView) view.findViewById(R.id.img_cover);
                this.bookName = (TextView) view.findViewById(R.id.tv_book_name);
                this.authorName = (TextView) view.findViewById(R.id.tv_book_author);
                this.introduce = (TextView) view.findViewById(R.id.tv_book_chapter);
                this.updateTime = (TextView) view.findViewById(R.id.tv_update_time);
                this.titleIconArrow = (ImageView) view.findViewById(R.id.tv_label_text);
                this.rankCountBg = (TextView) view.findViewById(R.id.tv_label_arrow);
                this.notifyNum = (TextView) view.findViewById(R.id.bookmark_notify);
                this.progressText = (TextView) view.findViewById(R.id.tv_label_pop);
                this.bookLabel = (LabelTextView) view.findViewById(R.id.main_gv_item_label);
                this.moreView = view.findViewById(R.id.shelf_more_btn);
            }
        }
    }

    /**
     * Holds the fragment reference for the recent-reading row; the binding itself happens in the
     * adapter.
     */
    public static class RecentViewHolder extends RecyclerView.ViewHolder {
        final ShelfFragmentGrid grid;

        public RecentViewHolder(ShelfFragmentGrid grid, View view) {
            super(view);
            this.grid = grid;
        }
    }

    /**
     * Holds only the inflated shelf_footer view; footerTextView is not assigned here.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView footerTextView;

        public FooterViewHolder(View view) {
            super(view);
        }
    }


}
