/*
 * A plain record of one chapter download; index and count, filled in by DownloadAllChapterManager,
 * give its position and the batch size for progress.
 */
package com.zaltetec.reader.application;

/**
 * 功能描述：下载任务单元
 */
public class Downloader {
	/**
	 * 书籍id
	 */
	public int bookId; 
	/**
	 * 任务章节id
	 */
	public int chapterId;
	/**
	 * 是否为某一次下载队列的最后一个Downloader
	 */
	public boolean lastChapter;
	/**
	 * 该章节在下载队列中的次序
	 */
	public int index;
	/**
	 * 下载队列的总大小
	 */
	public int count;
	public Downloader(int bookId, int chapterId) {
		this.bookId = bookId;
		this.chapterId = chapterId;
	}
}
