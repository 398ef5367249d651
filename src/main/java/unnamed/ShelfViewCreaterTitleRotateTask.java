/*
 * Runs on a Timer and advances through the creater's book list in a cycle. For each tick it posts
 * a ShelfViewCreaterTitleUpdater that shows the next book's name.
 */
package unnamed;

import android.app.Activity;
import android.widget.TextSwitcher;

import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.business.home.views.ShelfViewCreater;

import java.util.TimerTask;

public class ShelfViewCreaterTitleRotateTask extends TimerTask {
    final ShelfViewCreater creater;
    final TextSwitcher switcher;
    /**
     * Because index starts at 0 and is raised before use, the first run shows the book at index 1.
     */
    int index = 0;

    public ShelfViewCreaterTitleRotateTask(ShelfViewCreater creater, TextSwitcher switcher) {
        super();
        this.creater = creater;
        this.switcher = switcher;
    }

    @Override
    public void run() {
        index++;
        // The index wraps to 0 when it reaches the size, so with 3 books it runs 1, 2, 0, 1 and so
        // on.
        if (index == ShelfViewCreater.bookListOf(creater).size()) {
            index = 0;
        }

        // The creater's context must be an Activity, or the cast throws ClassCastException.
        final BookItemBean bean = ShelfViewCreater.bookListOf(creater).get(index);
        // the switcher must be updated on the UI thread
        ((Activity) ShelfViewCreater.contextOf(creater)).runOnUiThread(new ShelfViewCreaterTitleUpdater(this, bean));
    }
}
