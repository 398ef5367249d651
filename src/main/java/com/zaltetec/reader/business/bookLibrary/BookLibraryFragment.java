/*
 * Lists bookstore books page by page under five radio-button filters: category, tag, word range,
 * price and finish status. Category options are parsed from the JSON saved under "bookSort", and
 * the other options are built in code. Separate listener classes hold only a reference to this
 * fragment. They read lists and views and write filter fields through the static accessors, then
 * call reloadBooks. Every list request formats its URL from the current field values, so the
 * setters must run before the reload. Tapping a book opens its detail screen from the cached book
 * data, or else prefetches it over the network with window touches blocked.
 */
package com.zaltetec.reader.business.bookLibrary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.zaltetec.reader.R;
import com.zaltetec.reader.adapter.QuickAdapter;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.bean.BookSortCondition;
import com.zaltetec.reader.bean.Condition;
import com.zaltetec.reader.bean.FinishCondition;
import com.zaltetec.reader.bean.PriceCondition;
import com.zaltetec.reader.bean.WordsRangeCondition;
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.common.BaseFragment;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.NetUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.BookSortConditionListType;
import unnamed.BookLibraryLoadCallback;
import unnamed.BookLibraryAdapter;
import unnamed.BookLibraryPageCallback;
import unnamed.BookLibraryBackListener;
import unnamed.BookListScrollListener;
import unnamed.BookLibrarySortListener;
import unnamed.BookLibraryFinishListener;
import unnamed.BookLibraryWordsRangeListener;
import unnamed.BookLibraryPriceListener;
import unnamed.BookLibraryTagListener;
import unnamed.BookLibraryExpandListener;
import unnamed.BookLibraryItemClickListener;

public class BookLibraryFragment extends BaseFragment implements OnLoadMoreListener {

    /**
     * Message code passed with every book-list request.
     */
    public static final int WHAT_SEARCH_BOOK = 100;

    private QuickAdapter<BookItemBean> adapter;

    /**
     * Message code for the book prefetch made before opening the detail screen.
     */
    protected static final int WHAT_BOOK_PRE_LOAD = -100;

    private StringSyncThread listThread;
    protected StringSyncThread bookThread;

    public SwipeToLoadLayout mSwipeToLoadLayout;
    private View rootView;

    private RadioGroup sortGroup;
    private RadioGroup tagGroup;
    private RadioGroup wordsRangeGroup;
    private RadioGroup priceGroup;
    private RadioGroup finishGroup;
    private ListView bookListView;
    private TextView sortLabel;
    private AppBarLayout appBarLayout;
    private View filterToggleView;

    private List<String> tagNames = new ArrayList<>();
    private List<BookSortCondition> sortConditions;
    private List<WordsRangeCondition> wordsRangeConditions = new ArrayList<>();
    private List<PriceCondition> priceConditions = new ArrayList<>();
    private List<FinishCondition> finishConditions = new ArrayList<>();

    /**
     * Starts at 1. In this class only restartLoading and setPage write it; onLoadMore reads it but
     * does not advance it.
     */
    private int pageNum = 1;
    /**
     * Both stay 0, and are sent as 0, until a listener sets them through setMinWords or
     * setMaxWords.
     */
    private int beginWords, endWords;
    /**
     * -1 is the value of the "全部" finish option, so the first request asks for every finish
     * status.
     */
    private int finishStatus = -1;
    private String category = "";
    private String tag = "";
    /**
     * Matches the first price option, which fillTagGroup checks by default, so the field and the
     * UI agree before any listener fires.
     */
    private String priceType = "付费";

    /**
     * In this class it is only read and written through isTagsReady and setTagsReady.
     */
    private boolean loadEnabled = true;

    // 供外部监听器访问私有成员
    public static AppBarLayout getAppBarLayout(BookLibraryFragment fragment) {
        return fragment.appBarLayout;
    }

