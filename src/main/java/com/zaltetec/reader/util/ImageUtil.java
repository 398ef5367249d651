/*
 * Blurs bitmaps by running a one-dimensional box filter along rows and then along columns, three
 * times over, which approximates a Gaussian blur. doBlur copies the pixels into an int array,
 * alternates blurLine between that array and a scratch array, and writes the result back. clamp
 * repeats the edge pixel for windows that run past either end of a line.
 */
package com.zaltetec.reader.util;

import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class ImageUtil {

    /**
     * 模糊图片（三次盒式模糊，效果接近高斯模糊）。
     * canReuseInBitmap 为 true 且原图可修改时直接在原图上处理，否则处理一份拷贝。
     * radius 小于 1 时不模糊，原样返回。
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (sentBitmap == null) {
            return null;
        }
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            // copy gives a mutable ARGB_8888 bitmap so setPixels below can write to it; it can
            // return null if the copy fails, which the next check returns as is.
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0) {
            return bitmap;
        }
        // Two buffers of w*h pixels: each pass blurs rows from pixels into temp, then columns from
        // temp back into pixels, so after the loop the result sits in pixels.
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            blurLine(pixels, temp, w, h, radius, true);
            blurLine(temp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 一维盒式模糊：horizontal 为 true 时按行，否则按列；边缘取最近的像素
     */
    private static void blurLine(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // Window width; radius 2, for example, averages 5 pixels.
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            // Rows are contiguous, starting at line*w with step 1; columns start at line and step
            // by w.
            int start = horizontal ? line * w : line;
            int step = horizontal ? 1 : w;
            long sa = 0, sr = 0, sg = 0, sb = 0;
            // Seed the running sums with the window centred on position 0; indexes below 0 clamp
            // to 0, so with radius 1 the window is pixels 0, 0 and 1.
            for (int i = -radius; i <= radius; i++) {
                int p = src[start + clamp(i, length) * step];
                // Unsigned shift for alpha, because the top byte holds the sign bit and >> would
                // give negative values.
                sa += p >>> 24;
                sr += (p >> 16) & 0xFF;
                sg += (p >> 8) & 0xFF;
                sb += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates, so averages round down: channel values 10, 10 and 11
                // over a window of 3 give 10.
                dst[start + i * step] = (int) (((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div));
                // Slide the window one step by adding the pixel entering at i+radius+1 and
                // dropping the one leaving at i-radius, so each step costs the same whatever the
                // radius.
                int in = src[start + clamp(i + radius + 1, length) * step];
                int out = src[start + clamp(i - radius, length) * step];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                sg += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                sb += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    private static int clamp(int index, int length) {
        // length must be at least 1, which doBlur's zero-size check guarantees.
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
