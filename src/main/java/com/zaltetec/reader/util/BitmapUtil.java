/*
 * Stores and loads bitmaps in an "images" directory under the application's base path. It also
 * renders a view into a bitmap, takes the file name from an image URL and crops a bitmap into a
 * round image. Saving and loading build the same path, so a name given to saveBitmap can be read
 * back with getSDCardBitmap.
 */
package com.zaltetec.reader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.zaltetec.reader.application.ReaderApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	public static String getBookBasePath(){
		return ReaderApplication.getInstance().getBasePath()+ File.separatorChar+"images";
	}

	public static void saveBitmap(Bitmap bm, String pictureName) {
		File file = new File(getBookBasePath(), pictureName);
		// Creates the directory before the stream is opened; an existing file of the same name is
		// deleted and replaced.
		FileUtil.mkdirs(getBookBasePath());
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value has no effect; the stream is closed in
				// finally even if compress fails, and I/O errors are only printed, not thrown.
				bm.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Bitmap getSDCardBitmap(String bookName) {
		// Returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(getBookBasePath()+File.separatorChar+bookName);
	}

	public static String getSDCardBitmapFilePath(String bookName){
		return getBookBasePath()+File.separatorChar+bookName;
	}


	public static  Bitmap loadBitmapFromView(View v) {
		if (null == v) {
			return null;
		}
		v.setDrawingCacheEnabled(true);
		// Forces an exact size of 170 by 30 dp before layout, whatever the view's own layout
		// params; the bitmap returned is the view's drawing cache.
		v.measure(
				View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(ReaderApplication.getInstance(), 170), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(ReaderApplication.getInstance(), 30), View.MeasureSpec.EXACTLY));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache();
		Bitmap bitmap = v.getDrawingCache();
		return bitmap;
	}

	public static String getImageNameFromUrl(String url){
		String imageName = "";
		if(!StringUtil.strIsNull(url)){
			// Takes the text after the last "/", so ".../covers/b.png" gives "b.png"; a trailing
			// slash is skipped because split drops trailing empty strings.
			String[] urlNames = url.split("/");
			if(urlNames != null && urlNames.length > 0){
				imageName = urlNames[urlNames.length-1];
			}
		}
		return imageName;
	}


	public Bitmap toRoundBitmap(Bitmap bitmap) { 
		int width = bitmap.getWidth(); 
		int height = bitmap.getHeight(); 
		float roundPx; 
		float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom; 
		// Crops the centred square of the bitmap: for 200x100, clip is 50, so source x from 50 to
		// 150 maps onto a 100x100 output.
		if (width <= height) { 
			roundPx = width / 2 - 5; 
			left = 0; 
			top = 0; 
			right = width; 
			bottom = width; 
			dst_left = 0; 
			dst_top = 0; 
			dst_right = width; 
			dst_bottom = width; 
			height = width; 
		} else { 
			roundPx = height / 2 - 5; // 圆形图片的半径 
			float clip = (width - height) / 2; 
			left = clip; 
			right = width - clip; 
			top = 0; 
			bottom = height; 
			width = height; 
			dst_left = 0; 
			dst_top = 0; 
			dst_right = height; 
			dst_bottom = height; 
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
		Canvas canvas = new Canvas(output); 
		int color = 0xff424242; 
		Paint paint = new Paint(); 
		// 限制截取bitmap的边界距离 
		Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom); 
		Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, 
				(int) dst_bottom); 
		// 圆角矩形的各个位置的坐标 
		RectF rectF = new RectF(dst_left + 15, dst_top + 15, dst_right - 20, dst_bottom - 20);
		paint.setAntiAlias(true); 
		canvas.drawARGB(0, 0, 0, 0); 
		paint.setColor(color); 
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint); 
		// SRC_IN keeps bitmap pixels only where the opaque mask was drawn; the rest of the output
		// stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
		canvas.drawBitmap(bitmap, src, dst, paint); 
		return output; 
	}
}
