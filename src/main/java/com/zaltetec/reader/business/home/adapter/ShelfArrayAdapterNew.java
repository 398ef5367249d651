/*
 * Builds the rows of a shelf list, one per ShelfItemBean, choosing the row's layout from the
 * item's layout id, which also serves as its view type. getView records the item in currentItem
 * and dispatches to a builder. The builder takes the item's book list, inflates a layout and hands
 * the list to a nested widget (a ShelfView, ListView, grid, banner or horizontal RecyclerView)
 * together with a click listener that receives this adapter. Those listeners reach the adapter's
 * context, click listener and current item through the static accessors. After building, getView
 * fills the row's title and "more" link from currentItem, so currentItem must be set first.
 */
package com.zaltetec.reader.business.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.bean.ShelfItemBean;
import com.zaltetec.reader.business.home.views.ShelfView0;
import com.zaltetec.reader.business.home.views.ShelfView1;
import com.zaltetec.reader.business.home.views.ShelfViewCreater;
import com.zaltetec.reader.dic.EnumShelfLayoutType;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.view.DisScrollGridView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MoreViewClickListener;
import unnamed.ShelfAdapterItemClickListener;
import unnamed.ShelfBannerAdapter;
import unnamed.ShelfBannerItemClickListener;
import unnamed.ShelfBookGridClickListener;
import unnamed.ShelfBookItemClickListener;
import unnamed.ShelfBookListClickListener;
import unnamed.ShelfBookPageClickListener;
import unnamed.ShelfBookViewClickListener;
import unnamed.ShelfRecyclerBookClickListener;

public class ShelfArrayAdapterNew extends ArrayAdapter<ShelfItemBean>{

    private Context context;
    /**
     * The shelf whose row getView is building; bindTitle and bindMoreLink read it right after the
     * builder returns.
     */
    private ShelfItemBean currentItem;
    private ShelfViewCreater.ShelfViewClickListener clickListener;
    private LayoutInflater inflater;

    public ShelfArrayAdapterNew(Context context,int rosourceId, ShelfViewCreater.ShelfViewClickListener listener){
       super(context, rosourceId);
       this.context = context;
       inflater = LayoutInflater.from(context);
       clickListener = listener;
   }

    /**
     * Static accessors let the helper listeners, which are given this adapter, reach its private
     * context, listener and current item.
     */
    public static Context contextFrom(ShelfArrayAdapterNew adapter) {
        return adapter.context;
    }

    public static ShelfViewCreater.ShelfViewClickListener getClickListener(ShelfArrayAdapterNew adapter) {
        return adapter.clickListener;
    }

    public static ShelfItemBean getCurrentItem(ShelfArrayAdapterNew adapter) {
        return adapter.currentItem;
    }

    @Override
    public int getItemViewType(int position) {
        ShelfItemBean item = getItem(position);
        // A shelf's layout id doubles as its view type; a missing item yields -1.
        return  item!= null?item.getLayoutId():-1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EnumShelfLayoutType enumLayoutType = EnumShelfLayoutType.getEnum(getItemViewType(position));
        // Set before any builder or bind step runs, because bindTitle and bindMoreLink read
        // currentItem rather than taking the item as an argument.
        currentItem =  getItem(position);
        System.out.println("ShelfArrayAdapterNew.getView  " + (convertView == null));
        System.out.println("ShelfArrayAdapterNew.getView  " + enumLayoutType);
        View view = null;
        switch (enumLayoutType){
            case Layout_0:
                // Each builder is passed null instead of convertView, so every call inflates a
                // fresh layout and recycled rows are not reused.
                view = getShelfLayoutView0(null, position);
                break;
            case Layout_1:
                view = getShelfLayoutView1(null, position);
                break;
            case Layout_2:
                view = getShelfLayoutView2(null, position);
                break;
            case Layout_3:
                view = getShelfLayoutView3(null, position);
                break;
            case Layout_4:
                view = getShelfLayoutView4(null, position);
                break;
            case Layout_5:
                view = getShelfLayoutView5(null, position);
                break;
            case Layout_6:
                view = getShelfLayoutView6(null, position);
                break;
            case Layout_7:
                view = getShelfLayoutView7(null, position);
                break;
            default:
                // Layout types with no case of their own are drawn with layout 1.
                view = getShelfLayoutView1(null, position);
                break;

        }
        // A builder returns null when the shelf's book list is null. The placeholder gives the
        // list a non-null row, and the bind steps then find no title or link views in it.
        if (view == null) {
            view = new View(context);
        }
        bindTitle(view);
        bindMoreLink(view);
        return view;
    }

