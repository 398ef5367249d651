/*
 * Base holder of a filter's display text and value; subclasses such as BookSortCondition set both
 * fields.
 */
package com.zaltetec.reader.bean;

/**
 * 书库筛选条件：desc 为显示文字，value 为条件值
 */
public class Condition {
    protected String desc;
    protected int value;

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }
}
