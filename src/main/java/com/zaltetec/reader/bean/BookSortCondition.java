package com.zaltetec.reader.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 书库的分类条件，由配置 "bookSort" 的 JSON（desc、value、tags）经 Gson 解析得到
 */
public class BookSortCondition extends Condition {
    private List<String> tags;// 该分类下的标签

    public BookSortCondition(String desc, int value) {
        this.desc = desc;
        this.value = value;
    }

    /**
     * JSON 中没有 tags 时返回空列表
     */
    public List<String> getTags() {
        return tags != null ? tags : new ArrayList<String>();
    }
}
