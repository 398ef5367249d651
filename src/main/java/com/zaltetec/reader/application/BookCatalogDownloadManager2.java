/*
 * Fetches one book's chapter list on a StringSyncThread and hands the reply back through a Handler
 * to handleMessage, which turns it into a BookChapterList and reports success or failure to the
 * caller's callback. The Handler is built in the constructor, so replies arrive on the looper of
 * the thread that created the manager. The download thread is held in a static field, so starting
 * any download first cancels the running one, even one started by another instance.
 */
package com.zaltetec.reader.application;

import android.os.Handler;
import android.os.Message;

import com.zaltetec.reader.bean.BookChapterList;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.dao.BookDao;
import com.zaltetec.reader.model.domain.Book;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.NetUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

/**
 * 功能描述：下载书籍章节目录
 */
public class BookCatalogDownloadManager2 implements Handler.Callback{
	
	private static StringSyncThread downloadThread = null;
	private Handler handler;
	private int bookId;
	private Book book;
	private BookCatalogDownloadManagerCallback callback;
	
	public static void cancelThread(){
		if(downloadThread != null){
			downloadThread.cancel(true);
		}
	}
	
	public BookCatalogDownloadManager2(int bookId, BookCatalogDownloadManagerCallback callback){
		this.bookId = bookId;
		this.callback = callback;
		handler = new Handler(this);
	}
	
	public void download(){
		cancelThread();
		downloadThread = new StringSyncThread(handler, getChapterListUrl(), false);
		// No method type is passed to execute here, unlike the chapter-content download, which
		// passes POST.
		downloadThread.execute(new EnumMethodType[0]);
	}
	
	private String getChapterListUrl(){
		return NetUtil.getChapterListRelUrl(bookId);
	}

	@Override
	public boolean handleMessage(Message msg) { 
		// The cast expects the thread to deliver the response body as a String in msg.obj.
		String data = (String) msg.obj; 
		JSONObject o = JsonUtil.getJSONObject(data);
		if(ResultUtil.isSuccess(o)){
			LogUtil.logd("BookCatalogDownloadManager2", "下载章节目录请求返回成功");
			/**
			 * 下载成功
			 */
			JSONObject data_o = JsonUtil.getJSONObject(o, "data");
			// Caches the whole response text, not just its data part, together with the
			// chapter-list URL it came from.
			StringHelper.saveCacheString(data, getChapterListUrl());
			
			book = BookDao.getBook(bookId);
			BookChapterList bookChapterList = new BookChapterList(data_o);
			if(bookChapterList == null){
				/**
				 * 章节目录解析失败的回调
				 */
				LogUtil.logd("BookCatalogDownloadManager2", "章节目录解析失败");
				callback.fail();
			}else{
				LogUtil.logd("BookCatalogDownloadManager2", "章节目录解析成功");
				callback.success(bookChapterList);
			}
			
		}else{
			/**
			 * 下载不成功的回调
			 */
			LogUtil.logd("BookCatalogDownloadManager2", "下载章节目录请求返回失败"+msg.obj);
			callback.fail();
		}
		// Returning false lets the Handler go on to its own handleMessage after this callback, as
		// Handler.Callback defines.
		return false;
	}

	/**
	 * 功能描述：下载章节目录管理器接口
	 */
	public interface BookCatalogDownloadManagerCallback {
		//下载成功的回调
		public abstract void success(BookChapterList bookChapterList);
		//下载失败的回调
		public abstract void fail();
	}
}
