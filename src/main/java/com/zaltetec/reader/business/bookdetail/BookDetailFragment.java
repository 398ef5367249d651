/*
 * Shows the detail screen for one book. It reads bookId from the host activity's intent and posts
 * a detail request with what code -9999. When handleMessage receives that reply, it builds
 * BookDetailParams, fills the two-page ViewPager through MyAdapter and fills the header and bottom
 * bar in renderView. The header, bottom bar and popup windows all send clicks to onClick, which
 * starts reading, opens the chapter list, follows the book, buys the ad-free version or opens the
 * comment screen. Follow and ad-removal replies come back on the same handler with their own what
 * codes. onCreateView must have run before any reply arrives, because the reply branches write to
 * the views it creates.
 */
package com.zaltetec.reader.business.bookdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lid.lib.LabelTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.PreDownloadManager;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.bean.BookDetail;
import com.zaltetec.reader.bean.BookDetailSerialize;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.BookJsonArrayAdapter;
import com.zaltetec.reader.business.chapterlist.ChapterListActivity;
import com.zaltetec.reader.business.login.UserLoginActivity;
import com.zaltetec.reader.business.money.MoneyActivity;
import com.zaltetec.reader.business.read.ReadActivity;
import com.zaltetec.reader.business.share.SharePaneDialog;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumClientType;
import com.zaltetec.reader.dic.EnumLocalTType;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.domain.Bookmark;
import com.zaltetec.reader.model.service.BookService;
import com.zaltetec.reader.model.service.BookmarkService;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.NetUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.util.ViewUtil;
import com.zaltetec.reader.widget.OScrollView;
import com.zaltetec.reader.widget.TabView;
import com.zaltetec.reader.widget.view.WrapContetViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BookDetailBaoyueClickListener;
import unnamed.BookDetailFocusListener;
import unnamed.BookDetailImageLoadListener;
import unnamed.BookDetailItemsListener;
import unnamed.BookDetailPageChangeListener;
import unnamed.BookDetailPreDownloadCallback;
import unnamed.BookDetailScrollListener;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 书籍详情
 */
