/*
 * Models one reply in a comment thread for Gson, with a getter and setter for each field.
 */
package com.zaltetec.reader.bean;

import com.google.gson.annotations.SerializedName;

public class CommentItemBean {
    /**
     * Each SerializedName fixes the JSON key, so a field can be renamed without changing which key
     * Gson reads or writes. The names here currently match the field names one to one, so the key
     * is the same as the field.
     */
    @SerializedName("replyCreateTime")
    private long replyCreateTime;
    @SerializedName("replyUserIcon")
    private String replyUserIcon;
    @SerializedName("replyUserId")
    private int replyUserId;
    @SerializedName("replyUserLevel")
    private int replyUserLevel;
    @SerializedName("replyContent")
    private String replyContent;
    @SerializedName("replyId")
    private int replyId;
    @SerializedName("replyUserName")
    private String replyUserName;

    public long getReplyCreateTime() {
        return replyCreateTime;
    }

    public void setReplyCreateTime(long replyCreateTime) {
        this.replyCreateTime = replyCreateTime;
    }

    public String getReplyUserIcon() {
        return replyUserIcon;
    }

    public void setReplyUserIcon(String replyUserIcon) {
        this.replyUserIcon = replyUserIcon;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public int getReplyUserLevel() {
        return replyUserLevel;
    }

    public void setReplyUserLevel(int replyUserLevel) {
        this.replyUserLevel = replyUserLevel;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }
}