    /**
     * 绑定更多
     * @param view
     */
    private void bindMoreLink(View view) {
        View moreViewContainer = view.findViewById(R.id.shelf_layout_more);
        String moreLink = currentItem.getHref();
        // An empty href hides the whole "more" container.
        if(StringUtil.strIsNull(moreLink)){
            if(moreViewContainer != null){
                moreViewContainer.setVisibility(View.GONE);
            }
        }else if(moreLink.startsWith("http://") || moreLink.startsWith("ytr://")){
            TextView link = (TextView)view.findViewById(R.id.st_genre_recom_more);
            if(link != null){
                link.setText("更多" + currentItem.getTitle());
                link.setOnClickListener(new MoreViewClickListener(this, moreLink));
            }
        }else{//无法解析，先隐藏
           if(moreViewContainer != null){
               moreViewContainer.setVisibility(View.GONE);
           }
        }
    }

    /**
     * 绑定标题
     * @param view
     */
    private void bindTitle(View view) {
        TextView tvTitle = (TextView)view.findViewById(R.id.shelf_layout_title);
        // An empty title leaves whatever text the layout defines.
        if(tvTitle != null && StringUtil.strNotNull(currentItem.getTitle())){
            tvTitle.setText(currentItem.getTitle());
        }
    }

    /**
     * 获取layout1布局view
     * @param convertView
     * @param position
     * @return
     */
    private View getShelfLayoutView1(View convertView, int position) {
        View view = convertView;
        List<BookItemBean> bookList = getBookList(position);
        if (bookList != null){
            if(convertView == null){//如果view为空，则重新创建
                 // The root of layout_shelf_1 must be a ShelfView1, or this cast throws
                 // ClassCastException.
                 view = (ShelfView1)inflater.inflate(R.layout.layout_shelf_1, null);
            }else{
               view = (ShelfView1)convertView;
            }
            ShelfView1 shelfView = (ShelfView1) view;
            shelfView.setmBookList(bookList);
            shelfView.setMlisnter(new ShelfBookViewClickListener(this));
            view = shelfView;
        }
        return view;
    }

    /**
     * 获取layout0布局view
     * @param convertView
     * @param position
     * @return
     */
    private View getShelfLayoutView0(View convertView, int position) {
        View view = convertView;
        List<BookItemBean> bookList = getBookList(position);
        if (bookList != null){
            // Both branches configure the view identically; they differ only in whether it is
            // reused or inflated.
            if(convertView != null){
                ShelfView0 shelfView = (ShelfView0)convertView;
                shelfView.setmBookList(bookList);
                shelfView.setMlisnter(new ShelfBookItemClickListener(this));
                view = shelfView;
            }else{
                ShelfView0 shelfView = (ShelfView0)inflater.inflate(R.layout.layout_shelf_0, null);
                shelfView.setmBookList(bookList);
                shelfView.setMlisnter(new ShelfBookItemClickListener(this));
                view = shelfView;
            }

        }
        return view;
    }


    /**
     * Starts from an empty list so that a missing item yields no books rather than null. The
     * result is null only when the item's own getBookList returns null, and the builders then skip
     * all set-up.
     */
    private List<BookItemBean> getBookList(int position) {
        List<BookItemBean> bookList = new ArrayList<>();
        ShelfItemBean item = getItem(position);
        if(item != null){
            bookList = item.getBookList();
        }
        return bookList;
    }


    /**
     * 获取layout7布局view
     * @param convertView
     * @param position
     * @return
     */
    public View getShelfLayoutView7(View convertView, int position) {
        View view = convertView;
        List<BookItemBean> bookList = getBookList(position);
        if (bookList != null){
            if(view == null){
                view = inflater.inflate(R.layout.layout_shelf_7, null);
            }
            ListView lv = (ListView)view.findViewById(R.id.st_book_zh);
            if(lv != null){
                // Each call creates a new adapter over this shelf's books. The item click listener
                // gets the same list, so it can map a clicked position back to its book.
                lv.setAdapter(new BookArrayAdapterNew(context, bookList,  BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_1));
                lv.setDivider(null);
                lv.setOnItemClickListener(new ShelfAdapterItemClickListener(this,bookList));
            }
        }
        return view;
    }