    /**
     * Goes through getOrCreateAdapter, so it may create the adapter if the view has not yet done
     * so.
     */
    public static QuickAdapter getBookList(BookLibraryFragment fragment) {
        return fragment.getOrCreateAdapter();
    }

    public static String getBookUrl(BookLibraryFragment fragment, int bookId) {
        return fragment.buildBookUrl(bookId);
    }

    public static List<BookSortCondition> getSortList(BookLibraryFragment fragment) {
        return fragment.sortConditions;
    }

    public static List<WordsRangeCondition> getWordsRangeList(BookLibraryFragment fragment) {
        return fragment.wordsRangeConditions;
    }

    public static List<PriceCondition> getPriceList(BookLibraryFragment fragment) {
        return fragment.priceConditions;
    }

    public static List<FinishCondition> getFinishList(BookLibraryFragment fragment) {
        return fragment.finishConditions;
    }

    /**
     * Returns sortLabel, the label set to "全部" in onViewCreated.
     */
    public static TextView getFinishTextView(BookLibraryFragment fragment) {
        return fragment.sortLabel;
    }

    public static RadioGroup getTagGroup(BookLibraryFragment fragment) {
        return fragment.tagGroup;
    }

    public static List<String> getTagList(BookLibraryFragment fragment) {
        return fragment.tagNames;
    }

    /**
     * Appends one button per name. It checks the first of the new names even if the group already
     * holds buttons.
     */
    public static void addTagViews(BookLibraryFragment fragment, List<String> names, RadioGroup group) {
        fragment.fillNameGroup(names, group);
    }

    public static boolean isTagsReady(BookLibraryFragment fragment) {
        return fragment.loadEnabled;
    }

    public static void setTagsReady(BookLibraryFragment fragment, boolean ready) {
        fragment.loadEnabled = ready;
    }

    /**
     * Resets to page 1 and clears the current rows before requesting, using whatever filter values
     * were set just before.
     */
    public static void reloadBooks(BookLibraryFragment fragment) {
        fragment.restartLoading();
    }

    public static void setPage(BookLibraryFragment fragment, int pageNum) {
        fragment.pageNum = pageNum;
    }

    public static void setSortValue(BookLibraryFragment fragment, String category) {
        fragment.category = category;
    }

    public static void setTagValue(BookLibraryFragment fragment, String tag) {
        fragment.tag = tag;
    }

    public static void setMinWords(BookLibraryFragment fragment, int beginWords) {
        fragment.beginWords = beginWords;
    }

    public static void setMaxWords(BookLibraryFragment fragment, int endWords) {
        fragment.endWords = endWords;
    }

    public static void setPriceValue(BookLibraryFragment fragment, String priceType) {
        fragment.priceType = priceType;
    }

    public static void setFinishValue(BookLibraryFragment fragment, int finishStatus) {
        fragment.finishStatus = finishStatus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.activity_book_library, null);
        setLoadingView(this.rootView);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both lookups use rootView, so they depend on onCreateView having run first.
        setupGoback();
        setToobatTitle("书库");

        mSwipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        filterToggleView = rootView.findViewById(R.id.book_library_toggle_filter);
        bookListView = (ListView) rootView.findViewById(R.id.swipe_target);

        sortLabel = (TextView) rootView.findViewById(R.id.sort_label);
        sortGroup = (RadioGroup) rootView.findViewById(R.id.book_sort_group);
        tagGroup = (RadioGroup) rootView.findViewById(R.id.book_tag_group);
        wordsRangeGroup = (RadioGroup) rootView.findViewById(R.id.book_words_range_group);
        priceGroup = (RadioGroup) rootView.findViewById(R.id.book_price_group);
        finishGroup = (RadioGroup) rootView.findViewById(R.id.book_finish_group);

        sortLabel.setText("全部");

        String tmp = ConfigService.getStringValue("bookSort", "");
        // With nothing saved, for example after a failed first request, the screen closes. It
        // returns before any adapter, listener or request is set up.
        if (TextUtils.isEmpty(tmp)) {
            ToastUtil.show("数据异常");
            getActivity().finish();
            return;
        }

