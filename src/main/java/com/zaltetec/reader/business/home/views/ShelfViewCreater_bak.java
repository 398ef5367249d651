/*
 * Builds a shelf view from a JSON-backed shelf. The constructor converts the shelf's JSON array
 * into Book objects, and createView picks one of seven layout builders by layout type, then binds
 * the shelf name and an end-time subtitle. Builders attach the book list to grids, lists, recycler
 * views or pagers. Clicks go through listener classes that read the creator's state via the static
 * accessors. createView must run first, since it creates the inflater every builder uses, and the
 * nested enum maps numeric layout ids to those builders.
 */
package com.zaltetec.reader.business.home.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.BaseShelf;
import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.business.home.adapter.BookArrayAdapterNew;
import com.zaltetec.reader.business.home.adapter.BookRecyclerAdapter;
import com.zaltetec.reader.business.home.adapter.BookRecyclerAdapter.OnBookClickListener;
import com.zaltetec.reader.util.DateUtils;
import com.zaltetec.reader.util.DensityUtil;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.view.AdvertiseViewPager;
import com.zaltetec.reader.widget.view.AutofitRecyclerView;
import com.zaltetec.reader.widget.view.BookViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ShelfViewCreaterBakItemClickListener;
import unnamed.ShelfViewCreaterBakBookClickListener;
import unnamed.ShelfViewCreaterBakAdvertiseTouchListener;
import unnamed.ShelfViewCreaterBakBookTouchListener;

public class ShelfViewCreater_bak {

    private BaseShelf shelf;
    private ShelfViewCreater_bak.EnumShelfLayoutType layoutType;
    private List<Book> bookList;
    private ShelfViewCreater_bak.ShelfViewClickListener clickListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private BookRecyclerAdapter.OnBookClickListener bookClickListener;//书本点击监听
    private Context context;
    private LayoutInflater inflater;
    BookArrayAdapterNew arrayAdapter;
    private boolean showTitle = true;

    //供其他包中的监听类访问
    public static ShelfViewCreater_bak.ShelfViewClickListener clickListenerOf(ShelfViewCreater_bak creater) {
        return creater.clickListener;
    }

    public static List<Book> bookListOf(ShelfViewCreater_bak creater) {
        return creater.bookList;
    }

    /**
     * Converts the shelf's JSON first, then builds the item and book click listeners around this
     * creator.
     */
    public ShelfViewCreater_bak(Context context, BaseShelf shelf, ShelfViewCreater_bak.EnumShelfLayoutType layoutType,
                                ShelfViewCreater_bak.ShelfViewClickListener clickListener) {
        this.context = context;
        this.shelf = shelf;
        this.layoutType = layoutType;
        this.clickListener = clickListener;
        loadBookList();
        itemClickListener = new ShelfViewCreaterBakItemClickListener(this);
        bookClickListener = new ShelfViewCreaterBakBookClickListener(this);
    }

    /**
     * Empty when shelf is null; otherwise the list converted from shelf.list.
     */
    private void loadBookList() {
        bookList = new ArrayList<Book>();
        if(shelf != null) {
            bookList = getBookList(shelf.list);
        }
    }

    /**
     * Builds one Book per array slot, in array order, so three entries give three books. A null or
     * empty array gives a new empty list, and each slot is read through JsonUtil.getJSONObject and
     * passed straight to the Book constructor.
     */
    public List<Book> getBookList(JSONArray list) {
        List<Book> result = new ArrayList<Book>();
        if(list == null || list.length() == 0) {
            return result;
        }
        int len = list.length();
        for (int i = 0; i < len; i++) {
            JSONObject json = JsonUtil.getJSONObject(list, i);
            Book book = new Book(json);
            result.add(book);
        }
        return result;
    }

    public View createView(){
        View view = null;
        inflater = LayoutInflater.from(context);
        // The shelf's layoutId resolves a missing type. An id unknown to the enum yields null and
        // no view.
        if(layoutType == null) {
            layoutType = ShelfViewCreater_bak.EnumShelfLayoutType.getEnum(shelf.layoutId);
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
            default:
                view = getShelfLayoutView1();
                break;

        }
        if(view != null) {
            bindShelfInfo(view);
        }
        return  view;
    }

    /**
     * A non-null endTime writes the formatted date into tv_sub_title when that text is non-empty.
     * It also shows tv_ended even when the date text came out empty, while with no endTime both
     * views keep their inflated state.
     */
    private void bindShelfInfo(View view) {
        if(showTitle) {
            TextView subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
            if (subTitleView != null) {
                if (shelf.endTime != null) {
                    String showTime = DateUtils.getDate(shelf.endTime);
                    if(StringUtil.strNotNull(showTime)) {
                        subTitleView.setText(showTime);
                    }
                    TextView endView = (TextView) view.findViewById(R.id.tv_ended);
                    if(endView!=null){
                        endView.setVisibility(View.VISIBLE);
                    }
                }
            }
            TextView titleView = (TextView) view.findViewById(R.id.tv_shelf_name);
            if(titleView != null) {
                if(StringUtil.strNotNull(shelf.shelfName)) {
                    titleView.setText(shelf.shelfName);
                }
            }
        }
    }

    /**
     * The inflated root is itself the grid. It gets the item click listener and carries the book
     * list as its tag.
     */
    public View getShelfLayoutView0(){
        GridView view = (GridView) inflater.inflate(R.layout.viewlayout_book_cover_3, null);
        if(itemClickListener != null) {
            view.setOnItemClickListener(itemClickListener);
        }
        view.setTag(bookList);
        return view;
    }

