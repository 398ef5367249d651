package com.zaltetec.reader.bean;

/**
 * 分享内容，由分享接口的 data 经 Gson 解析得到
 */
public class Share {
    private String title;// 标题
    private String introduce;// 描述
    private String img;// 缩略图地址
    private String url;// 分享链接

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
