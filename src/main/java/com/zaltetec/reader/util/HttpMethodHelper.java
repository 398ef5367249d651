/*
 * Builds GET and POST requests for the app's server. Any URL not starting with "http" is treated
 * as a path and prefixed with Constants.serverUrl(). Every request carries a v header with the app
 * version code and an sd header from the current user.
 */
package com.zaltetec.reader.util;

import com.zaltetec.reader.application.ReaderApplication;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import com.zaltetec.reader.common.Constants;

public class HttpMethodHelper {
	public static  HttpGet getHttpGet(String url){
		// Both http and https absolute URLs pass through unchanged, since each begins with "http".
		if(!url.startsWith("http"))
			url = Constants.serverUrl() + url;
		HttpGet httpGet = new HttpGet(url);
		httpGet.addHeader("v", ReaderApplication.getVersionCode()+"");
		httpGet.addHeader("sd", ReaderApplication.getInstance().getUserSd());
		return httpGet;
	}

	public static  HttpPost getHttpPost(String url){
		if(!url.startsWith("http"))
			url = Constants.serverUrl() + url;
		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("v", ReaderApplication.getVersionCode()+"");
		httpPost.addHeader("sd", ReaderApplication.getInstance().getUserSd());
		return httpPost;
	}
}
