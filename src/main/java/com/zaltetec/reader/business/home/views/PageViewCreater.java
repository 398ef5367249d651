/*
 * Fills a given LinearLayout with one shelf view per shelf item that has books, then returns that
 * layout. createView walks the shelf list in order. For each item it builds a ShelfViewCreater
 * with the shared click listener and the layout type looked up from the item's layout id, then
 * appends the view if one comes back. A second call appends a fresh set of views to the same
 * layout.
 */
package com.zaltetec.reader.business.home.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.bean.ShelfItemBean;
import com.zaltetec.reader.dic.EnumShelfLayoutType;

import java.util.List;

/**
 * 生成一页的书架视图
 */
public class PageViewCreater {
    private List<ShelfItemBean> shelfList;
    private ShelfViewCreater.ShelfViewClickListener clickListener;
    private Context context;
    private LinearLayout layout;

    public PageViewCreater(Context context, List<ShelfItemBean> shelfItems, final LinearLayout view, ShelfViewCreater.ShelfViewClickListener clickListener) {
        this.context = context;
        this.shelfList = shelfItems;
        this.clickListener = clickListener;
        this.layout = view;
    }

    public View createView() {
        // Without a target layout nothing can be built, so null is returned.
        if (layout == null) {
            return layout;
        }

        if (shelfList != null) {

            for (ShelfItemBean shelfItemBean : shelfList) {
                List<BookItemBean> books = shelfItemBean.getBookList();
                // Shelves whose book list is null or empty get no view.
                if (books == null || books.size() == 0) {
                    continue;
                }
                ShelfViewCreater shelfViewCreater = new ShelfViewCreater(context, shelfItemBean, EnumShelfLayoutType.getEnum(shelfItemBean.getLayoutId()), clickListener);
                View view = shelfViewCreater.createView();

                if (view != null)
                    layout.addView(view);
            }
        }

        return layout;
    }
}
