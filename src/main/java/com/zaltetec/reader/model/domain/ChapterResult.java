/*
 * Pairs a state code with the chapter text that came with it; the class itself does not check
 * which codes are used.
 */
package com.zaltetec.reader.model.domain;

/**
 * 本地章节内容读取结果：state 1 有内容（data 为章节接口返回的文本），3 需要从网络加载
 */
public class ChapterResult {

    private int state;
    private String data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
