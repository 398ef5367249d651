package unnamed;

import com.zaltetec.reader.application.DownloadAllChapterManager;
import com.zaltetec.reader.application.Downloader;
import com.zaltetec.reader.model.service.ChapterService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.NetUtil;
import com.zaltetec.reader.util.ResultUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Worker thread of DownloadAllChapterManager: takes the queued chapters (the manager queues only
 * free chapters that are not volumes) one at a time, for the life of the app. A chapter not saved
 * yet is fetched and saved, only when the reply is a success. Each task then reports its progress
 * "index/count"; the book's last task reports the book finished, which starts the next book.
 */
public class DownloadAllChapterRunnable implements Runnable {

    private static final String TAG = "DownloadAllChapterManager";
    private static final long IDLE_WAIT_MILLIS = 1000;

    final DownloadAllChapterManager manager;

    public DownloadAllChapterRunnable(DownloadAllChapterManager manager) {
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
                downloadChapter(downloader.bookId, downloader.chapterId);
            } catch (Exception e) {
                // A failed chapter is counted like the others, so the book still finishes.
                e.printStackTrace();
            }
            if (manager.getHandler() != null) {
                manager.downloadProgress(downloader.bookId, downloader.index, downloader.count);
            }
            if (downloader.lastChapter) {
                manager.downloadFinished(downloader.bookId);
            }
        }
    }

    /**
     * The first queued task, or null (and the manager marked idle) when none is queued.
     */
    private Downloader nextDownloader() {
        List downloaders = DownloadAllChapterManager.getDownloaders(manager);
        synchronized (downloaders) {
            if (downloaders.isEmpty()) {
                DownloadAllChapterManager.setIdle(manager, true);
                return null;
            }
            return (Downloader) downloaders.remove(0);
        }
    }

    private void downloadChapter(int bookId, int chapterId) throws Exception {
        if (ChapterService.hasChapter(bookId, chapterId)) {
            return;
        }
        String content = DownloadAllChapterManager.fetchContent(manager, NetUtil.getChapterRelUrl(bookId, chapterId));
        JSONObject json = JsonUtil.getJSONObject(content);
        JSONObject data = JsonUtil.getJSONObject(json, "data");
        if (ResultUtil.isSuccess(json) && data != null) {
            ChapterService.saveChapter(bookId, chapterId, data.toString());
        } else {
            LogUtil.logd(TAG, "chapter failed, book " + bookId + " chapter " + chapterId);
        }
    }
}
