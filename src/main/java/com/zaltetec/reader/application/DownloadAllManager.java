/*
 * Queues book and chapter download requests for a worker thread started in the constructor, which
 * reaches the request list, the idle flag, the chapter-list URL and fetchContent through the
 * static accessors. Requests are only appended here, with idle set to false to show there is work;
 * nothing in this class takes items off the list or sets idle back. fetchContent performs a
 * blocking GET on one shared HTTP client and returns the body text, or null if the request fails.
 */
package com.zaltetec.reader.application;

import com.zaltetec.reader.util.HttpMethodHelper;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.NetUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import unnamed.DownloadAllRunnable;

/**
 * 功能描述：下载全书管理器，包括整本下载，和单章下载
 */
public class DownloadAllManager{

	private List<Downloader> downloaders;
	private static DownloadAllManager instance;
	private boolean idle;

	private HttpClient httpClient = new DefaultHttpClient();

	// 以下静态方法供下载线程访问
	public static String getChapterListUrl(DownloadAllManager manager, int id) {
		return manager.getChapterListUrl(id);
	}

	public static String fetchContent(DownloadAllManager manager, String url) {
		return manager.fetchContent(url);
	}

	public static List getDownloaders(DownloadAllManager manager) {
		return manager.downloaders;
	}

	public static boolean isIdle(DownloadAllManager manager) {
		return manager.idle;
	}

	public static boolean setIdle(DownloadAllManager manager, boolean idle) {
		manager.idle = idle;
		return idle;
	}

	/**
	 * 获取章节目录的请求地址
	 * 
	 * @param id
	 *            : book id
	 */
	private String getChapterListUrl(int id) {
		return NetUtil.getChapterListRelUrl(id);
	}

	private String fetchContent(String url) {
		String content = null;
		HttpEntity entity = null;
		try {
			HttpGet httpGet = HttpMethodHelper.getHttpGet(url);
			HttpResponse resp = httpClient.execute(httpGet);
			entity = resp.getEntity();
			content = EntityUtils.toString(entity);
			LogUtil.logd("DownloadAllManager", "finished:" + url);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (entity != null) {
				try {
					// Consuming the entity releases the shared client's connection, even after a
					// read failure, so the next request can go through.
					entity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}

	private DownloadAllManager() {
		downloaders = new ArrayList<>();
		idle = true;
		new Thread(new DownloadAllRunnable(this)).start();
	}

	public static DownloadAllManager getDownloadAllManager() {
		synchronized (DownloadAllManager.class) {
			if (instance == null) {
				instance = new DownloadAllManager();
			}
		}
		return instance;
	}

	/**
	 * 开始下载任务
	 * @param id
	 */
	public void downloadBook(int id) {
		// A whole-book request is queued with chapter id 0.
		downloadBookChapter(id, 0);
	}

	public void downloadBookChapter(int bookId, int chapterId) {
		// Duplicates are not checked, so the same book or chapter can be queued more than once.
		downloaders.add(new Downloader(bookId, chapterId));
		idle = false;
	}

}
