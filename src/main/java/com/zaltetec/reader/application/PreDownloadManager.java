/*
 * Prepares a book for the reader, using a chain of two requests whose results come back as
 * messages to this class. start reads the bookmark and fetches the chapter list. When the list
 * arrives it is saved locally and the chapter to open is chosen: the bookmarked one if the list
 * has it, otherwise the book's first chapter. That chapter is then downloaded unless it is already
 * stored. The running flag is shared by start, cancel and handleMessage, so exactly one of
 * onSuccess, onFailed or onCancel is called per run, and results arriving after a cancel are
 * ignored.
 */
package com.zaltetec.reader.application;

import android.os.Handler;
import android.os.Message;

import com.zaltetec.reader.bean.BookChapterList;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.domain.BookContent;
import com.zaltetec.reader.model.domain.Bookmark;
import com.zaltetec.reader.model.service.BookContentService;
import com.zaltetec.reader.model.service.BookmarkService;
import com.zaltetec.reader.model.service.ChapterService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.NetUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

/**
 * 打开阅读页之前的预下载：下载章节目录（保存到本地 BookContent），确定要打开的章节
 * （书签所在章节，否则首章），缓存该章节内容，然后回调 onSuccess(书ID, 章节ID, 偏移量)。
 */
public class PreDownloadManager implements Handler.Callback {

    private static final int WHAT_CHAPTER_LIST = 1;
    private static final int WHAT_CHAPTER = 2;

    public interface PreDownloadCallback {
        void onSuccess(int bookId, int chapterId, int position);

        void onFailed(int bookId, int chapterId, int position);

        void onCancel();
    }

    private final PreDownloadCallback callback;
    /**
     * Built with no looper, so the handler uses the looper of the thread that creates the manager,
     * and handleMessage runs there.
     */
    private final Handler handler = new Handler(this);
    /**
     * Holds whichever request is current, the chapter list first and then the chapter, so cancel
     * stops the one in flight.
     */
    private StringSyncThread thread;
    private boolean running;
    private int bookId;
    private int chapterId;
    private int position;

    public PreDownloadManager(PreDownloadCallback callback) {
        this.callback = callback;
    }

    public void start(int bookId) {
        this.bookId = bookId;
        Bookmark bookmark = BookmarkService.getBookmark(bookId);
        // Without a bookmark both are 0; chapter 0 can never match the list, so the first chapter
        // is chosen later.
        chapterId = bookmark == null ? 0 : bookmark.getChapterId();
        position = bookmark == null ? 0 : bookmark.getPosition();
        running = true;
        thread = new StringSyncThread(handler, NetUtil.getChapterListRelUrl(bookId), WHAT_CHAPTER_LIST);
        thread.execute();
    }

    /**
     * 取消正在进行的预下载；没有进行中的任务时返回 false
     */
    public boolean cancel() {
        // Also false after a run has finished, because finish clears running, so onCancel never
        // follows onSuccess or onFailed.
        if (!running) {
            return false;
        }
        running = false;
        if (thread != null) {
            thread.cancel(true);
        }
        callback.onCancel();
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Drops replies that come in after cancel or finish.
        if (!running) {
            return true;
        }
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_CHAPTER_LIST:
                JSONObject data = JsonUtil.getJSONObject(json, "data");
                if (!ResultUtil.isSuccess(json) || data == null) {
                    finish(false);
                    break;
                }
                BookContent bookContent = BookContentService.saveBookContent(bookId, data);
                // A bookmark pointing at a chapter the list no longer has is replaced: for example
                // bookmark chapter 57 at offset 1200, missing from the list, becomes the first
                // chapter at offset 0.
                if (!hasChapter(data, chapterId)) {
                    chapterId = BookContentService.getBookFirstChapterId(bookContent.getContent());
                    position = 0;
                }
                // A chapter id of 0 or less means no chapter could be chosen, such as a list with
                // no chapters.
                if (chapterId <= 0) {
                    finish(false);
                } else if (ChapterService.hasChapter(bookId, chapterId)) {
                    finish(true);
                } else {
                    thread = new StringSyncThread(handler, NetUtil.getChapterRelUrl(bookId, chapterId), WHAT_CHAPTER);
                    thread.execute(EnumMethodType.POST);
                }
                break;
            case WHAT_CHAPTER:
                // 章节需要登录或购买时，阅读页会显示相应的提示，这里只在没有回应时算失败
                if (ResultUtil.isSuccess(json)) {
                    try {
                        ChapterService.saveChapter(bookId, chapterId, JsonUtil.getJSONObject(json, "data").toString());
                    } catch (Exception e) {
                        LogUtil.logd("PreDownloadManager", "保存章节失败：" + e.getMessage());
                    }
                }
                // Any parsed reply counts as success, even one that is not a success result, so
                // the reader can show that reply's prompt; only a missing or unparseable reply
                // fails.
                finish(json != null);
                break;
            default:
                break;
        }
        return true;
    }

    private boolean hasChapter(JSONObject catalogue, int id) {
        // Volume entries are skipped, so an id that belongs to a volume heading never counts as a
        // chapter.
        BookChapterList list = new BookChapterList(catalogue);
        if (id > 0 && list.chapterList != null) {
            for (BookChapterList.Chapter chapter : list.chapterList) {
                if (chapter != null && !chapter.volume && chapter.id == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears running before the callback, so a cancel made from inside the callback returns false.
     */
    private void finish(boolean success) {
        running = false;
        if (success) {
            callback.onSuccess(bookId, chapterId, position);
        } else {
            callback.onFailed(bookId, chapterId, position);
        }
    }
}
