/*
 * Runs one HTTP request off the UI thread and delivers the response body as a String to a Handler.
 * Constructors set the relative URL, optional form params, message codes and the cache flag.
 * doInBackground resolves the URL, may answer from StringHelper's cache, and otherwise sends a GET
 * or a form-encoded POST. It also watches the returned cookies for a changed "dd" device id.
 * onPostExecute then posts the result as a Message, with null on failure. Subclasses can read
 * client after the request to reach its cookie store.
 */
package com.zaltetec.reader.common.thread;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.dic.EnumClientType;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.HttpClientHelper;
import com.zaltetec.reader.util.HttpMethodHelper;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.apache.http.util.EntityUtils;
import com.zaltetec.reader.common.Constants;

/**
 * 得到的结果是String对象
 * 可以选择 POST 或者 GET
 */
public class StringSyncThread extends AsyncTask<EnumMethodType, Void, String> {

    /**
     * Used as is when it starts with "http"; otherwise it is appended to Constants.serverUrl().
     */
    protected String relUrl;

    protected Handler handler;

    /**
     * Form fields for POST only; GET ignores them. A POST adds extra keys to this map, so the
     * caller's own map object is changed.
     */
    protected Map<String, Object> params;

    /**
     * what, arg1 and arg2 become the Message fields of the same names and stay 0 when a
     * constructor does not set them.
     */
    protected int what;

    protected int arg1;

    protected int arg2;

    /**
     * 标记是否需要使用缓存
     */
    protected boolean useCache;

    /**
     * Set just before the request is executed. It stays null if the result came from the cache or
     * an exception was thrown before that point.
     */
    protected HttpClient client;

    public StringSyncThread(Handler handler, String relUrl) {
        this(handler, relUrl, false);
    }
    /**
     * Every other constructor ends up here, so handler and relUrl are always set, and useCache
     * stays false unless an overload passes true.
     */
    public StringSyncThread(Handler handler, String relUrl, boolean useCache) {

        this.handler = handler;
        this.relUrl = relUrl;
        this.useCache = useCache;
    }

    public StringSyncThread(Handler handler, String relUrl,
                            Map<String, Object> params) {

        this(handler, relUrl);
        this.params = params;
    }

    public StringSyncThread(Handler handler, String relUrl, int what) {

        this(handler, relUrl);
        this.what = what;
    }

    public StringSyncThread(Handler handler, String relUrl, int what, boolean useCache) {

        this(handler, relUrl);
        this.what = what;
        this.useCache = useCache;
    }

    public StringSyncThread(Handler handler, String relUrl, int what,
                            Map<String, Object> params) {

        this(handler, relUrl, what);
        this.params = params;
    }

    public StringSyncThread(Handler handler, String relUrl, int what,
                            int arg1) {

        this(handler, relUrl, what);
        this.arg1 = arg1;
    }

    public StringSyncThread(Handler handler, String relUrl, int what,
                            int arg1, boolean useCache) {

        this(handler, relUrl, what);
        this.arg1 = arg1;
        this.useCache = useCache;
    }

    public StringSyncThread(Handler handler, String relUrl, int what,
                            int arg1, int arg2) {

        this(handler, relUrl, what, arg1);
        this.arg2 = arg2;
    }

    public StringSyncThread(Handler handler, String relUrl, int what,
                            int arg1, int arg2, boolean useCache) {

        this(handler, relUrl, what, arg1);
        this.arg2 = arg2;
        this.useCache = useCache;
    }

    public StringSyncThread(Handler handler, String relUrl, int what,
                            int arg1, Map<String, Object> params) {

        this(handler, relUrl, what, params);
        this.arg1 = arg1;
    }

    public StringSyncThread(Handler handler, String relUrl, int what,
                            int arg1, int arg2, Map<String, Object> params) {

        this(handler, relUrl, what, arg1, params);
        this.arg2 = arg2;
    }

