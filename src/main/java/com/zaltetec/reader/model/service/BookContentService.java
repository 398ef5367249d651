/*
 * Stores each book's chapter catalog JSON through BookContentDao and derives reading indexes from
 * it. saveBookContent turns the catalog JSON into bytes, and getBookContent returns the stored
 * record. getBookFirstChapterId and getChapterFreeListOnly parse catalog text into a
 * BookChapterList, while getChapterArrayList and getChapterListFreeArray work on an already parsed
 * chapter array. Volume entries sit in the same array as chapters and are told apart by their
 * volume flag, which every builder here checks except getChapterFreeListOnly.
 */
package com.zaltetec.reader.model.service;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.zaltetec.reader.bean.BookChapterList;
import com.zaltetec.reader.bean.BookChapterList.Chapter;
import com.zaltetec.reader.model.dao.BookContentDao;
import com.zaltetec.reader.model.domain.BookContent;
import com.zaltetec.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 书籍章节目录服务。目录内容是章节目录接口 data 部分的 JSON（BookChapterList）
 */
public class BookContentService {

    /**
     * 获取一本书保存的章节目录，没有时返回 null
     * @param bookId
     */
    public static BookContent getBookContent(int bookId){
        return BookContentDao.getBookContent(bookId);
    }

    /**
     * 保存一本书的章节目录（目录接口的 data 部分），已有时覆盖
     */
    public static BookContent saveBookContent(int bookId, JSONObject data){
        BookContent bookContent = new BookContent();
        bookContent.setBookId(bookId);
        // data must not be null; getBytes with no charset uses the platform default, which
        // getBookFirstChapterId matches when it decodes with new String(content).
        bookContent.setContent(data.toString().getBytes());
        BookContentDao.setBookContent(bookContent);
        return bookContent;
    }

    public static void delBookContent(int bookId){
        BookContentDao.delBookContent(bookId);
    }

    public static void delBookContentAll(){
        BookContentDao.delBookContentAll();
    }

    /**
     * 目录中的首章id：优先取 firstChapterId，没有时取第一个非卷的章节；都没有时返回 0
     * @param content 目录 JSON 的字节
     */
    public static int getBookFirstChapterId(byte[] content){
        if (content == null) {
            return 0;
        }
        BookChapterList list = new BookChapterList(JsonUtil.getJSONObject(new String(content)));
        // An explicit firstChapterId wins; zero or negative counts as absent, so the chapter list
        // is scanned instead.
        if (list.firstChapterId > 0) {
            return list.firstChapterId;
        }
        if (list.chapterList != null) {
            for (Chapter chapter : list.chapterList) {
                // Volume headers are skipped, so for entries [volume 5, chapter 7, chapter 8] the
                // result is 7.
                if (chapter != null && !chapter.volume) {
                    return chapter.id;
                }
            }
        }
        return 0;
    }

    /**
     * 生成阅读用的两个索引：
     * 0：SparseIntArray，key 为章节序号（从 0 开始，不含卷），value 为章节id；
     * 1：SparseArray&lt;String[]&gt;，key 为章节id，value 为 {章节名} 或 {章节名, 卷名}
     */
    public static List<Object> getChapterArrayList(Chapter[] chapters){
        SparseIntArray indexArray = new SparseIntArray();
        SparseArray<String[]> titleArray = new SparseArray<String[]>();
        // Volume names are gathered in a first pass so a chapter finds its volume name even when
        // the volume entry comes later in the array.
        SparseArray<String> volumeNames = new SparseArray<String>();
        if (chapters != null) {
            for (Chapter chapter : chapters) {
                if (chapter != null && chapter.volume) {
                    volumeNames.put(chapter.id, chapter.name);
                }
            }
            int index = 0;
            for (Chapter chapter : chapters) {
                // index counts only non-volume chapters, so it stays a dense 0-based reading
                // order.
                if (chapter == null || chapter.volume) {
                    continue;
                }
                indexArray.put(index++, chapter.id);
                // Example: for [volume 10 'V', chapter 11 in volume 10 named 'A', chapter 12 in
                // volume 99 named 'B'], indexArray becomes {0:11, 1:12} and titleArray
                // {11:['A','V'], 12:['B']}, since no volume 99 exists.
                String volumeName = volumeNames.get(chapter.volumeId);
                titleArray.put(chapter.id, volumeName == null
                        ? new String[]{chapter.name} : new String[]{chapter.name, volumeName});
            }
        }
        // Position in the list is the contract: callers take the SparseIntArray at 0 and the
        // SparseArray at 1 and have to cast each from Object.
        List<Object> result = new ArrayList<Object>();
        result.add(indexArray);
        result.add(titleArray);
        return result;
    }

    /**
     * 免费章节的索引：key 为免费章节序号（从 0 开始，不含卷），value 为章节id
     */
    public static SparseIntArray getChapterListFreeArray(Chapter[] chapters){
        SparseIntArray freeArray = new SparseIntArray();
        if (chapters != null) {
            int index = 0;
            for (Chapter chapter : chapters) {
                // index advances only on free chapters, so keys differ from getChapterArrayList's:
                // with chapters 11 free, 12 paid, 13 free, the result is {0:11, 1:13}.
                if (chapter != null && chapter.free && !chapter.volume) {
                    freeArray.put(index++, chapter.id);
                }
            }
        }
        return freeArray;
    }

    /**
     * 目录中标为免费的条目（按目录顺序），目录为空或无法解析时返回空列表
     * @param content 目录 JSON
     */
    public static List<Chapter> getChapterFreeListOnly(String content){
        List<Chapter> freeList = new ArrayList<Chapter>();
        // Takes the catalog as text rather than bytes, and keeps any entry flagged free, volume or
        // not.
        BookChapterList list = new BookChapterList(JsonUtil.getJSONObject(content));
        if (list.chapterList != null) {
            for (Chapter chapter : list.chapterList) {
                if (chapter != null && chapter.free) {
                    freeList.add(chapter);
                }
            }
        }
        return freeList;
    }
}
