/*
 * Parses a book's chapter-list response: paging and count values as ints, the author name, and the
 * "data" array turned into Chapter objects. The Chapter class reads one element, and the outer
 * constructor fills chapterList in the same order as the array.
 */
package com.zaltetec.reader.bean;

import com.zaltetec.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookChapterList {
    public int freeChapterCount;
    public int lastPosition;
    public int total;
    public int limit;
    public int firstChapterId;
    public int groupId;
    public int count;
    public int start;
    public String authorName;
    public Chapter[] chapterList;

    public BookChapterList(JSONObject bookChapter) {
        this.freeChapterCount = JsonUtil.getInt(bookChapter, "freeChapterCount");
        this.lastPosition = JsonUtil.getInt(bookChapter, "lastPosition");
        this.total = JsonUtil.getInt(bookChapter, "total");
        this.limit = JsonUtil.getInt(bookChapter, "limit");
        this.firstChapterId = JsonUtil.getInt(bookChapter, "firstChapterId");
        this.groupId = JsonUtil.getInt(bookChapter, "groupId");
        this.count = JsonUtil.getInt(bookChapter, "count");
        this.start = JsonUtil.getInt(bookChapter, "start");
        this.authorName = JsonUtil.getString(bookChapter, "authorName");
        // Only this array is turned into objects; every other value is a plain copy.
        JSONArray jRuntimeArray = JsonUtil.getJSONArray(bookChapter, "data");
        // When "data" is missing or empty, chapterList stays null, not an empty array, so callers
        // must check for null.
        if (jRuntimeArray != null && jRuntimeArray.length() > 0) {
            this.chapterList = new Chapter[jRuntimeArray.length()];
            for (int i = 0; i < jRuntimeArray.length(); i++) {
                try {
                    JSONObject jsonObject = jRuntimeArray.getJSONObject(i);
                    Chapter chapter = new Chapter(jsonObject);
                    this.chapterList[i] = chapter;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One chapter entry, read field by field from a single element of the "data" array.
     */
    public final static class Chapter {
        public int id;
        public int volumeId;
        public boolean free;
        public String name;
        public boolean volume;

        public Chapter(JSONObject chapterJson) {
            this.id = JsonUtil.getInt(chapterJson, "id");
            this.volumeId = JsonUtil.getInt(chapterJson, "volumeId");
            this.free = JsonUtil.getBoolean(chapterJson, "free");
            this.name = JsonUtil.getString(chapterJson, "name");
            this.volume = JsonUtil.getBoolean(chapterJson, "volume");
        }

    }
}
