package com.zaltetec.reader.model.service;

import com.zaltetec.reader.model.dao.BookmarkDao;
import com.zaltetec.reader.model.domain.Bookmark;

import java.util.Date;

/**
 * 阅读历史
 *
 */
public class BookmarkService {

	/**
	 * 获取一本书的书签
	 * @param bookId 书籍Id
	 * @return
	 */
	public static Bookmark getBookmark(int bookId){
		return BookmarkDao.getBookmark(bookId);
	}
	
	/**
	 * 更新一本书的书签
	 * @param bookId		书籍Id
	 * @param chapterId		章节ID
	 * @param position		阅读位置
	 */
	public static void updateBookmark(int bookId, int chapterId, int position){
		Bookmark b = new Bookmark();
		b.setCreateTime(new Date().getTime()); //设置时间
		b.setChapterId(chapterId);//设置章节位置
		b.setPosition(position);    //设置阅读位置
		b.setBookId(bookId);//设置所属书籍ID
		// A bookmark with a chapter id of 0 or below is dropped without saving. Each save stamps
		// the current time.
		if(chapterId > 0){
			BookmarkDao.updateBookmark(b);
		}
	}
	
	/**
	 * 删除一本书的书签
	 * @param bookId
	 */
	public static void delBookmark(int bookId){
		BookmarkDao.delBookmark(bookId);
	}
	
	/**
	 * 删除所有书签
	 */
	public static void delBookmarkAll(){
		BookmarkDao.delBookmarkAll();
	}
}
