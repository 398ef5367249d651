/*
 * Plain data for one book special in the list: display text, cover URL and two counts, plus the
 * fragment that created it.
 */
package unnamed;

import com.zaltetec.reader.business.bookspecial.BookSpecialListActivityFragment;

public class BookSpecialItem {
    final BookSpecialListActivityFragment fragment;
    public String title;
    public String coverUrl;
    public String summary;
    public String author;
    public int number;
    public int size;

    public BookSpecialItem(BookSpecialListActivityFragment fragment) {
        this.fragment = fragment;
    }

}
