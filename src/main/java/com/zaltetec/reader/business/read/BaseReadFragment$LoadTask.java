package com.zaltetec.reader.business.read;

import android.os.AsyncTask;
import android.provider.Settings;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.zaltetec.reader.bean.BookChapterList;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.model.domain.BookContent;
import com.zaltetec.reader.model.service.BookContentService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Loads the chapter catalogue off the main thread from the database, then the string cache, then
 * the network. The chapter opens only when this returns true.
 */
public class BaseReadFragment$LoadTask extends AsyncTask<Void, Void, Boolean> {
	final BaseReadFragment fragment;

	public BaseReadFragment$LoadTask(BaseReadFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean flag = true;
		LogUtil.logd(BaseReadFragment.getLogTag(), "加载作品章节内容，作品ID是" + fragment.bookId);
		BookContent db = BookContentService.getBookContent(fragment.bookId);
		JSONObject result = null;
		if (db == null) {
			LogUtil.logd(BaseReadFragment.getLogTag(), "本地DB不存在章节目录");
			// 查看本地是否有
			String cache = StringHelper.loadCacheString(fragment
					.getChapterListUrl());
			JSONObject cacheJson = JsonUtil.getJSONObject(cache);
			if (ResultUtil.isSuccess(cacheJson)) {
				LogUtil.logd(BaseReadFragment.getLogTag(), "本地缓存中章节目录为"
						+ cacheJson.toString());
				JSONObject datajson = JsonUtil.getJSONObject(cacheJson, "data");
				result = datajson;
			} else {
				LogUtil.logd(BaseReadFragment.getLogTag(), "本地缓存中章节目录不存在，从网络加载章节目录");
				String resultString = fragment.loadChapterListFromNet();
				// The cache is written before the success check, and a cached copy is read back
				// only if it passes that check.
				StringHelper.saveCacheString(resultString,
						fragment.getChapterListUrl());
				JSONObject json =JsonUtil.getJSONObject(resultString);
				if (!ResultUtil.isSuccess(json)) {
					return false;
				}
				JSONObject datajson = JsonUtil.getJSONObject(json, "data");
				result = datajson;
			}
		} else {
			LogUtil.logd(BaseReadFragment.getLogTag(), "本地DB存在章节目录");
			String json = new String(db.getContent());
			JSONObject jsonObject = JsonUtil.getJSONObject(json);
			result = jsonObject;
		}
		BookChapterList bookChapterList = new BookChapterList(result);
		// A missing or empty chapter list returns false, so no chapter is opened.
		if (bookChapterList != null && bookChapterList.chapterList != null
				&& bookChapterList.chapterList.length != 0) {
			List<Object> arrayList = BookContentService.getChapterArrayList(bookChapterList.chapterList);
			fragment.indexArray = (SparseIntArray) arrayList.get(0);
			fragment.titleArray = (SparseArray<String[]>) arrayList.get(1);
			fragment.chapterListFreeArray = BookContentService.getChapterListFreeArray(bookChapterList.chapterList);
			// If the fragment is detached there is no activity to render into, so this returns
			// false.
			if (fragment.getActivity() == null) {
				flag = false;
			} else {
				// Sets the system-wide auto-rotate setting to 0 (off).
				Settings.System.putInt(fragment.getActivity().getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 0);
				flag = true;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			fragment.reloadContent();
		}
	}
}
