/*
 * Holds one laid-out row: either word fragments, whose paints set the row height and baseline, or
 * a marker row (rule, spacer, image, image list) selected by type. PageWorker pools these objects
 * and prepares a recycled one by calling reset and then init. It fills the row through cutLines or
 * its add*Line methods, and Page.addLine later sets y from the baseline height. drawPage reads
 * type, gravity, indent, maxWidth and the end flag to decide how to draw the row and whether to
 * justify it.
 */
package com.zaltetec.reader.page;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示一行文本，由若干word组成
 */
public class Line {
    private List<Word> words = new ArrayList<Word>();// 组成中的word列表，此处的word表示word的片段

    private int indent;// 该行的缩进
    private int height;// 该行的文字高度
    private int baseHeight;// 该行文字基线高度
    private int maxWidth;// 该行文字最大宽度
    /**
     * Sum of getTextLength over every word passed to addWord; drawPage sizes its width scratch
     * array from this.
     */
    private int textLength;

    private int y;// 该行文字基线的纵坐标
    private boolean end;// 是否结束

    //行的类型，包括插图类型
    public static final int TYPE_WORD = 0;
    public static final int TYPE_LINE = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_AUTHOR_WORD = 3;
    public static final int TYPE_CUSTOM_WORD = 4;
    public static final int TYPE_IMAGE_LIST = 5;
    /**
     * Selects the drawPage branch: TYPE_LINE and TYPE_IMAGE_LIST have their own drawing, and any
     * other value is drawn as text.
     */
    private int type;

    /**
     * For image-list rows, drawPage centres the images only for values 1, 3 and 5; any other value
     * starts them at x = 0.
     */
    private int gravity;
    /**
     * Only stored and returned; reset clears these two, init does not touch them.
     */
    private int lineHeight;
    private int lineWidth;

    private int id;//海报id

    //字体颜色
    private int color;

    //用于保存零散的图片
    private List<Image> imageList;

    //零散的图片之间的间距
    private int bitmapMargin;

    /**
     * 初始化
     */
    public void init(int maxWidth) {
        // Clears the text state and the image settings; color, lineHeight and lineWidth keep their
        // previous values.
        this.words.clear();
        this.textLength = 0;
        this.indent = 0;
        this.y = 0;
        this.baseHeight = 0;
        this.height = 0;
        this.maxWidth = maxWidth;
        this.end = false;

        this.type = 0;
        this.id = 0;
        this.gravity = 0;
        this.bitmapMargin = 0;
        this.imageList = null;
    }

    /**
     * 初始化
     */
    public void reset() {
        // Clears only the marker-row settings; newLine calls this before init when it recycles a
        // pooled line.
        this.type = 0;
        this.id = 0;
        this.gravity = 0;
        this.lineHeight = 0;
        this.lineWidth = 0;
        this.bitmapMargin = 0;
        this.imageList = null;
    }

    /**
     * 获取该行的文字高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 获取该行的文字基线高度
     */
    public int getBaseHeight() {
        return baseHeight;
    }

    /**
     * 获取该行文字最大宽度
     */
    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * 获取组成word列表
     */
    public List<Word> getWlist() {
        return words;
    }

    /**
     * 获取文字长度
     */
    public int getTextLength() {
        return textLength;
    }

    /**
     * 获取缩进
     */
    public int getIndent() {
        return indent;
    }

    /**
     * 设置缩进
     */
    public void setIndent(int indent) {
        this.indent = indent;
    }

    /**
     * 获取纵坐标
     */
    public int getY() {
        return y;
    }

    /**
     * 设置纵坐标
     */
    public void setY(int y) {
        this.y = y;
    }

    /**
     * 判断该行是否结束
     */
    public boolean isEnd() {
        return end;
    }

    /**
     * 设置该行结束标识
     */
    public void setEnd(boolean end) {
        this.end = end;
    }

    public void addWord(Word word) {
        // Height and baseline grow to the tallest paint seen. With ascent -30 and descent 8, lh =
        // 38 and bh = 30, so a later word with a smaller paint leaves both unchanged.
        int lh = (int) word.getPaint().descent() - (int) word.getPaint().ascent();
        int bh = -(int) word.getPaint().ascent();
        if (height < lh) {
            height = lh;
        }
        if (baseHeight < bh) {
            baseHeight = bh;
        }
        words.add(word);
        textLength += word.getTextLength();
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 获取行宽(不含最后字符的剩余padding)
     */
    public int getLineWidthWithoutTail() {
        // Sums every word's width, drops the first word's left space and adds the indent; cutLines
        // subtracts the result from maxWidth to get the room left for the next fragment.
        int width = 0;
        for (int i = 0, c = getWlist().size(); i < c; i++) {
            Word word = getWlist().get(i);
            width += word.getWordWidth();
            if (i == 0) {
                width -= word.getLeftSpace();
            }
        }
        width += getIndent();
        return width;
    }

    /**
     * cutLines passes this to measureWord as the start-of-line flag, which lets one character be
     * forced onto an otherwise empty line.
     */
    public boolean isEmpty() {
        return words.size() == 0;
    }

    //如果是插图，表示插图的摆放方案
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLineHeight(int height) {
        this.lineHeight = height;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineWidth(int width) {
        this.lineWidth = width;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    /**
     * drawPage writes each image's drawn position into these entries, and Page.checkBitmapClick
     * reads them back.
     */
    public void setImageList(List<Image> images) {
        this.imageList = images;
    }

    public int getBitmapMargin() {
        return bitmapMargin;
    }

    public void setBitmapMargin(int margin) {
        this.bitmapMargin = margin;
    }
}
