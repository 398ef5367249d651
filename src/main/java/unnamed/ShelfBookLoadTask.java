package unnamed;

import android.app.Activity;

import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;
import com.zaltetec.reader.model.service.BookService;
import com.zaltetec.reader.util.LogUtil;

class ShelfBookLoadTask implements Runnable {
    final ShelfBookLoader loader;
    /**
     * When true, the adapter is cleared before the loaded list is applied.
     */
    final boolean forceReload;
    final int type;
    final int bookId;


    ShelfBookLoadTask(ShelfBookLoader loader, boolean forceReload, int type, int bookId) {
        this.loader = loader;
        this.forceReload = forceReload;
        this.type = type;
        this.bookId = bookId;
    }

    @Override public void run() {
        LogUtil.logd("ShelfFragmentGrid", "重新从DB加在书架的线程");
        // The loaded flag stays true until ShelfBookUpdateTask clears it on the UI thread,
        // or until the load is dropped because the fragment was detached.
        ShelfFragmentGrid.setShelfLoaded(loader.fragment, true);
        loader.bookShelf = BookService.listBookShelf();
        LogUtil.logd("ShelfFragmentGrid", "重新从DB加在书架的线程" + ", bookShelf.size "
                + loader.bookShelf.size());
        LogUtil.logd("ShelfFragmentGrid", "shelfSize = " + loader.bookShelf.size());
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // getActivity() returns null once the fragment is detached.
        Activity activity = loader.fragment.getActivity();
        if (activity == null) {
            ShelfFragmentGrid.setShelfLoaded(loader.fragment, false);
            return;
        }
        activity.runOnUiThread(new ShelfBookUpdateTask(this));
    }
}
