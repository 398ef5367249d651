package unnamed;

import com.zaltetec.reader.application.DownloadAllManager;
import com.zaltetec.reader.application.Downloader;
import com.zaltetec.reader.bean.BookChapterList;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.model.service.ChapterService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.NetUtil;
import com.zaltetec.reader.util.ResultUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Worker thread of DownloadAllManager: takes the queued tasks one at a time, for the life of the
 * app. A whole-book task (chapterId 0) fetches the chapter list, caches it under its URL (where
 * the reader looks for it) and queues each free chapter that is not a volume and not saved yet.
 * A chapter task fetches the chapter and saves it, only when the reply is a success.
 */
public class DownloadAllRunnable implements Runnable {

    private static final String TAG = "DownloadAllManager";
    private static final long IDLE_WAIT_MILLIS = 1000;

    final DownloadAllManager manager;

    public DownloadAllRunnable(DownloadAllManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        while (true) {
            Downloader downloader = nextDownloader();
            if (downloader == null) {
                try {
                    Thread.sleep(IDLE_WAIT_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            try {
                if (downloader.chapterId == 0) {
                    downloadChapterList(downloader.bookId);
                } else {
                    downloadChapter(downloader.bookId, downloader.chapterId);
                }
            } catch (Exception e) {
                // One failed task must not stop the worker.
                e.printStackTrace();
            }
        }
    }

    /**
     * The first queued task, or null (and the manager marked idle) when none is queued.
     */
    private Downloader nextDownloader() {
        List downloaders = DownloadAllManager.getDownloaders(manager);
        synchronized (downloaders) {
            if (downloaders.isEmpty()) {
                DownloadAllManager.setIdle(manager, true);
                return null;
            }
            return (Downloader) downloaders.remove(0);
        }
    }

    private void downloadChapterList(int bookId) {
        String url = DownloadAllManager.getChapterListUrl(manager, bookId);
        String content = DownloadAllManager.fetchContent(manager, url);
        JSONObject json = JsonUtil.getJSONObject(content);
        if (!ResultUtil.isSuccess(json)) {
            LogUtil.logd(TAG, "chapter list failed, book " + bookId);
            return;
        }
        StringHelper.saveCacheString(content, url);
        BookChapterList chapterList = new BookChapterList(JsonUtil.getJSONObject(json, "data"));
        if (chapterList.chapterList == null) {
            return;
        }
        List downloaders = DownloadAllManager.getDownloaders(manager);
        for (BookChapterList.Chapter chapter : chapterList.chapterList) {
            if (chapter != null && chapter.free && !chapter.volume
                    && !ChapterService.hasChapter(bookId, chapter.id)) {
                synchronized (downloaders) {
                    manager.downloadBookChapter(bookId, chapter.id);
                }
            }
        }
    }

    private void downloadChapter(int bookId, int chapterId) throws Exception {
        if (ChapterService.hasChapter(bookId, chapterId)) {
            return;
        }
        String content = DownloadAllManager.fetchContent(manager, NetUtil.getChapterRelUrl(bookId, chapterId));
        JSONObject json = JsonUtil.getJSONObject(content);
        JSONObject data = JsonUtil.getJSONObject(json, "data");
        if (ResultUtil.isSuccess(json) && data != null) {
            ChapterService.saveChapter(bookId, chapterId, data.toString());
        } else {
            LogUtil.logd(TAG, "chapter failed, book " + bookId + " chapter " + chapterId);
        }
    }
}
