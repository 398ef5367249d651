/*
 * Maps each chapter to a file "<base>/books/<bookId>/<chapterId>.hy" under the application's base
 * path and reads, saves, checks and deletes those files through ChapterDao and FileUtil. It also
 * unpacks chapter JSON carried in a ChapterResult. getChapterPath creates the book's directory as
 * a side effect, so reading, saving and checking all make sure that folder exists first.
 */
package com.zaltetec.reader.model.service;

import android.util.Log;

import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.model.dao.ChapterDao;
import com.zaltetec.reader.model.domain.ChapterDetail;
import com.zaltetec.reader.model.domain.ChapterResult;
import com.zaltetec.reader.util.FileUtil;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.StringUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 章节服务
 */
public class ChapterService {

	/**
	 * Root folder holding every book's directory; delBookAll builds the same path inline.
	 */
	public static String getBookBasePath(){
		String basePath = ReaderApplication.getInstance().getBasePath() + File.separatorChar + "books";
		return basePath;
	}
	
	/**
	 * Extends the given base: base "/data/x" with book 42 gives "/data/x/books/42" where the
	 * separator is '/'.
	 */
	public static String getBookBasePath(String basePath, int bookId){
		basePath += File.separatorChar +"books" + File.separatorChar + bookId;
		return basePath;
	}
	
	/**
	 * Book 42, chapter 7 gives ".../books/42/7.hy"; the directory is created even when the caller
	 * only reads.
	 */
	public static String getChapterPath(int bookId, int chapterId){
		String path = getBookBasePath(ReaderApplication.getInstance().getBasePath(), bookId);
		File baseFile = new File(path);
		if(!baseFile.exists()){
			baseFile.mkdirs();
		}
		return path + File.separatorChar + chapterId + ".hy";
	}
	
	/**
	 * 删除一本书的内容
	 * @param bookId
	 */
	public static void delBook(int bookId){
		ChapterDao.delFile(getBookBasePath(ReaderApplication.getInstance().getBasePath(), bookId));
	}
	
	/**
	 * 删除所有書籍的內容
	 */
	public static void delBookAll(){
		ChapterDao.delFile(ReaderApplication.getInstance().getBasePath() + File.separatorChar +"books");
	}
	
	/**
	 * 获取章节内容
	 * @param bookId
	 * @param chapterId
	 * @return
	 */
	public static ChapterResult getChapterContent(int bookId, int chapterId){
		ChapterResult cr = new ChapterResult();
		String path = getChapterPath(bookId, chapterId);
		String content = ChapterDao.getContent(path);
		LogUtil.logd("content", content);
		// State 3 marks content that strIsNull rejects, and state 1 carries the file text in data.
		if(StringUtil.strIsNull(content)){
			LogUtil.logd("checkChapterContent.content.length", "0");
			cr.setState(3);
		}else{
			LogUtil.logd("checkChapterContent.content", "" + content.length());
			cr.setData(content);
			cr.setState(1);
		}
		return cr;
	}
	
	/**
	 * 解析返回的章节内容，获得内容本
	 * @param cr
	 * @return
	 */
	public static String getChapterContentFromChapterResult(ChapterResult cr){
		// Starts as an empty string, so a null result yields "" rather than null.
		String content = "";
		if(cr != null){
			JSONObject jChapter = JsonUtil.getJSONObject(cr.getData());
			Log.d("ChapterService", "getChapterContentFromChapterResult: content = " + jChapter);
			String rawContent = JsonUtil.getString(jChapter, "content");
			LogUtil.logd("ChapterService", "返回章节内容：" + rawContent);
			content = StringUtil.dealChapterContent(rawContent);
		}
		return content;
	}

	/**
	 * 解析返回的章节详细内容，获得内容
	 * @param cr
	 * @return
	 */
	public static ChapterDetail getChapterDetailFromChapterResult(ChapterResult cr) {
		// A null result yields null here, unlike the content variant, which yields "".
		ChapterDetail chapterDetail = null;
		if(cr != null){
			JSONObject jChapter = JsonUtil.getJSONObject(cr.getData());
			chapterDetail = new ChapterDetail(jChapter);
		}
		return chapterDetail;
	}

	/**
	 * 保存一个章节到文件中
	 * @param bookId
	 * @param chapterId
	 * @param content
	 * @throws IOException
	 */
	public static boolean saveChapter(int bookId, int chapterId, String content) throws IOException {
		String path = getChapterPath(bookId, chapterId);
		Log.d("ChapterService", "saveChapter: content bookId = " + bookId + " chapterId = " + chapterId);
		Log.d("ChapterService", "saveChapter: Content = " + content);
		return ChapterDao.saveContent(content, path);
	}
	
	/**
	 * 是否有下载章节
	 * @param bookId
	 * @param chapterId
	 * @return
	 */
	public static boolean hasChapter(int bookId, int chapterId){
		String path = getChapterPath(bookId, chapterId);
		// A file whose text strIsNull rejects is deleted and counts as not downloaded.
		if(FileUtil.hasFile(path)){
			String content = FileUtil.readFromFile(path);
			if(StringUtil.strIsNull(content)){
				FileUtil.deleteFile(path);
				return false;
			}else{
				return true;
			}
		}
		return false;
	}
}
