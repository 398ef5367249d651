/*
 * Sends a login request exactly like StringSyncThread, then hands the client's cookie store to
 * saveCookieStr when the response reports success. Every constructor forwards to the matching
 * parent overload, and none of them enables the response cache, so the request always goes to the
 * network rather than StringHelper.
 */
package com.zaltetec.reader.common.thread;

import android.os.Handler;

import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;

import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.AbstractHttpClient;
import org.json.JSONObject;

public class LoginSyncThread extends StringSyncThread {

    public LoginSyncThread(Handler handler, String relUrl, int what,
                           int arg1, int arg2, Map<String, Object> params) {
        super(handler, relUrl, what, arg1, arg2, params);
    }

    public LoginSyncThread(Handler handler, String relUrl, int what,
                           int arg1, int arg2) {
        super(handler, relUrl, what, arg1, arg2);
    }

    public LoginSyncThread(Handler handler, String relUrl, int what, int arg1,
                           Map<String, Object> params) {
        super(handler, relUrl, what, arg1, params);
    }

    public LoginSyncThread(Handler handler, String relUrl, int what, int arg1) {
        super(handler, relUrl, what, arg1);
    }

    public LoginSyncThread(Handler handler, String relUrl, int what,
                           Map<String, Object> params) {
        super(handler, relUrl, what, params);
    }

    public LoginSyncThread(Handler handler, String relUrl, int what) {
        super(handler, relUrl, what);
    }

    public LoginSyncThread(Handler handler, String relUrl,
                           Map<String, Object> params) {
        super(handler, relUrl, params);
    }

    public LoginSyncThread(Handler handler, String relUrl) {
        super(handler, relUrl);
    }

    /**
     * Runs after the parent has executed the request, so client is the instance whose cookie store
     * received the login cookies. The cast requires HttpClientHelper to supply an
     * AbstractHttpClient.
     */
    @Override
    protected String doInBackground(EnumMethodType... type) {
        String result = super.doInBackground(type);

        AbstractHttpClient httpClient = (AbstractHttpClient) client;
        CookieStore store = httpClient.getCookieStore();

        // Parses the raw body, which is null when the parent request failed, and stores cookies
        // only when ResultUtil.isSuccess accepts the parsed object. The unchanged string is still
        // returned for the handler message.
        JSONObject jObject =  JsonUtil.getJSONObject(result);

        if(ResultUtil.isSuccess(jObject)) {            // 登陆成功后存储cookie
            saveCookieStr(store);
        }

        return result;
    }

}