    public View getShelfLayoutView1(){
        View view = inflater.inflate(R.layout.viewlayout_book_cover_4, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_book_cover);
        if(itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
        listView.setAdapter(arrayAdapter);
        listView.setTag(bookList);
        return view;
    }

    /**
     * Same wiring as layout 1 but with its own layout file and with list dividers removed.
     */
    public View getShelfLayoutView2(){
        View view = inflater.inflate(R.layout.viewlayout_book_cover_5, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_book_cover);
        if(itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
        listView.setAdapter(arrayAdapter);
        listView.setTag(bookList);
        listView.setDivider(null);
        return view;
    }

    public View getShelfLayoutView3(){
        View view = inflater.inflate(R.layout.shelf_bak_recycler_grid, null);
        //recyclerview
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Clears the disallow flag, so the parent may intercept touch events that start on the
        // grid.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
        // A 13 dp left inset, converted to pixels for the current screen density.
        recyclerView.setPadding(DensityUtil.dip2px(context, 13),0,0,0);
        // Four fixed columns. setHasFixedSize below declares that the RecyclerView's own size does
        // not change with its item count.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        BookRecyclerAdapter adapter=new BookRecyclerAdapter(context, R.layout.rv_item_book_cover_0);
        adapter.setOnBookClickListener(bookClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        adapter.addAllBook(bookList);
        return view;
    }

    public View getShelfLayoutView4(){
        new ArrayList<Book>();
        View view = inflater.inflate(R.layout.shelf_bak_advertise, null);
        // With no books the view is hidden but still returned, so createView still binds its
        // title.
        if(bookList == null || bookList.size() == 0) {
            view.setVisibility(View.GONE);
        } else {
            AdvertiseViewPager advertiseViewPager = (AdvertiseViewPager) view.findViewById(R.id.av_advertise);
            advertiseViewPager.addBooks(bookList);
            // The touch listener receives both this creator and the pager it is attached to.
            advertiseViewPager.setOnSingleTouchListener(new ShelfViewCreaterBakAdvertiseTouchListener(this, advertiseViewPager));
        }
        return view;
    }

    public View getShelfLayoutView5(){
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.shelf_bak_autofit_grid, null);
        //recyclerview
        AutofitRecyclerView recyclerView = (AutofitRecyclerView) view.findViewById(R.id.recyclerView);
        BookRecyclerAdapter adapter=new BookRecyclerAdapter(context, R.layout.rv_item_book_cover_7);
        adapter.setOnBookClickListener(bookClickListener);
        // Left padding shrinks as the book count grows: 1 book gets 129 dp, 2 get 70 dp, 3 get 36
        // dp and 4 get 14 dp. Any other count, including zero, gets none.
        int size = bookList.size();
        if(size == 4) {
            recyclerView.setPadding(DensityUtil.dip2px(context, 14), 0, 0, 0);
        } else if(size == 3) {
            recyclerView.setPadding(DensityUtil.dip2px(context, 36), 0, 0, 0);
        } else if(size == 2) {
            recyclerView.setPadding(DensityUtil.dip2px(context, 70), 0, 0, 0);
        } else if(size == 1) {
            recyclerView.setPadding(DensityUtil.dip2px(context, 129), 0, 0, 0);
        } else {
            recyclerView.setPadding(0, 0, 0, 0);
        }
        // The column count equals the book count. GridLayoutManager rejects a span below 1, so an
        // empty list gets one empty column.
        recyclerView.setLayoutManager(new GridLayoutManager(context, Math.max(size, 1)));
        recyclerView.setAdapter(adapter);
        adapter.addAllBook(bookList);
        recyclerView.setHasFixedSize(true);
        return view;
    }

    public View getShelfLayoutView6(){
        View view = inflater.inflate(R.layout.shelf_bak_book_pager, null);
        BookViewPager bookViewPager = (BookViewPager) view.findViewById(R.id.bv_book);
        // The pager holds every book, and single taps go to a listener given this creator and the
        // pager.
        bookViewPager.addBooks(bookList);
        bookViewPager.setOnSingleTouchListener(new ShelfViewCreaterBakBookTouchListener(this, bookViewPager));
        return view;
    }

    /**书架上的书点击事件
     */
    public interface ShelfViewClickListener {
        void onItemClick(Book book);
        void onBookItemClick(Book book);
        void onMoreViewClick(String url);
        void onOpenWebViewClick(String url);
        void onDownLoadViewClick(String url);
    }

    /**
     * 书架数据的表现形式
     */
    public enum EnumShelfLayoutType {
        /**
         * Each constant's number is the layoutId that getEnum matches, and every description is
         * empty.
         */
        Layout_0(0, ""),
        Layout_1(1, ""),
        Layout_2(2, ""),
        Layout_3(3, ""),
        Layout_4(4, ""),
        Layout_5(5, ""),
        Layout_6(6, "");

        private int value;
        private String des;

        EnumShelfLayoutType(int _value, String _des) {
            this.value = _value;
            this.des = _des;
        }

        /**
         * A linear search over the constants that returns null for any value outside 0 to 6, which
         * createView turns into a null view.
         */
        public static EnumShelfLayoutType getEnum(int value) {
            EnumShelfLayoutType[] values = values();
            for (EnumShelfLayoutType type : values) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }

        public int getValue() {
            return value;
        }

        public String getDes() {
            return des;
        }

    }
}
