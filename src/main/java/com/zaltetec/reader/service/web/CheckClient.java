/*
 * Sends GET or POST requests to the server and returns the response body as a string, or null when
 * the HTTP call throws an I/O or protocol exception. Relative paths get the configured server
 * address in front, and POST parameters go out as a UTF-8 form body. After each exchange that
 * returns, the client's cookie store is searched for a cookie named "dd". If its value differs
 * from the application's current second device id, it is saved in ConfigService under "deviceId"
 * and set on the application.
 */
package com.zaltetec.reader.service.web;

import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.HttpClientHelper;
import com.zaltetec.reader.util.HttpMethodHelper;
import com.zaltetec.reader.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import com.zaltetec.reader.common.Constants;

public class CheckClient {

	/**
	 * Replaced on each request by the client from HttpClientHelper; its cookie store is read right
	 * after the call.
	 */
	protected HttpClient client;
	
	public String sendRequest(EnumMethodType typ,String url){
		return this.sendRequest(typ, url, null);
	}
	
	public String sendRequest(EnumMethodType typ,String url,Map<String,Object> params){
		// Any address starting with "http", including "https", is used as given; "/book/1" becomes
		// the server URL followed by "/book/1".
		if(!url.startsWith("http")){
			url = Constants.serverUrl() + url;
		}
		LogUtil.logd("CheckClient","url="+url);
		HttpUriRequest httpRequest;
		if(typ == EnumMethodType.POST){
			httpRequest = HttpMethodHelper.getHttpPost(url);
		}else{
			httpRequest = HttpMethodHelper.getHttpGet(url);
		}
		String strResult = null;
		try {
			// Form fields are built only for POST with at least one parameter, so a GET ignores
			// the map; the cast below relies on POST requests coming from getHttpPost.
			if(typ == EnumMethodType.POST && params != null && params.size() > 0){
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				for(String key : params.keySet()) {
					// Null values are sent as empty strings and others by string concatenation, so
					// 5 is sent as "5".
					String sValue = params.get(key) != null ? params.get(key)+"" : null;
					if(sValue == null){
						sValue = "";
					}
					nvps.add(new BasicNameValuePair(key, sValue));
					LogUtil.logd("CheckClient",String.format("key=%s,value=%s",key,sValue));
				}
				((HttpPost)httpRequest).setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			}
			client = HttpClientHelper.getHttpClient();
			HttpResponse response = client.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				strResult = EntityUtils.toString(entity);
				// Releases the connection once the body has been read into the string.
				entity.consumeContent();
			}
			// Relies on the helper's client being an AbstractHttpClient so its cookie store can be
			// read.
			CookieStore store = ((AbstractHttpClient) client).getCookieStore();
			// 获取设备id
			Cookie cookie = findDeviceIdCookie(store.getCookies());
			// The device id is rewritten only when the cookie exists, has a value and differs from
			// getDeviceId_2(), so an unchanged id is not saved again.
			if (cookie != null && cookie.getValue() != null && !cookie.getValue().equals(ReaderApplication.getInstance().getDeviceId_2())) {
				String deviceId = cookie.getValue();
				saveCookieStr(store);
				ConfigService.saveValue("deviceId", deviceId);
				ReaderApplication.getInstance().setDeviceId(deviceId);
			}
			LogUtil.logd("CheckClient",url+" get back....");
		} catch (ClientProtocolException e) {
			// Failures come back as null, so callers must treat null as no response.
			strResult = null;
			e.printStackTrace();
			LogUtil.logd("CheckClient",url+" exception:ClientProtocolException");
		} catch (IOException e) {
			strResult = null;
			e.printStackTrace();
		}
		return strResult;
	}
	
	protected void saveCookieStr(CookieStore store){
		List<Cookie> cookies = store.getCookies();
		getCookiesStr(cookies);
	}
	
	
	
	/**
	 * Joins cookies as name=value pairs separated by ";" with no spaces, so two cookies give
	 * "a=1;b=2"; a null or empty list gives "".
	 */
	protected String getCookiesStr(List<Cookie> cookies){
		String cookiesStr = "";
		if(cookies != null && cookies.size() != 0){
			StringBuffer sb = new StringBuffer();
			for(int i = 0;i < cookies.size();i++){
				if(sb.length() > 0){
					sb.append(";");
				}
				sb.append(cookies.get(i).getName()+"="+cookies.get(i).getValue());
			}
			cookiesStr = sb.toString();
		}
		return cookiesStr;
	}
	
	/**
	 * Returns the first cookie named "dd", or null when there is none or the list is null or
	 * empty.
	 */
	private Cookie findDeviceIdCookie(List<Cookie> cookies) {
		Cookie retCookie = null;
		if (cookies != null && cookies.size() != 0) {
			for (int i = 0; i < cookies.size(); i++) {
				Cookie tailCookie = cookies.get(i);
				if ("dd".equals(tailCookie.getName())) {
					retCookie = tailCookie;
					break;
				}
			}
		}
		return retCookie;
	}
}