        //定义Token
        Type type = new BookSortConditionListType(this).getType();
        // The string is the "data" array that the activity saved from the condition response.
        this.sortConditions = new Gson().fromJson(tmp, type);
        // Prepending "全部" with value 0 makes it index 0, which is the option fillTagGroup checks
        // by default.
        sortConditions.add(0, new BookSortCondition("全部", 0));
        // Tags start with just "全部"; more names are added later through addTagViews.
        tagNames.add(0, "全部");
        fillTagGroup(sortConditions, sortGroup);
        fillNameGroup(tagNames, tagGroup);

        bookListView.setAdapter(getOrCreateAdapter());
        bookListView.setOnScrollListener(new BookListScrollListener(this));

        // Each option carries a code from 0 to 5 next to its label. beginWords and endWords are
        // not derived here.
        wordsRangeConditions.add(new WordsRangeCondition("全部", 0));
        wordsRangeConditions.add(new WordsRangeCondition("30万以下", 1));
        wordsRangeConditions.add(new WordsRangeCondition("30万-50万", 2));
        wordsRangeConditions.add(new WordsRangeCondition("50万-100万", 3));
        wordsRangeConditions.add(new WordsRangeCondition("100万-200万", 4));
        wordsRangeConditions.add(new WordsRangeCondition("200万以上", 5));
        fillTagGroup(wordsRangeConditions, wordsRangeGroup);

        // Price has no "全部" option, so "付费" is the default selection.
        priceConditions.add(new PriceCondition("付费", 1));
        priceConditions.add(new PriceCondition("免费", 2));
        priceConditions.add(new PriceCondition("包月", 3));
        fillTagGroup(priceConditions, priceGroup);

        // The values -1, 1 and 0 are the ones stored in finishStatus.
        finishConditions.add(new FinishCondition("全部", -1));
        finishConditions.add(new FinishCondition("已完结", 1));
        finishConditions.add(new FinishCondition("未完结", 0));
        fillTagGroup(finishConditions, finishGroup);