    @Override
    protected String doInBackground(EnumMethodType... type) {
        String result = null;

        String url = relUrl;
        // Example: "/book/list" becomes Constants.serverUrl() + "/book/list", while a full URL
        // starting with http or https is used unchanged.
        if(!relUrl.startsWith("http")){

        	url = Constants.serverUrl()+relUrl;
        }
        
        // A cached string that StringUtil.strNotNull accepts ends the task here, so no request,
        // cookie check or client assignment happens.
        if (useCache) {
            result = StringHelper.loadCacheString(url);
            if(StringUtil.strNotNull(result))return result;
        }
        
        Log.d("StringSyncThread", "doInBackground: Url: " + url);

        HttpUriRequest httpMethod = null;
        // POST is used only when the first argument is POST; no argument, null, or any other type
        // sends a GET.
        EnumMethodType actType = type != null && type.length > 0 && type[0] == EnumMethodType.POST ? EnumMethodType.POST: EnumMethodType.GET;

        httpMethod = actType == EnumMethodType.POST ? HttpMethodHelper
            .getHttpPost(url) : HttpMethodHelper.getHttpGet(url);

        try {

                if (actType == EnumMethodType.POST) {

                    if (params == null) {
                        params = new HashMap<>();
                    }

                    final ReaderApplication app = ReaderApplication.getInstance();
                    String sd = app.getUserSd();
                    // The application's sd value is added only when present. clientFreeType is
                    // always added and overwrites any caller value under that key.
                    if(StringUtil.strNotNull(sd)) {
                        params.put("sd", sd);
                    }
                    params.put("clientFreeType", EnumClientType.ANDROID.getValue());
                    HttpEntity entity = null;

                    List<NameValuePair> pairs = new ArrayList<NameValuePair>();

                    if (params != null && params.size() > 0) {

                        for (String key : params.keySet()) {
                            Object obj = params.get(key);
                            // Non-null values are sent in their string form and null values as
                            // empty strings; for example, 3 becomes "3".
                            String newValue = obj == null ? null : obj+"";
                            newValue = newValue == null ? "" : newValue;

                            LogUtil.logd("StringSyncThread", String.format("key=%s, value=%s",key, "sd".equals(key) ? "***" : newValue ));
                            pairs.add(new BasicNameValuePair(key, newValue));

                        }

                    }

                    // Pairs are URL-encoded as UTF-8 into the request body, with field order
                    // following the map's iteration order.
                    entity = new UrlEncodedFormEntity(pairs, "UTF-8");

                    ((HttpPost) httpMethod).setEntity(entity);
                }

                client = HttpClientHelper.getHttpClient();
                HttpResponse response = client.execute(httpMethod);

                HttpEntity entity = response.getEntity();

                if (entity != null) {
                    // Reads the whole body using the entity's declared charset, falling back to
                    // ISO-8859-1 when none is given.
                    result = EntityUtils.toString(entity);
                    entity.consumeContent();
                } else {
                    result = null;
                }

                AbstractHttpClient httpClient = (AbstractHttpClient) client;
                CookieStore store = httpClient.getCookieStore();// 得到cookie存储器
                // A "dd" cookie whose value differs from the app's current device id replaces that
                // id in ConfigService under deviceId and in the application object. A missing or
                // equal cookie changes nothing.
                Cookie ddCookie = findDdCookie(store.getCookies());
                if(ddCookie != null && ddCookie.getValue() != null && !ddCookie.getValue().equals(ReaderApplication.getInstance().getDeviceId_2())) {
                    String newId = ddCookie.getValue();
                    saveCookieStr(store);
                    ConfigService.saveValue("deviceId", newId);
                    ReaderApplication.getInstance().setDeviceId(newId);
                }
                Log.d("StringSyncThread", "doInBackground: Method: " + actType + " back....");
                return result;
        } catch (ClientProtocolException e) {
            // Protocol or I/O failures, including an unsupported encoding, are logged and turn
            // into a null result.
            e.printStackTrace();
            Log.d("StringSyncThread", "doInBackground: exception:ClientProtocolException " + url);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("StringSyncThread", "doInBackground: exception:IOException " + url);
        }

        return null;
    }

    protected void saveCookieStr(CookieStore store) {
        String str = getCookiesStr(store.getCookies());

    }


    @Override
    protected void onPostExecute(String result) {

        // Runs on the UI thread. The handler receives what, arg1 and arg2, with the body as obj,
        // which is null on any failure or empty response.
        handler.obtainMessage(what, arg1, arg2, result).sendToTarget();
    }

    /**
     * Joins cookies as name=value pairs separated by semicolons; for example, a=1 and dd=x give
     * "a=1;dd=x". A null or empty list gives an empty string.
     */
    protected String getCookiesStr(List<Cookie> cookies) {
        String result = "";
        if (cookies != null && cookies.size() != 0) {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < cookies.size(); i++) {
                if (buf.length() > 0)
                    buf.append(";");
                buf.append(cookies.get(i).getName() + "="
                        + cookies.get(i).getValue());
            }
            result = buf.toString();
        }
        return result;
    }

    /**
     * Returns the first cookie named exactly "dd", or null when the list is null, empty or has no
     * such cookie.
     */
    private Cookie findDdCookie(List<Cookie> cookies) {
        if (cookies == null || cookies.size() == 0)
            return null;

        for (int i = 0; i < cookies.size(); i++) {
            Cookie cookie = cookies.get(i);
            if("dd".equals(cookie.getName())){
                return cookie;
            }
        }

        return null;
    }

}
