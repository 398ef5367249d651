/*
 * Provides HTTP clients that all share one pooled Apache HttpClient setup. A static block builds
 * the parameters, an http/https scheme registry, a thread-safe connection manager and a retry
 * handler once, at class load. Each getHttpClient call wraps these shared objects in a new
 * DefaultHttpClient. Because every client shares the connection manager, at most five connections
 * are open at once across all of them.
 */
package com.zaltetec.reader.util;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import unnamed.HttpRetryHandler;

public class HttpClientHelper {
	private static HttpParams httpParams;
	private static ThreadSafeClientConnManager connManager;
	private static HttpRequestRetryHandler retryHandler;
	static{
		httpParams = new BasicHttpParams();
		// Waiting for a free pooled connection gives up after 10 s, opening a socket after 20 s,
		// and a read with no incoming data after 30 s.
		ConnManagerParams.setTimeout(httpParams, 1000*10);
		HttpConnectionParams.setConnectionTimeout(httpParams, 1000*20);
		HttpConnectionParams.setSoTimeout(httpParams, 1000*30);
		// The per-route and total limits are both 5, so a single host can occupy the whole pool.
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(5));
		ConnManagerParams.setMaxTotalConnections(httpParams, 5);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		int BUFFER_SIZE = 2 * 1024;
		HttpConnectionParams.setSocketBufferSize(httpParams, BUFFER_SIZE);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
		// Requests with a body send Expect: 100-continue and wait for the server's go-ahead before
		// sending the body.
		HttpProtocolParams.setUseExpectContinue(httpParams, true);
		HttpProtocolParams.setContentCharset(httpParams,  "UTF-8" ); 
		SchemeRegistry schemeRegistry =  new SchemeRegistry(); 
		    //注册http 80端口
		schemeRegistry.register( new  Scheme( "http" , PlainSocketFactory.getSocketFactory(), 80 ));
		   //注册https 443端口
		schemeRegistry.register( new  Scheme( "https" , SSLSocketFactory.getSocketFactory(), 443 )); 
		  
		// The thread-safe manager lets clients on different threads draw from the same pool.
		connManager = new  ThreadSafeClientConnManager(httpParams, schemeRegistry);
		retryHandler = new HttpRetryHandler();
	}
	/**
	 * 获得httpClient
	 */
	public static DefaultHttpClient getHttpClient(){
		// A new client per call is cheap, since the connections live in the shared manager.
		DefaultHttpClient httpClient = new DefaultHttpClient(connManager, httpParams);
		httpClient.setHttpRequestRetryHandler(retryHandler); 
        httpClient.getParams().setParameter("http.protocol.cookie-policy",org.apache.http.client.params.CookiePolicy.BROWSER_COMPATIBILITY); // 设置cookie的兼容模式为浏览器兼容模式。
		return httpClient;
	}
}