        // Listeners are attached only after every group is filled and its first button checked, so
        // those initial checks trigger no reload.
        sortGroup.setOnCheckedChangeListener(new BookLibrarySortListener(this));
        finishGroup.setOnCheckedChangeListener(new BookLibraryFinishListener(this));
        wordsRangeGroup.setOnCheckedChangeListener(new BookLibraryWordsRangeListener(this));
        priceGroup.setOnCheckedChangeListener(new BookLibraryPriceListener(this));
        tagGroup.setOnCheckedChangeListener(new BookLibraryTagListener(this));

        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // Initial request for page 1 with the default filters.
        loadPage(pageNum);
        filterToggleView.setOnClickListener(new BookLibraryExpandListener(this));
        bookListView.setOnItemClickListener(new BookLibraryItemClickListener(this));
    }

    public void openBook(int bookId) {
        String bookCache = StringHelper.loadCacheString(buildBookUrl(bookId));
        // A non-empty cached response skips the network and opens the detail screen at once.
        if (StringUtil.strNotNull(bookCache)) {
            LogUtil.logd("book loaded in cache", bookCache);
            this.open(bookId);
        } else {
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                // Blocks every touch on the window while the prefetch runs, so other books cannot
                // be tapped meanwhile. enableClick clears the flag again.
                disableClick();

                // Each prefetch gets a higher version number, which is handed to the thread along
                // with the book id.
                openBookVersion++;
                bookThread = new StringSyncThread(
                        new Handler(new BookLibraryLoadCallback(this)),
                        buildBookUrl(bookId), WHAT_BOOK_PRE_LOAD, bookId, openBookVersion, true
                );
                bookThread.execute(EnumMethodType.POST);
            } else {
                this.showToast(R.string.net_error);
            }
        }
    }

    public void open(int bookId) {
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        // The intent is built first, but an id of 0 or below only shows a toast and starts
        // nothing.
        if (bookId <= 0) {
            this.showToast("作品不存在");
            return;
        }
        startActivity(intent);
    }

    private String buildBookUrl(int bookId) {
        return NetUtil.getBookRelUrl(bookId);
    }

    /**
     * Created once and reused, so the list view and getBookList share one adapter instance.
     */
    private QuickAdapter getOrCreateAdapter() {
        if (this.adapter == null) {
            adapter = new BookLibraryAdapter(
                    this,
                    getActivity(), R.layout.book_library_list);
        }
        return this.adapter;
    }

    // 填充类型选择条件
    private void fillTagGroup(List<? extends Condition> list, RadioGroup group) {
        int idx = 0;
        for (Condition sortCondition : list) {
            RadioButton bt = (RadioButton) getActivity().getLayoutInflater().inflate(R.layout.condition_item, null);
            // Every button is inflated from the same layout, so each gets a fresh id; the
            // RadioGroup tracks the checked button by id.
            bt.setId(View.generateViewId());
            bt.setText(sortCondition.getDesc());
            group.addView(bt, RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Only the first item is checked. An empty list adds no buttons and leaves nothing
            // checked.
            if (idx == 0) {
                bt.setChecked(true);
            }
            idx++;
        }
    }

    // 填充类型选择条件
    private void fillNameGroup(List<String> names, RadioGroup group) {
        for (int i = 0; i < names.size(); i++) {
            String sortCondition = names.get(i);
            RadioButton bt = (RadioButton) getActivity().getLayoutInflater().inflate(R.layout.condition_item, null);
            bt.setId(View.generateViewId());
            bt.setText(sortCondition);
            group.addView(bt, RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Same rule as fillTagGroup: the first name in this call becomes checked.
            if (i == 0) {
                bt.setChecked(true);
            }
        }
    }

    /**
     * The sort is fixed to "update_timestamp", and the other values come from the fields. With the
     * defaults, page 1 formats to
     * "/2/book_store?pageNum=1&finish=-1&category=&tag=&freeStatus=付费&sort=update_timestamp&beginWords=0&endWords=0".
     */
    private String buildBookListUrl(int pageNum) {
        return String.format(
            "/2/book_store?pageNum=%d&finish=%d&category=%s&tag=%s&freeStatus=%s&sort=%s&beginWords=%d&endWords=%d",
            pageNum, finishStatus, category, tag, priceType, "update_timestamp", beginWords, endWords
        );
    }

    private void restartLoading() {
        // The order matters: the page is reset and the old rows are cleared before the request, so
        // new results do not land after the previous filter's rows.
        this.pageNum = 1;
        getOrCreateAdapter().clear();
        loadPage(this.pageNum);
    }

    // 重新加载了数据, 加载第几页
    // 加载下一页, 传入的pageNum是原页数+1
    private void loadPage(int pageNum) {
        loading();
        // The callback receives the requested page number, because the response alone does not
        // tell which page it answers.
        listThread = new StringSyncThread(
                new Handler(new BookLibraryPageCallback(this, pageNum)),
                buildBookListUrl(pageNum), WHAT_SEARCH_BOOK
        );
        listThread.execute();
    }

    protected void setupGoback() {
        View goBtn = this.rootView.findViewById(R.id.back_toolbar);
        if (goBtn != null) {
            goBtn.setOnClickListener(new BookLibraryBackListener(this));
        }
    }

    protected void setToobatTitle(String title) {
        TextView titleView = (TextView) this.rootView.findViewById(R.id.tool_bar_title);
        if (titleView != null) {
            titleView.setText(StringUtil.strIsNull(title) ? "" : title);
        }
    }

    @Override
    public void onLoadMore() {
        // pageNum itself is left unchanged here. For example, with pageNum 3 this requests page 4
        // and pageNum still reads 3 afterwards.
        loadPage(pageNum + 1);
    }

    public void disableClick(){
        // Calls getActivity() without a null check, so it expects the fragment to be attached.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void enableClick(){
        // This may run from a response that arrives after the fragment has left its activity,
        // hence the null checks.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

}
