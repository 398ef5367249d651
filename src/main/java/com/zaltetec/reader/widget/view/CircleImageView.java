/*
 * Draws its image as a circle. On each draw it takes the bitmap of the current drawable, crops the
 * centred square, scales it to the view width, and masks it to a disc on a new ARGB_4444 bitmap.
 * It then draws the result unscaled at the top-left corner. With no drawable it falls back to
 * normal ImageView drawing.
 */
package com.zaltetec.reader.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    /**
     * Shared by toCircle and onDraw; onDraw resets it because toCircle leaves the SRC_IN transfer
     * mode and the fill colour set on it.
     */
    private Paint paint = new Paint();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Bitmap scaleToViewWidth(Bitmap bitmap) {
        float w = bitmap.getWidth();
        float v_w = getWidth();
        // Uniform scale to the view width; a 200 px square in a 100 px wide view gives s = 0.5 and
        // a 100 x 100 result.
        float s = v_w / w;

        Matrix matrix = new Matrix();
        matrix.postScale(s, s);

        Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return b;
    }
    
    private Bitmap cropToSquare(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        
        int side;
        if (w > h) {
            side = h;
        }
        else {
            side = w;
        }
        
        // Centring offsets for the crop: a 400 x 300 bitmap gives side 300, x = 50 and y = 0.
        int x = (w - side) / 2;
        int y = (h - side) / 2;
        
        Bitmap p = Bitmap.createBitmap(bitmap, x, y, side, side, null, false);
        
        return scaleToViewWidth(p);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        
        Drawable d = getDrawable();
        if (d != null) {
            // The cast requires a BitmapDrawable; any other drawable type throws
            // ClassCastException here.
            BitmapDrawable bd = (BitmapDrawable) d;
            Bitmap b = bd.getBitmap();

            Bitmap p = cropToSquare(b);

            p = toCircle(p, 14);

            int w = p.getWidth();
            int h = p.getHeight();

            // The same rect is used as source and destination, so the circle is drawn at its own
            // size from the view's top-left corner.
            Rect src = new Rect(0, 0, w, h);
            paint.reset();
            canvas.drawBitmap(p, src, src, paint);
        }
        else {
            super.onDraw(canvas);
        }
    };
    
    private Bitmap toCircle(Bitmap bitmap, int maskColor) {
        Bitmap dstBitmap = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(dstBitmap);

        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // Clears to fully transparent so the pixels outside the disc stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        int r = bitmap.getWidth();
        // The radius is taken from the width alone, which works because cropToSquare always passes
        // in a square.
        canvas.drawCircle(r / 2, r / 2, r / 2, paint);
        // SRC_IN keeps bitmap pixels only where the opaque disc was drawn, so the colour
        // 0xff424242 itself never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, src, paint);
        return dstBitmap;
    }

}
