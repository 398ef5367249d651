/*
 * Wraps a bitmap with an integer id and the position where it was last drawn; PageWorker.drawPage
 * stores that position and Page.checkBitmapClick compares taps against it.
 */
package com.zaltetec.reader.page;

import android.graphics.Bitmap;

public class Image {
    private Bitmap bitmap;
    private int id;

    /**
     * Top-left corner from the last draw; both stay 0 until drawPage has placed the image.
     */
    private float x;
    private float y;

    public Image(Bitmap b, int i){
        this.bitmap = b;
        this.id = i;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Width and height are read from the bitmap, so both need a non-null bitmap.
     */
    public float getWidth(){
        return bitmap.getWidth();
    }
    public float getHeight(){
        return bitmap.getHeight();
    }
}
