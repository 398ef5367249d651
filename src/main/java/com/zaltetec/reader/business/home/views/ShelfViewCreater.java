/*
 * Builds the Android view for one home-screen shelf. The constructor stores the shelf data, the
 * book list and the click listeners. createView then picks one of ten layout builders from the
 * layout type, and afterwards fills in the shelf title and an optional "more" link. Each builder
 * inflates its own layout and attaches the shared book list to a list, grid, recycler view, banner
 * or text switcher. Clicks are routed through listener objects built around this creator, which
 * read its private state through the static accessors. createView must run before any
 * getShelfLayoutViewN call, because it creates the inflater those builders use.
 */
package com.zaltetec.reader.business.home.views;

import android.content.Context;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.zaltetec.reader.R;
import com.zaltetec.reader.adapter.QuickAdapter;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.bean.ShelfItemBean;
import com.zaltetec.reader.business.home.adapter.BookArrayAdapterNew;
import com.zaltetec.reader.business.home.adapter.BookArrayAdapterNew.EnumBookArrayLayoutType;
import com.zaltetec.reader.business.home.adapter.BookRecyclerAdapterNew;
import com.zaltetec.reader.business.home.adapter.BookRecyclerAdapterNew.OnBookClickListener;
import com.zaltetec.reader.dic.EnumShelfLayoutType;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.view.DisScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.ShelfViewCreaterItemClickListener;
import unnamed.ShelfViewCreaterBannerAdapter;
import unnamed.ShelfViewCreaterBannerItemClickListener;
import unnamed.ShelfViewCreaterBookClickListener;
import unnamed.ShelfViewCreaterMoreClickListener;
import unnamed.ShelfViewCreaterBookItemViewClickListener;
import unnamed.ShelfViewCreaterBookItemViewClickListener2;
import unnamed.ShelfViewCreaterBookClickListener2;
import unnamed.ShelfViewCreaterViewFactory;
import unnamed.ShelfViewCreaterTitleRotateTask;
import unnamed.ShelfViewCreaterBookAdapter;

/**
 * Holds one shelf's data from construction until createView. The timer and adapter fields track
 * the last view built, so each shelf view needs its own instance.
 */
public class ShelfViewCreater {
    /**
     * Drives the rotating text in layout 8. It is cancelled before a replacement is made, and it
     * is cancelled and cleared when that view leaves the window.
     */
    private Timer timer;
    private LayoutInflater inflater;
    private ShelfItemBean shelfItem;
    private EnumShelfLayoutType layoutType;
    private List<BookItemBean> bookList;
    /**
     * Checked by bindTitle. It starts true and nothing in this class changes it.
     */
    private boolean showTitle = true;
    private Context context;
    private ShelfViewCreater.ShelfViewClickListener clickListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private BookRecyclerAdapterNew.OnBookClickListener bookClickListener;//书本点击监听
    /**
     * Package-visible. It holds the adapter of the last layout 3, 5 or 7 view built, and each of
     * those builds overwrites it; layout 4 makes its own adapter without storing it here.
     */
    BookArrayAdapterNew adapter;

    //供其他包中的监听类访问
    public static Context contextOf(ShelfViewCreater creater) {
        return creater.context;
    }

    public static ShelfItemBean shelfItemOf(ShelfViewCreater creater) {
        return creater.shelfItem;
    }

    public static BookRecyclerAdapterNew.OnBookClickListener bookClickListenerOf(ShelfViewCreater creater) {
        return creater.bookClickListener;
    }

    public static ShelfViewCreater.ShelfViewClickListener clickListenerOf(ShelfViewCreater creater) {
        return creater.clickListener;
    }

    public static List<BookItemBean> bookListOf(ShelfViewCreater creater) {
        return creater.bookList;
    }

    /**
     * Loads the book list first, then builds the item and book click listeners around this
     * creator; those listeners reach the list and the outer clickListener through the static
     * accessors. A null layoutType is allowed here and is resolved later in createView.
     */
    public ShelfViewCreater(Context context, ShelfItemBean shelfItem,EnumShelfLayoutType layoutType, ShelfViewCreater.ShelfViewClickListener clickListener) {
        this.context = context;
        this.shelfItem = shelfItem;
        this.layoutType = layoutType;
        this.clickListener = clickListener;
        loadBookList();
        itemClickListener = new ShelfViewCreaterItemClickListener(this);
        bookClickListener = new ShelfViewCreaterBookClickListener(this);
    }

    /**
     * Starts from an empty list, so a null shelfItem still leaves a non-null list; otherwise
     * whatever the shelf's getBookList returns replaces it.
     */
    private void loadBookList() {
        bookList = new ArrayList<BookItemBean>();
        if(shelfItem != null) {
            bookList = shelfItem.getBookList();
        }
    }

