/*
 * Gson type token for List<BookItemBean>, so BookLibraryPageCallback can parse a JSON book list
 * with its generic element type kept.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.zaltetec.reader.bean.BookItemBean;

import java.util.List;

class BookItemListType extends TypeToken<List<BookItemBean>> {
        final BookLibraryPageCallback owner;

        BookItemListType(BookLibraryPageCallback owner) {
            this.owner = owner;
        }
    }
