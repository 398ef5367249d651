/*
 * Queues whole books and expands the book at the head of the queue into one Downloader per free,
 * non-volume chapter in a shared list. A worker thread started in the constructor gets at that
 * list, the idle flag and fetchContent, a blocking GET on one shared HTTP client, through the
 * static accessors. Progress and completion go to the Handler set with setHandler, as messages
 * whose what is the book id. A finished book leaves the queue and the next one is expanded, so
 * books run one at a time in arrival order.
 */
package com.zaltetec.reader.application;

import android.os.Handler;
import android.os.Message;

import com.zaltetec.reader.bean.BookChapterList.Chapter;
import com.zaltetec.reader.model.domain.BookContent;
import com.zaltetec.reader.model.service.BookContentService;
import com.zaltetec.reader.util.HttpMethodHelper;
import com.zaltetec.reader.util.LogUtil;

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

import unnamed.DownloadAllChapterRunnable;

/**
 * 功能描述：所有章节的下载管理器
 */
public class DownloadAllChapterManager {

	private List<Downloader> downloaders;
	private static DownloadAllChapterManager instance;
	private boolean idle;
	private List<Integer> bookIds;
	private Handler handler;

	private HttpClient httpClient = new DefaultHttpClient();

	// 以下静态方法供下载线程访问
	public static String fetchContent(DownloadAllChapterManager manager, String url) {
		return manager.fetchContent(url);
	}

	public static List getDownloaders(DownloadAllChapterManager manager) {
		return manager.downloaders;
	}

	public static boolean isIdle(DownloadAllChapterManager manager) {
		return manager.idle;
	}

	public static boolean setIdle(DownloadAllChapterManager manager, boolean idle) {
		manager.idle = idle;
		return idle;
	}

	private String fetchContent(String url) {
		// Null is returned if the request or reading the body fails; both exception types are only
		// printed.
		String content = null;
		HttpEntity entity = null;
		try {
			HttpGet httpGet = HttpMethodHelper.getHttpGet(url);
			HttpResponse resp = httpClient.execute(httpGet);
			entity = resp.getEntity();
			content = EntityUtils.toString(entity);
			LogUtil.logd("DownloadAllChapterManager", "finished:" + url);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Consuming the entity releases the shared client's connection, even after a read
			// failure, so the next request can go through.
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}

	private DownloadAllChapterManager() {
		downloaders = new ArrayList<>();
		idle = true;
		bookIds = new ArrayList<Integer>();
		new Thread(new DownloadAllChapterRunnable(this)).start();
	}

	public static DownloadAllChapterManager getDownloadAllManager() {
		synchronized (DownloadAllChapterManager.class) {
			if (instance == null) {
				instance = new DownloadAllChapterManager();
			}
		}
		return instance;
	}

	public void downloadFinished(int id) {
		// A Handler must be set before any book finishes, since it is used without a null check;
		// the finished flag tells this message apart from progress ones.
		Message msg = handler.obtainMessage(id, "下载完成");
		msg.getData().putBoolean("finished", true);
		msg.sendToTarget();
		// Integer.valueOf makes this remove by value; remove(int) would take the id as a list
		// position.
		bookIds.remove(Integer.valueOf(id));
		if (bookIds.size() > 0) {
			startBookDownload(bookIds.get(0));
		}
	}

	public void downloadProgress(int id, int index, int count) {
		// The text is index/count, for example "3/8" for the third of eight chapters.
		Message msg = handler.obtainMessage(id, index + "/" + count);
		msg.sendToTarget();
	}

	/**
	 * Only an id entering an empty queue starts at once; later ids wait for downloadFinished, and
	 * an id already queued is ignored.
	 */
	public synchronized void downloadBook(int id) {// 需要同步此方法
		if (!bookIds.contains(id)) {
			bookIds.add(id);
			if (bookIds.size() == 1) {
				startBookDownload(id);
			}
		}
	}

	/**
	 * 分析整本书的章节
	 * 
	 * @param bookId
	 */
	private void startBookDownload(int bookId) {
		BookContent bc = BookContentService.getBookContent(bookId);
		if (bc != null) {
			int chapterIndex = 1;
			String bookContent = new String(bc.getContent());
			List<Chapter> chapterIds = BookContentService.getChapterFreeListOnly(bookContent);
			// count and index both cover only free non-volume chapters. With 10 entries of which
			// 2 are volumes, indexes run 1 to 8 and count is 8.
			int chapterCount = 0;
			for (Chapter chapter : chapterIds) {
				if (chapter.free && !chapter.volume) {
					chapterCount++;
				}
			}
			for (Chapter chapter : chapterIds) {
				if (chapter.free && !chapter.volume) {
					Downloader d = new Downloader(bookId, chapter.id);
					d.index = chapterIndex++;
					d.count = chapterCount;
					downloaders.add(d);
				}
			}
			if (downloaders.size() > 0) {
				Downloader lastDownloader = downloaders.get(downloaders.size() - 1);
				lastDownloader.lastChapter = true;
				idle = false;// 有下载任务，不为空闲状态
			} else {
				// With nothing to fetch the book counts as finished at once, which also starts the
				// next queued book.
				downloadFinished(bookId);// 没有要下载的章节了，删除一本书，或请求下载下一本书
			}
		} else {
			downloadFinished(bookId);// book content为空,不处理,算作下载完成
		}
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean contains(int key) {
		return bookIds.contains(key);
	}
}