    public View createView(){
        View view = null;
        // The inflater is created here, so the public layout builders below depend on createView
        // having run first.
        inflater = LayoutInflater.from(context);
        // With no explicit type, the shelf's layout id picks one, and this requires a non-null
        // shelfItem. An id that maps to no constant leaves layoutType null, and the method returns
        // null without inflating anything.
        if(layoutType == null) {
            layoutType = EnumShelfLayoutType.getEnum(shelfItem.getLayoutId());
        }
        if(layoutType == null) {
            return null;
        }
        switch (layoutType) {
            case Layout_0:
                view = getShelfLayoutView0();
                break;
            case Layout_1:
                view = getShelfLayoutView1();
                break;
            case Layout_2:
                view = getShelfLayoutView2();
                break;
            case Layout_3:
                view = getShelfLayoutView3();
                break;
            case Layout_4:
                view = getShelfLayoutView4();
                break;
            case Layout_5:
                view = getShelfLayoutView5();
                break;
            case Layout_6:
                view = getShelfLayoutView6();
                break;
            case Layout_7:
                view = getShelfLayoutView7();
                break;
            case Layout_8:
                view = getShelfLayoutView8();
                break;
            case Layout_9:
                view = getShelfLayoutView9();
                break;
            // Any constant not listed above falls back to the layout 4 list view.
            default:
                view = getShelfLayoutView4();
                break;

        }
        // Title and more link are found by view id after the builder returns. They therefore work
        // for any layout that contains tv_shelf_name, rl_more or tv_more, and are quietly skipped
        // for layouts that lack them.
        if(view != null) {
            bindTitle(view);
            bindMoreLink(view);
        }
        return  view;
    }

    private void bindMoreLink(View view) {
        View moreBack = view.findViewById(R.id.rl_more);
        String href = shelfItem.getHref();
        if(StringUtil.strIsNull(href)) {
            if(moreBack!=null)
            moreBack.setVisibility(View.GONE);
        }
        else {
            if (!(href.startsWith("http://") || href.startsWith("ytr://"))) {
                if(moreBack!=null)
                moreBack.setVisibility(View.GONE);
            } else {
                TextView textView = (TextView) view.findViewById(R.id.tv_more);
                if (textView != null) {
                    textView.setText("更多"+shelfItem.getTitle());
                    textView.setOnClickListener(new ShelfViewCreaterMoreClickListener(this, href));
                }
            }
        }
    }

    /**
     * Only a non-empty title replaces the text; otherwise the text from the layout XML stays.
     */
    private void bindTitle(View view) {
        if(showTitle) {
            TextView titleView = (TextView) view.findViewById(R.id.tv_shelf_name);
            if(titleView != null) {
                if(StringUtil.strNotNull(shelfItem.getTitle())) {
                    titleView.setText(shelfItem.getTitle());
                }
            }
        }
    }

    /**
     * The inflated root must be a ShelfView0, or the cast throws a ClassCastException. It receives
     * the whole book list and a per-book click listener bound to this creator.
     */
    public View getShelfLayoutView0(){
        ShelfView0 shelfView0 = (ShelfView0)inflater.inflate(R.layout.viewfliper_shelf_view_0, null);
        shelfView0.setmBookList(bookList);
        shelfView0.setMlisnter(new ShelfViewCreaterBookItemViewClickListener(this));
        return shelfView0;
    }

    /**
     * Same pattern as layout 0, using ShelfView1 and its own listener class.
     */
    public View getShelfLayoutView1(){
        ShelfView1 shelfView1 = (ShelfView1)inflater.inflate(R.layout.viewfliper_shelf_view_1, null);
        shelfView1.setmBookList(bookList);
        shelfView1.setMlisnter(new ShelfViewCreaterBookItemViewClickListener2(this));
        return shelfView1;
    }

    public View getShelfLayoutView2(){
        LinearLayout shelfView2 = (LinearLayout) inflater.inflate(R.layout.viewfliper_shelf_view_2, null);
        RecyclerView recyclerView = (RecyclerView) shelfView2.findViewById(R.id.recyclerView);

        // One span with horizontal orientation gives a single row of covers that scrolls sideways.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.HORIZONTAL));
        BookRecyclerAdapterNew adapter = new BookRecyclerAdapterNew(context,R.layout.rv_item_book_cover_2);
        adapter.addAllBook(bookList);
        recyclerView.setAdapter(adapter);
        // The adapter is filled and attached before its listener is set. It uses a second
        // book-click listener class, not the bookClickListener field made in the constructor.
        adapter.setOnBookClickListener(new ShelfViewCreaterBookClickListener2(this));
        return shelfView2;
    }

