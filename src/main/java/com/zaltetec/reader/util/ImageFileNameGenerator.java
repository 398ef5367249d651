/*
 * Turns an image URI into a disk-cache file name for the image loader by joining the path segments
 * after the host and, where an '=' is present, keeping only the text that follows it.
 */
package com.zaltetec.reader.util;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public class ImageFileNameGenerator implements FileNameGenerator{

	@Override
	public String generate(String imageUri) {
		String[] args = imageUri.split("/");
		StringBuilder builder = new StringBuilder();
		for(int i=3;i<args.length;i++){
			builder.append(args[i]);
		}
		String fileName = builder.toString();
		if(fileName.contains("\\.")){
			String[] images = fileName.split("\\.");
			fileName = images[0];
		}
		if(fileName.contains("=")){
			String[] images = fileName.split("=");
			// Keeps the text between the first and second '=', e.g. "img?id=42" becomes "42".
			fileName = images[1];
		}
		return fileName;
	}

}
