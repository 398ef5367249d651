/*
 * Downloads one chapter's content with a POST on a StringSyncThread, then, in handleMessage on the
 * Handler's thread, saves the response's data object through ChapterService and reports to the
 * callback. As in the catalog manager, the thread sits in a static field, so every new download
 * cancels the previous one from any instance. The callback always gets either success or failure,
 * followed by onChapterDownloadFinish with the chapter id and count given at construction, which
 * lets a caller step through a batch.
 */
package com.zaltetec.reader.application;

import android.os.Handler;
import android.os.Message;

import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.service.ChapterService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.NetUtil;
import com.zaltetec.reader.util.ResultUtil;

import org.json.JSONObject;

/**
 * 功能描述：下载章节内容的管理器
 */
public class ChapterDownloadManager2 implements Handler.Callback{
	
	private static StringSyncThread downloadThread = null;
	private Handler handler;
	private ChapterDownloadManagerCallback callback;
	private int bookId;
	private int chapterId;
	private int chapterCount;
	
	/**
	 * 初始化下载章节内容的管理器
	 * @param bookId
	 * @param chapterId
	 * @param chapterCount
	 * @param callback
	 */
	public ChapterDownloadManager2(int bookId, int chapterId, int chapterCount, ChapterDownloadManagerCallback callback){
		this.bookId = bookId;
		this.chapterId = chapterId;
		this.callback = callback;
		this.chapterCount = chapterCount;
		this.handler = new Handler(this);
	}
	
	public static void cancelThread(){
		if(downloadThread != null){
			downloadThread.cancel(true);
		}
	}
	
	public void download(){
		ChapterDownloadManager2.cancelThread();
		downloadThread = new StringSyncThread(handler, NetUtil.getChapterRelUrl(bookId, chapterId), false);
		downloadThread.execute(EnumMethodType.POST);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		String data = (String) msg.obj;
		LogUtil.logd("ChapterDownloadManager2", String.format("下载书籍章节内容，书籍id=%d，章节id=%d, 返回数据=%s", bookId, chapterId, data));
		System.out.println("ChapterDownloadManager2.handleMessage" + String.format("下载书籍章节内容，书籍id=%d，章节id=%d, 返回数据=%s", bookId, chapterId, data));
		JSONObject o = JsonUtil.getJSONObject(data);
		// Stays false unless the reply is a success and saveChapter both returns true and throws
		// nothing; any exception while saving is printed and counted as a failure.
		boolean b = false;
		if(ResultUtil.isSuccess(o)){
			JSONObject o1 = JsonUtil.getJSONObject(o, "data");
			try {
				b = ChapterService.saveChapter(bookId, chapterId, o1.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(b){
			callback.onChapterDownloadSuccess(); 
		}else{ 
			callback.onChapterDownloadFailed();
		}
		callback.onChapterDownloadFinish(chapterId, chapterCount);
		// A true return tells the Handler the message is fully handled; false lets its own
		// handleMessage run too.
		return b;
	}

	/**
	 * 功能描述：章节内容下载管理器的回调
	 */
	public interface ChapterDownloadManagerCallback {
		public abstract void onChapterDownloadSuccess();
		public abstract void onChapterDownloadFailed();
		public abstract void onChapterDownloadFinish(int chapterId, int chapterCnt);
	}
}
