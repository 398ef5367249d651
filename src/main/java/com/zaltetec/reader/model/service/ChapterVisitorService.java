/*
 * Records which chapters of which book have been opened, one record per book and chapter pair with
 * its creation time, through ChapterVisitorDao.
 */
package com.zaltetec.reader.model.service;

import com.zaltetec.reader.model.dao.ChapterVisitorDao;
import com.zaltetec.reader.model.domain.ChapterVisitor;

public class ChapterVisitorService {

    public static ChapterVisitor getChapterVisitor(int bookId,int chapterId){
        return ChapterVisitorDao.get(bookId,chapterId);
    }

    /**
     * 记录游客阅读该章节
     * @param bookId,chapterId
     */
    public static void add(int bookId,int chapterId){
        // The existence check keeps a repeat visit from adding a second record, so the first
        // visit's time is the one kept.
        if(ChapterVisitorDao.get(bookId,chapterId) == null){
            ChapterVisitor chapterVisitor = new ChapterVisitor();
            chapterVisitor.setBookId(bookId);
            chapterVisitor.setChapterId(chapterId);
            chapterVisitor.setCreateTime(System.currentTimeMillis());
            ChapterVisitorDao.add(chapterVisitor);
        }


    }

    /**
     * 删除书本下所有章节记录
     * @param bookId
     */
    public static void delBook(int bookId){
        ChapterVisitorDao.delBook(bookId);
    }

    /**
     * 删除所有章节阅读记录
     */
    public static void delAll(){
        ChapterVisitorDao.delAll();
    }
}