    public View getShelfLayoutView3() {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.viewfliper_shelf_view_3, null);
        DisScrollGridView gvBook = (DisScrollGridView) view.findViewById(R.id.gv_book);
        if(itemClickListener != null) {
            gvBook.setOnItemClickListener(itemClickListener);
        }
        // Overwrites the shared adapter field. The list is also stored as the grid's tag alongside
        // the adapter.
        adapter = new BookArrayAdapterNew(context, 0, bookList, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_3);
        gvBook.setAdapter(adapter);
        gvBook.setTag(bookList);
        return view;
    }

    public View getShelfLayoutView4(){
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.viewfliper_shelf_view_4, null);
        ListView listView = (ListView) view.findViewById(R.id.recyclerView);
        // The ListView is looked up under the recyclerView id. If the layout lacks it, all binding
        // is skipped and the bare container is returned; otherwise dividers are removed.
        if(listView != null) {
            if(itemClickListener != null) {
                listView.setOnItemClickListener(itemClickListener);
            }
            listView.setAdapter(new BookArrayAdapterNew(context, bookList, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_1));
            listView.setDivider(null);
        }
        return view;
    }

    public View getShelfLayoutView5(){
        View view = inflater.inflate(R.layout.viewfliper_shelf_view_5, null);
        GridView gvBook = (GridView) view.findViewById(R.id.gv_book);
        if(itemClickListener != null) {
            gvBook.setOnItemClickListener(itemClickListener);
        }
        // Grid variant using LAYOUT_0 cells. It is stored in the adapter field like layouts 3 and
        // 7.
        adapter = new BookArrayAdapterNew(context, 0, bookList, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_0);
        gvBook.setAdapter(adapter);
        return view;
    }

    public View getShelfLayoutView8(){
        // A timer left from an earlier layout 8 build is cancelled before the new one is made, so
        // the old rotation stops ticking.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        View view = inflater.inflate(R.layout.viewfliper_shelf_view_8, null);
        final TextSwitcher textSwitcher = (TextSwitcher) view.findViewById(R.id.tv_book_chapter);
        textSwitcher.setFactory(new ShelfViewCreaterViewFactory(this));
        Animation in = AnimationUtils.loadAnimation(context, R.anim.anim_table_layout_in);
        Animation out = AnimationUtils.loadAnimation(context, R.anim.anim_table_layout_out);
        textSwitcher.setInAnimation(in);
        textSwitcher.setOutAnimation(out);
        // The first text change comes after 1 s and then repeats every 5 s. The task receives the
        // switcher it updates.
        timer.schedule(new ShelfViewCreaterTitleRotateTask(this, textSwitcher), 1000, 5000);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Restarts rotation only when a detach has cleared the timer. The first attach
                // finds the timer made above still set and leaves it running, so no second
                // schedule is added.
                if (timer == null) {
                    timer = new Timer();
                    timer.schedule(new ShelfViewCreaterTitleRotateTask(ShelfViewCreater.this, textSwitcher), 1000, 5000);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Cancelling and clearing the timer on detach stops background ticks while the
                // view is off screen, and lets the next attach restart them.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        });
        return view;
    }

    public View getShelfLayoutView9(){
        View view = inflater.inflate(R.layout.viewfliper_shelf_view_9, null);
        GridView gvBook = (GridView) view.findViewById(R.id.gv_book);
        if(itemClickListener != null) {
            gvBook.setOnItemClickListener(itemClickListener);
        }

        // A QuickAdapter subclass bound to this creator. Books are added after it is set on the
        // grid.
        QuickAdapter<BookItemBean> bookAdapter = new ShelfViewCreaterBookAdapter(this,context, R.layout.gv_item_book_cover_1);
        gvBook.setAdapter(bookAdapter);
        bookAdapter.addAll(bookList);
        return view;
    }

    public View getShelfLayoutView6(){
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.viewfliper_shelf_view_6, null);
        BGABanner bannerGuideContent = (BGABanner) view.findViewById(R.id.banner_guide_content);
        bannerGuideContent.setAdapter(new ShelfViewCreaterBannerAdapter(this));
        bannerGuideContent.setData(bookList, null);
        bannerGuideContent.setAutoPlayAble(true);
        // Height keeps a 750:240 shape relative to the display width, using integer division; a
        // 1080 px wide display gives 1080*240/750 = 345 px.
        int width = ReaderApplication.getInstance().getDisplayWidth();
        int height = width * 240/750;
        // Width fills the parent, and these params replace whatever size the layout XML gave the
        // banner.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        bannerGuideContent.setLayoutParams(layoutParams);
        bannerGuideContent.setDelegate(new ShelfViewCreaterBannerItemClickListener(this));
        return view;
    }

    public View getShelfLayoutView7(){
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.viewfliper_shelf_view_7, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_book_cover);
        if(itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
        // List variant with LAYOUT_2 rows. It overwrites the adapter field and also stores the
        // list as the view's tag.
        adapter = new BookArrayAdapterNew(context, 0, bookList, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_2);
        listView.setAdapter(adapter);
        listView.setTag(bookList);
        return view;
    }

    /**书架上的书点击事件
     */
    public interface ShelfViewClickListener {
        void onBookItemClick(BookItemBean item);
        void onMoreViewClick(String href,String title);
    }
}
