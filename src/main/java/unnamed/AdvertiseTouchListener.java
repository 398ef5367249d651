/*
 * Handles a single tap on the advertisement pager: it picks the book under the current page and
 * hands it to the fragment reached through the adapter. That fragment opens the book by id,
 * downloads an APK or shows a web page.
 */
package unnamed;

import com.zaltetec.reader.bean.Book;
import com.zaltetec.reader.business.home.adapter.ShelfArrayAdpter;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.view.AdvertiseViewPager;
import com.zaltetec.reader.widget.view.DisViewpager;

import java.util.List;

public class AdvertiseTouchListener implements DisViewpager.OnSingleTouchListener {
    final ShelfArrayAdpter adapter;
    final List books;
    final AdvertiseViewPager pager;

    public AdvertiseTouchListener(ShelfArrayAdpter adapter, List books, AdvertiseViewPager pager) {
        this.adapter = adapter;
        this.books = books;
        this.pager = pager;
    }

    @Override
    public void onSingleTouch() {
        // The pager position can run past the list size, so it wraps with modulo. For example,
        // position 7 with 3 books selects index 1. An empty list makes the modulo throw.
        Book book = (Book) books.get(pager.getCurrentItemPositon() % books.size());
        String url = book.url;
        // A positive book id takes priority over any URL. If there is no positive id and the URL
        // is empty, the tap does nothing.
        if (book.bookId > 0) {
            ShelfArrayAdpter.getFragment(adapter).openBook(book.bookId);
        } else if (StringUtil.strNotNull(url)) {
            if (book.url.endsWith("apk")) {
                ShelfArrayAdpter.getFragment(adapter).downLoadApk(url);
            } else {
                ShelfArrayAdpter.getFragment(adapter).showWeb(url);
            }
        }
    }
}
