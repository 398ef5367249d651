package com.zaltetec.reader.model.domain;

/**
 * 读过的书（HistoryBook 表，列与 Book 表相同，只是没有 notifyNum）。
 * 继承 Book：阅读历史打开阅读页时作为 "book" 放进 Intent，阅读页按 Book 读取。
 */
public class HistoryBook extends Book {

    private static final long serialVersionUID = 1L;
}