public class BookDetailFragment extends BaseNetListFragment implements
        DialogInterface.OnCancelListener, View.OnClickListener, Serializable {
    /**
     * Request code passed to startActivityForResult when onClick opens the comment screen.
     */
    private static final int REQUEST_CODE_COMMENT = 22;

    private static final String TAG = "BookDetailFragment";

    /**
     * What code for the follow request built in bookFollow; handleMessage uses it to pick the
     * follow branch.
     */
    private static final int WHAT_BOOK_FOLLOW = 5;

    private static final int WHAT_BOOK_FOLLOW_REMOVE = 6;

    /**
     * What code for the purchase request sent by buyAdview; on failure handleMessage fills and
     * shows the error popup.
     */
    private static final int WHAT_BOOK_REMOVE_ADVIEW = 7;

    /**
     * Messages with this code stop in handleMessage right after the progress dialog is dismissed.
     */
    private static final int WHAT_HIDE_PROGRESS = 11;

    /**
     * Host activity cast in onAttach; onCreateView reads its top toolbar view, so the host must be
     * a BookDetailActivity.
     */
    private BookDetailActivity mBookDetailActivity;

    /**
     * Kept apart from the base class's syncThread so that bookFollow and onDestroy can pass just
     * the follow request to cancelThread.
     */
    private StringSyncThread followSyncThread;

    /**
     * Starts as the intent extra bookId (0 when absent); renderView overwrites it with the id from
     * the server reply.
     */
    private int bookId;

    /**
     * Set in handleMessage from the -9999 reply; the comment and read paths read its name, so they
     * depend on that reply having been handled.
     */
    private BookDetail bookDetail;

    /**
     * Set only in renderView; passed to the chapter list screen.
     */
    private String bookName;

    private String s_picUrl;

    /**
     * Backing list shared with the adapter built in onCreate; refreshListView appends to it
     * without clearing.
     */
    private List<JSONObject> jsonList = new ArrayList<JSONObject>();

    public View rootView;

    /**
     * Set by onCancel; once true, handleMessage drops every later message.
     */
    private boolean cancel;
    public TabView tabView;

    private ProgressDialog pd;
    public JSONArray reviewList;
    private TextView book_month;
    /**
     * Created anew on each read request; onBack asks it to cancel first.
     */
    private PreDownloadManager downloadManager;
    public JSONArray tag;
    /**
     * Built from the -9999 reply and given to both child pages; onActivityResult reuses it to
     * rebuild them.
     */
    private BookDetailParams params;
    private BookDetailSerialize bookDetailSerialize;
    private ImageView pic;
    private int topToolbarHeight;
    private View bookBottom;
    private View bookHeader;
    private TextView book_remove;
    private View buyAdvewView;
    private View buyAdvewErrorView;
    private TextView buyInfo;
    private TextView buySubmit;
    private TextView buyCancle;

    private TextView leftMoney;
    private TextView needMoney;
    private TextView errorInfo;
    private View errorCanelBtn;
    private View rechargeBtn;
    private PopupWindow sharePopupWindow;
    private View commentBtn;
    private View commentView;
    public PopupWindow commentWindow;
    private PopupWindow buyAdvewWindow;
    private PopupWindow buyAdvewErrorWindow;
    public View bgView;
    private OScrollView mScrollView;
    public WrapContetViewPager pager;
    private FragmentTransaction transaction;
    private BookDetailFragment.MyAdapter mFragmentAdapter;
    ArrayList<View> viewContainter = new ArrayList<View>();
    private List<String> titlelist = new ArrayList<String>();
    /**
     * Pages read by MyAdapter.getItem: index 0 is the introduce page and index 1 the comment page.
     * The list must hold both before pager.setAdapter is called.
     */
    List<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBookDetailActivity = (BookDetailActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listAdapter = new BookJsonArrayAdapter(getActivity(), jsonList, null);

        bookId = getActivity().getIntent().getIntExtra("bookId", 0);
    }

    public void setTopToolbarHeight(int h) {
        topToolbarHeight = h;
    }

    @Override
    public void reloadView(Message msg) {

    }

    @Override
    public void loadView(Message msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.book_detail_scorll, null);
        mScrollView = (OScrollView) rootView.findViewById(R.id.book_detail_scrollview);
        pager = (WrapContetViewPager) rootView.findViewById(R.id.book_detail_fragment);
        bookBottom = rootView.findViewById(R.id.book_bottom_option);//获取书籍的尾部view
        bookBottom.findViewById(R.id.tv_book_option_read).setOnClickListener(this);
        bookBottom.findViewById(R.id.tv_book_option_catalog).setOnClickListener(this);
        bookBottom.findViewById(R.id.tv_book_option_follow).setOnClickListener(this);
        bookBottom.setVisibility(View.INVISIBLE);

        bookHeader = rootView.findViewById(R.id.book_detail_header);
        book_remove = (TextView) bookHeader.findViewById(R.id.book_remove);
        book_remove.setOnClickListener(this);

        tabView = (TabView) rootView.findViewById(R.id.book_detail_bar);
        // The tab bar is optional in the layout, so its listener is attached only when the view
        // exists.
        if (tabView != null) {
            tabView.setListener(new BookDetailItemsListener(this));
        }
        pager.setOnFocusChangeListener(new BookDetailFocusListener(this));
        setLoadingView(rootView);
        loading();
        setViewPager();
        initBuyWindow(inflater);
        initBuyErrorWindow(inflater);
        initCommnetView(inflater);
        // The scroll listener gets the activity's toolbar view, which is why onAttach must have
        // stored a BookDetailActivity.
        View view = mBookDetailActivity.getTopToolbarView();
        mScrollView.setScrollViewListener(new BookDetailScrollListener(this, view));
        return rootView;
    }

    /**
     * Builds the confirm popup for buying the ad-free version; its submit and cancel buttons send
     * clicks to onClick. Making it focusable and outside-touchable, with a non-null background
     * drawable, lets a touch outside the popup dismiss it.
     */
    private void initBuyWindow(LayoutInflater inflater) {
        buyAdvewView = inflater.inflate(R.layout.book_buy_window, null);
        buyAdvewWindow = new PopupWindow(buyAdvewView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buyAdvewWindow.setFocusable(true);
        buyAdvewWindow.setTouchable(true);
        buyAdvewWindow.setOutsideTouchable(true);
        buyAdvewWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        buyAdvewWindow.setAnimationStyle(R.style.popAnimation);
        buyInfo = (TextView) buyAdvewView.findViewById(R.id.buy_info);
        buySubmit = (TextView) buyAdvewView.findViewById(R.id.buy_submit);
        if (buySubmit != null) {
            buySubmit.setOnClickListener(this);
        }

        buyCancle = (TextView) buyAdvewView.findViewById(R.id.buy_cancle);
        if (buyCancle != null) {
            buyCancle.setOnClickListener(this);
        }
    }

    /**
     * Builds the popup shown when the purchase reply fails. handleMessage fills its balance, price
     * and message views, and its two buttons either open the money screen or close the popup.
     */
    private void initBuyErrorWindow(LayoutInflater inflater) {
        buyAdvewErrorView = inflater.inflate(R.layout.book_buy_error_window, null);
        buyAdvewErrorWindow = new PopupWindow(buyAdvewErrorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buyAdvewErrorWindow.setFocusable(true);
        buyAdvewErrorWindow.setTouchable(true);
        buyAdvewErrorWindow.setOutsideTouchable(true);
        buyAdvewErrorWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        buyAdvewErrorWindow.setAnimationStyle(R.style.popAnimation);
        leftMoney = (TextView) buyAdvewErrorView.findViewById(R.id.left_money);
        needMoney = (TextView) buyAdvewErrorView.findViewById(R.id.need_money);
        errorInfo = (TextView) buyAdvewErrorView.findViewById(R.id.info);
        rechargeBtn = buyAdvewErrorView.findViewById(R.id.book_buy_error_submit);
        if (rechargeBtn != null) {
            rechargeBtn.setOnClickListener(this);
        }
        errorCanelBtn = buyAdvewErrorView.findViewById(R.id.book_buy_error_cancle);
        if (errorCanelBtn != null) {
            errorCanelBtn.setOnClickListener(this);
        }
    }

    /**
     * Builds the popup that holds the comment submit button. Unlike the two buy popups, it is not
     * made focusable or outside-touchable.
     */
    private void initCommnetView(LayoutInflater inflater) {
        commentView = inflater.inflate(R.layout.book_comment_express_window, null);
        commentWindow = new PopupWindow(commentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commentWindow.setTouchable(true);
        commentWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        commentWindow.setAnimationStyle(R.style.popAnimation);
        commentBtn = commentView.findViewById(R.id.book_comment_submit);
        if (commentBtn != null) {
            commentBtn.setOnClickListener(this);
        }
    }

    @Override
    public void setAllowEnterTransitionOverlap(boolean allow) {
        super.setAllowEnterTransitionOverlap(allow);
    }

    @Override
    public void setLoadingView(View loadingView) {
        super.setLoadingView(loadingView);
    }

    @Override
    public void loading() {
        super.loading();
    }

    private void setViewPager() {
        pager.addOnPageChangeListener(new BookDetailPageChangeListener(this));
    }

    @Override
    public void setListViewStyle(int _colorBg) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    mFragmentAdapter = new BookDetailFragment.MyAdapter(this,getFragmentManager());
    mFragments.clear();
    mFragments.add(IntroduceFragment.newInstance(params));
    mFragments.add(CommentFragment.newInstance(params));
    pager.setAdapter(mFragmentAdapter);
    pager.setCurrentItem(1);
}

    @Override
    public void loadDataFromNet() {
        showLoading();
        syncThread = new StringSyncThread(handler, NetUtil.getBookRelUrl(bookId), -9999);
        syncThread.execute(EnumMethodType.POST);
    }

    @Override
    public boolean refreshListView(Message msg) {
        if (loadingView != null) loadingView.setVisibility(View.INVISIBLE);
        boolean result = false;
        JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
        if (ResultUtil.isSuccess(jsonObject)) {
            JSONArray array = JsonUtil.getJSONArray(jsonObject, "data");
            if (null != array && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    jsonList.add(JsonUtil.getJSONObject(array, i));
                }
            }
            result = true;
        }

        if (errorView != null) {
            errorView.setVisibility(result ? View.INVISIBLE : View.VISIBLE);
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(followSyncThread);
    }

    /**
     * 渲染界面
     *
     * @param bookDetail 书籍详情
     */
    public void renderView(BookDetail bookDetail) {
        if (loadingView != null) loadingView.setVisibility(View.INVISIBLE);
        if (bookDetail != null) {
            this.bookId = bookDetail.id;
            this.bookName = bookDetail.name;
        }
        if (bookBottom != null) {
            bookBottom.setVisibility(View.VISIBLE);
        }

        TextView book_name = (TextView) bookHeader.findViewById(R.id.book_name);
        TextView book_bc_name = (TextView) bookHeader.findViewById(R.id.book_bc_name);
        TextView book_finished = (TextView) bookHeader.findViewById(R.id.book_flag_finished);
        TextView book_words = (TextView) bookHeader.findViewById(R.id.book_flag_words);
        TextView book_sort = (TextView) bookHeader.findViewById(R.id.book_sort);
        TextView book_price = (TextView) bookHeader.findViewById(R.id.book_price);
        book_month = (TextView) bookHeader.findViewById(R.id.book_month);
        book_price.setText(String.format("价格 ：%s", bookDetail.discountPrice));
        LabelTextView latv = (LabelTextView) bookHeader.findViewById(R.id.xiandu_list_label);
        ViewUtil.setBookLabel(getActivity(), latv, bookDetail);

        ImageView thumbIv = (ImageView) bookHeader.findViewById(R.id.book_detail_thumb_header_img);
        TextView followOptionTv = (TextView) bookBottom.findViewById(R.id.tv_book_option_catalog);//书籍的目录图标
        TextView followTv = (TextView) bookBottom.findViewById(R.id.tv_book_option_follow);//书籍的收藏与取消收藏图标
        TextView readOptionTv = (TextView) bookBottom.findViewById(R.id.tv_book_option_read);//阅读图标
        if (book_name != null) {
            book_name.setText(bookDetail.name);
        }
        if (book_bc_name != null) {
            book_bc_name.setText("作者：" + bookDetail.authorName);
        }
        if (book_finished != null) {
            book_finished.setText(bookDetail.finished ? "已完结" : "连载中");
        }
        if (book_words != null) {
            book_words.setText("字数：" + bookDetail.words + "字");
        }
        if (book_sort != null) {
            book_sort.setText(bookDetail.sortName);
        }
        book_month.setText("包月更多优惠>>");
        // GONE rather than INVISIBLE, so the monthly link takes no space for books that are not
        // monthly.
        book_month.setVisibility(bookDetail.isMonthly ? View.VISIBLE : View.GONE);
        book_month.setOnClickListener(new BookDetailBaoyueClickListener(this));

        if (book_remove != null) {
            book_remove.setText(bookDetail.adwarePrice + "闲豆 去广告");
        }

        if (buyInfo != null) {
            buyInfo.setText("支付" + bookDetail.adwarePrice + "闲豆可阅读本书无广告版，感谢支持正版阅读");
        }

        readOptionTv.setText((bookDetail.lastPosition > 0) ? "继续阅读" : "开始阅读");

        bgView = rootView.findViewById(R.id.book_detail_base_content);
        s_picUrl = bookDetail.icon;

        // The cover loads asynchronously; the listener is given the header thumbnail view to fill.
        ImageLoader.getInstance().loadImage(s_picUrl, new BookDetailImageLoadListener(this,thumbIv));
        setFollowStatus();
    }

    /**
     * The label comes from the local database: when BookService.getBook finds the book it reads
     * 已收藏, otherwise 收藏.
     */
    private void setFollowStatus() {
        TextView follow = (TextView) bookBottom.findViewById(R.id.tv_book_option_follow);
        follow.setText(BookService.getBook(bookId) == null ? "收藏" : "已收藏");
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (this.onDestory) return false;
        if (pd != null) pd.dismiss();
        if (cancel) return false;

        if (msg.what == WHAT_HIDE_PROGRESS) {
            return false;
        }

        // -10001 only triggers disLoading here; it then reaches the default case of the switch.
        if (msg.what == -10001) {
            disLoading();
        }
        // msg.obj must be the reply string for every what code that gets this far.
        JSONObject rspJson = JsonUtil.getJSONObject((String) msg.obj);
        Log.d(TAG, "handleMessage: " + rspJson);
        Log.d(TAG, "handleMessage: mgs.What = " + msg.what);
        JSONObject data;
        switch (msg.what) {
            // Detail reply: the same data object feeds both BookDetail and its serializable copy,
            // and the copy reaches the child pages through params. mFragments is filled before
            // setAdapter because MyAdapter reads it when the pager asks for pages.
            case -9999:
                if (ResultUtil.isSuccess(rspJson)) {
                    {
                        bookDetail = new BookDetail(JsonUtil.getJSONObject(rspJson, "data"));
                        bookDetailSerialize = new BookDetailSerialize(JsonUtil.getJSONObject(rspJson, "data"));
                        params = new BookDetailParams(this);
                        params.bookdetail = bookDetailSerialize;
                        params.book_chapter = bookDetail.chapterCount;
                        params.book_introduce = bookDetail.introduce;
                        params.bookId = bookId;
                        params.name = bookDetail.name;
                        mFragmentAdapter = new BookDetailFragment.MyAdapter(this, getFragmentManager());
                        mFragments.add(IntroduceFragment.newInstance(params));
                        mFragments.add(CommentFragment.newInstance(params));
                        pager.setAdapter(mFragmentAdapter);
                        pager.setCurrentItem(0);
                        renderView(bookDetail);
                    }
                    break;
                }
                break;
            // On success the returned book is stored locally, and a xiandu_local_notify broadcast
            // with RELOAD_SHELF_FROM_DB asks for the shelf to be reloaded from the database. On
            // failure config_sync_tag is saved as true. In both cases the follow label is then
            // refreshed from the database.
            case WHAT_BOOK_FOLLOW: { // 添加书籍到书架
                if (ResultUtil.isSuccess(rspJson)) {
                    LogUtil.logd(TAG, "收藏成功" + bookId);

                    // 如果收藏成功，更新数据库
                    data = JsonUtil.getJSONObject(rspJson, "data");
                    BookService.addOrUpdateBookList(data);
                    Intent intent = new Intent("xiandu_local_notify");
                    intent.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
                    getActivity().sendBroadcast(intent);
                    showToast("作品收藏成功");
                } else {
                    ConfigService.saveValue("config_sync_tag", true);
                    showToast(R.string.tv_follow_fail);
                }
                setFollowStatus();
            }
            break;
            // On success both the remove-ads link and the monthly link are hidden. On failure the
            // reply's data supplies adwarePrice and balance for the error popup. Example: a price
            // of 50 and a balance of 20 show 20 as left and 50 as needed, next to the server's
            // error message.
            case WHAT_BOOK_REMOVE_ADVIEW:
                if (ResultUtil.isSuccess(rspJson)) {
                    book_remove.setVisibility(View.INVISIBLE);
                    book_month.setVisibility(View.INVISIBLE);
                } else {
                    data = JsonUtil.getJSONObject(rspJson, "data");
                    int need_money = JsonUtil.getInt(data, "adwarePrice");
                    int left_money = JsonUtil.getInt(data, "balance");
                    String error_info = ResultUtil.getErrorMsg(rspJson);
                    errorInfo.setText(error_info);
                    leftMoney.setText(""+left_money);
                    needMoney.setText(""+need_money);
                    buyAdvewErrorWindow.showAtLocation(rootView, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
                }
                break;
        default:
            break;
    }
    return true;
}

    @Override
    public String getRelUrl() {
        return null;
    }

    @Override
    public boolean isUseCache() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_book_option_read: {//开始阅读或者继续阅读
                toRead();
            }
            break;
            case R.id.tv_book_option_catalog:{
                startChapterActivity();
            }
            break;
            case R.id.tv_book_option_follow: {// 添加书架
                if (!isLogin()) {
                    showToast("请先登录");
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }else{
                    bookFollow(bookId);
                }
            }
            break;
            case R.id.buy_submit: {
              buyAdview();
            }
            break;
            case R.id.buy_cancle: {
              if (buyAdvewWindow != null && buyAdvewWindow.isShowing()) {
                buyAdvewWindow.dismiss();
                }
            }
            break;
            case R.id.book_remove:{
               if (!isLogin()) {
                showToast("请先登录");
                startActivity(new Intent(getActivity(), UserLoginActivity.class));
              } else {
                // Only the confirm popup opens here; the purchase request is sent when its submit
                // button calls buyAdview.
                if(buyAdvewView!=null&&rootView!=null) {
                    buyAdvewWindow.showAtLocation(rootView, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
                }
              }
            }
            break;
            case R.id.book_comment_submit:{
                if (!isLogin()) {
                    showToast("请先登录");
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ExpressCommentActivity.class);
                    intent.putExtra("key", 2);
                    intent.putExtra("bookName", bookDetail.name);
                    intent.putExtra("bookId", bookId);
                    startActivityForResult(intent,REQUEST_CODE_COMMENT);
                }
            }
            break;
            case R.id.book_buy_error_cancle:{
              if (buyAdvewErrorWindow != null && buyAdvewErrorWindow.isShowing()) {
                buyAdvewErrorWindow.dismiss();
              }
            }
            break;
            case R.id.book_buy_error_submit:{
              Intent intent = new Intent(getActivity(),MoneyActivity.class);
              startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Passes the saved bookmark's chapterId only when a bookmark exists with a non-zero chapter.
     * bookName is null until renderView has run.
     */
    private void startChapterActivity() {
        Intent intent = new Intent(getActivity(), ChapterListActivity.class);
        Bookmark bookmark = BookmarkService.getBookmark(bookId);
        if (bookmark != null && bookmark.getChapterId() != 0) {
            intent.putExtra("chapterId", bookmark.getChapterId());
        }
        intent.putExtra("bookName", bookName);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    /**
     * Blocks further clicks and shows loading before the chapter pre-download starts. What follows
     * is up to BookDetailPreDownloadCallback, which receives this fragment. The three-argument
     * toRead overload is the one that opens the reader.
     */
    private void toRead() {
        disableClick();
        loading();
        preDownloadChapter();
    }

    /**
     * Dismisses the confirm popup, then sends the purchase request only when NetUtil returns a
     * non-empty action URL. The client site type and the user's sd value are added as query
     * parameters and the map is sent empty. The reply comes back as WHAT_BOOK_REMOVE_ADVIEW.
     */
    private void buyAdview() {
        if (buyAdvewWindow != null && buyAdvewWindow.isShowing()) {
        buyAdvewWindow.dismiss();
    }
    String actionUrl = NetUtil.getBookRemoveReview(bookId);
    if (StringUtil.strNotNull(actionUrl)) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String url = actionUrl + "?siteType=" + EnumClientType.ANDROID.getValue() + "&sd=" + ReaderApplication.getInstance().getUserSd();
        syncThread = new StringSyncThread(handler, url, WHAT_BOOK_REMOVE_ADVIEW, map);
        syncThread.execute();
    }
}

    /**
     * A new manager is created on each call and kept in downloadManager so that onBack can cancel
     * it.
     */
    public void preDownloadChapter() {
        downloadManager = new PreDownloadManager(new BookDetailPreDownloadCallback(this));
        downloadManager.start(bookId);
    }

    /**
     * 添加书籍到书架
     */
    private void bookFollow(final int bookId) {
        if (!ReaderApplication.getInstance().userIsLogin()) {
            forceLogOutAndToLogin();
            showToast("请先登录");
            return;
        }

        // 如果书已经存在，直接返回
        if (BookService.getBook(bookId) == null) {
            if (ReaderApplication.getInstance().isNetworkConnected()) { // 联网的情况下才可以
                cancelThread(followSyncThread);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("bookId", bookId);

                followSyncThread = new StringSyncThread(handler,
                        "/2/follow_book",
                        WHAT_BOOK_FOLLOW, map);
                followSyncThread.execute(EnumMethodType.POST);
            } else {
                showToast(getString(R.string.tv_please_check_network));
            }

        } else {
            showToast("该书已经加入书架");
        }
    }

    @Override
    public boolean onBack() {
        if (downloadManager != null && downloadManager.cancel()) return true;
        return super.onBack();
    }

    /**
     * While sharePopupWindow is null, the share dialog fragment is shown instead of the popup.
     */
    public void showShareBookBottomBar() {
        LogUtil.logd(TAG, "showShareBookBottomBar");
        if (sharePopupWindow == null) {
            showSharePanel();
            return;
        }
        sharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancel = true;
    }

    /**
     * Opens the reader at the given chapter and position. The book name comes from bookDetail, so
     * the detail reply must have been handled.
     */
    public final void toRead(final int bookId, final int chapterId, final int position){
        Intent intent = new Intent(getActivity(), ReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("position", position);
        intent.putExtra("bookName", bookDetail.name);
        getActivity().startActivity(intent);
    }

    /**
     * Shown through the child fragment manager with the tag share, so the dialog is tied to this
     * fragment's lifecycle.
     */
    private void showSharePanel() {
        SharePaneDialog dialog = new SharePaneDialog();
        dialog.setBookId(bookId);
        dialog.show(getChildFragmentManager(), "share");
    }

    /**
     * 书籍详情中，介绍和评论Adapter
     */
    public static class MyAdapter extends FragmentPagerAdapter {
        /**
         * Back-reference used to read the outer mFragments list whenever the pager asks for a
         * page.
         */
        final BookDetailFragment fragment;


        public MyAdapter(BookDetailFragment bookDetailFragment, FragmentManager fm) {
            super(fm);
            fragment = bookDetailFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment1;
            switch (position) {
                case 0:
                    fragment1 = fragment.mFragments.get(0);
                    break;
                case 1:
                    fragment1 = fragment.mFragments.get(1);
                    break;
                default:
                    fragment1 = fragment.mFragments.get(0);
                    break;
            }
            return fragment1;
        }
    }
}
