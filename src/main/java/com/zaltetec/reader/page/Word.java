/*
 * Holds one laid-out piece of page text: the slice of the source string it covers, its type and
 * paint, its measured width and spacing from init, and a drawing position set later through setX
 * and setY.
 */
package com.zaltetec.reader.page;

import android.graphics.Paint;

import com.zaltetec.reader.dic.EnumWordType;

public class Word {
    private String content;
    /**
     * Offset of the word's first character in the source text; with textLength it marks the slice
     * the word covers.
     */
    private int start;
    private int textLength;
    private EnumWordType type;
    private Paint paint;
    private int wordWidth;
    private int leftSpace;
    /**
     * A float, unlike y, so fractional horizontal offsets are kept.
     */
    private float x;
    private int y;
    /**
     * Fills every layout field at once so an instance can be reused; x and y are left untouched
     * and keep any earlier values until they are set again.
     */
    public void init(String content, int start, int length, EnumWordType type, Paint paint, int wordWidth, int leftSpace){
        this.content= content;
        this.start= start;
        this.textLength = length;
        this.type=type;
        this.paint=paint;
        this.wordWidth=wordWidth;
        this.leftSpace=leftSpace;
    }

    public void setPaint(Paint paint){
        this.paint=paint;
    }
    public EnumWordType getType() {
        return this.type;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public int getStart() {
        return start;
    }
    public int getTextLength() {
        return textLength;
    }
    public Paint getPaint() {
        return paint;
    }
    public int getLeftSpace() {
        return leftSpace;
    }
    public int getWordWidth() {
        return wordWidth;
    }
    public void setX(float x) {
        this.x = x;
    }
    public float getX() {
        return x;
    }
    public int getY() {
        return y;
    }
    public void setY(int y) {
        this.y = y;
    }
}