    /**
     * 获取layout6布局view
     * @param convertView
     * @param position
     * @return
     */
    public View getShelfLayoutView6(View convertView, int position) {
        View view = convertView;
        List<BookItemBean> bookList = getBookList(position);
        if (bookList != null){
            if(view == null){
                view = inflater.inflate(R.layout.layout_shelf_6, null);
            }
            BGABanner banner = (BGABanner)view.findViewById(R.id.shelf_layout_banner);
            //设置适配器
            banner.setAdapter(new ShelfBannerAdapter(this));
            //设置数据
            banner.setData(bookList,null);
            banner.setAutoPlayAble(true);
            //计算高度
            int width = ReaderApplication.getInstance().getDisplayWidth();
            // The banner keeps a 750:240 aspect ratio against the screen width using integer
            // arithmetic: a 1080-pixel width gives 259200/750, truncated to 345.
            int height = width*240/750;
            banner.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Banner taps go to a listener holding the same list passed to setData.
            banner.setDelegate(new ShelfBannerItemClickListener(this, bookList));
        }
        return view;
    }

    /**
     * 获取layout5布局view
     * @param convertView
     * @param position
     * @return
     */
    public View getShelfLayoutView5(View convertView, int position) {
        View view = convertView;
        List<BookItemBean> bookList = getBookList(position);
        if (bookList != null){
            if(view == null){
                view = inflater.inflate(R.layout.layout_shelf_5, null);
            }
            GridView gv = (GridView)view.findViewById(R.id.gv_grid_book_my);
            if(gv != null){
                gv.setAdapter(new BookArrayAdapterNew(context,0,  bookList, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_0));
                gv.setOnItemClickListener(new ShelfBookListClickListener(this, bookList));
            }
        }
        return view;
    }
    /**
     * 获取layout4布局view
     * @param convertView
     * @param position
     * @return
     */
    public View getShelfLayoutView4(View convertView, int position) {
        View view = convertView;
        List<BookItemBean> bookList = getBookList(position);
        if (bookList != null){
            if(view == null){
                // Layout 4 reuses the layout_shelf_7 resource and its ListView set-up, but routes
                // item clicks to ShelfBookGridClickListener instead.
                view = inflater.inflate(R.layout.layout_shelf_7, null);
            }
            ListView lv = (ListView)view.findViewById(R.id.st_book_zh);
            if(lv != null){
                lv.setAdapter(new BookArrayAdapterNew(context, bookList,  BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_1));
                lv.setDivider(null);
                lv.setOnItemClickListener(new ShelfBookGridClickListener(this, bookList));
            }
        }
        return view;
    }

    /**
     * 获取layout3布局view
     * @param convertView
     * @param position
     * @return
     */
    public View getShelfLayoutView3(View convertView, int position) {
        View view = convertView;
        List<BookItemBean> bookList = getBookList(position);
        if (bookList != null){
            if(view == null){
                view = inflater.inflate(R.layout.layout_shelf_3, null);
            }
            DisScrollGridView gv = (DisScrollGridView)view.findViewById(R.id.gv_grid_book_my);
            if(gv != null){
                gv.setAdapter(new BookArrayAdapterNew(context,0,  bookList, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_3));
                gv.setOnItemClickListener(new ShelfBookPageClickListener(this, bookList));
                // The grid also carries its book list as a tag, so code holding only the grid view
                // can recover the shelf's books.
                gv.setTag(bookList);
            }
        }
        return view;
    }

    /**
     * 获取layout2布局view
     * @param convertView
     * @param position
     * @return
     */
    public View getShelfLayoutView2(View convertView, int position) {
       View view = convertView;
       List<BookItemBean> bookList = getBookList(position);
       if (bookList != null){
          if(view == null){
               view = inflater.inflate(R.layout.layout_shelf_2, null);
           }
           RecyclerView rv = (RecyclerView)view.findViewById(R.id.st_book_zh);
           if(rv != null){
               // A staggered grid with span count 1 and horizontal orientation gives a single row
               // of books that scrolls sideways.
               rv.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL));
               BookRecyclerAdapterNew adapter = new BookRecyclerAdapterNew(context, R.layout.book_item_shelf_2);
               // Books are loaded before the adapter is attached. The listener is set afterwards,
               // which works because onClick reads it only when a click happens.
               adapter.addAllBook(bookList);
               rv.setAdapter(adapter);
               adapter.setOnBookClickListener(new ShelfRecyclerBookClickListener(this));
           }
       }
        return view;
    }
}
