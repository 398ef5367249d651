/*
 * Sets the chapter list's download button text from handler messages whose what field equals the
 * fragment's book id; obj carries the new text as a String.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zaltetec.reader.business.chapterlist.ChapterListFragment;

public class ChapterListHandlerCallback implements Handler.Callback {
    final ChapterListFragment fragment;

    public ChapterListHandlerCallback(ChapterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == ChapterListFragment.getBookId(fragment)) {
            String count = (String) msg.obj;
            ChapterListFragment.getDownloadButton(fragment).setText(count);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
