/*
 * Supplies the two Universal Image Loader display configurations the app uses, one for book covers
 * and one for user avatars. Both show the same placeholder while loading, for an empty URI and on
 * failure. Both keep images at their original size, decode to RGB_565 and cache in memory and on
 * disk; only the placeholder drawable differs.
 */
package com.zaltetec.reader.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zaltetec.reader.R;

/**
 * 配置ImageLoder的工具类
 *
 */
public class ImageLoaderUtil {

	/**
	 * 获取DisplayImageOptions对象
	 */
	public static DisplayImageOptions getDisplayImageOptions(){
		// A new options object is built on every call, so callers may hold or reuse it freely.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_small_book_cover)
				.showImageForEmptyUri(R.drawable.default_small_book_cover)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnFail(R.drawable.default_small_book_cover)
				.displayer(new SimpleBitmapDisplayer())
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.build();
		return options;
	}
	
	/**
	 * 获取用户头像DisplayImageOptions对象
	 */
	public static DisplayImageOptions getUserIconDisplayImageOptions() {
		// Same settings as the cover options, except that a default avatar stands in while
		// loading, for empty URIs and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_icon_default)
				.showImageForEmptyUri(R.drawable.user_icon_default)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnFail(R.drawable.user_icon_default)
				.displayer(new SimpleBitmapDisplayer())
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.build();
		return options;
		
	}
}
