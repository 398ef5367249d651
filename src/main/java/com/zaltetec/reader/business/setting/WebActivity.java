/*
 * Shows a web page whose address comes from the loadUrl intent extra, with JavaScript and DOM
 * storage turned on. Session cookies are cleared before the first load. A loading view is visible
 * from the start while the error view stays hidden; static accessors hand those two private views
 * to helper classes, and clickRefresh resets them and reloads. Back walks the page history before
 * leaving the activity.
 */
package com.zaltetec.reader.business.setting;

import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.widget.ErrorView;
import com.zaltetec.reader.widget.ErrorView.IErrorViewListener;

import unnamed.WebActivityHolder;
import unnamed.WebPageClient;

/**
 * 关于网页
 */
public class WebActivity extends BaseFragmentActivity implements IErrorViewListener{
    private WebView webView;
    private View loadingView;
    private ErrorView errorView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        setTitle(R.string.txt_help2);
        ActionBar bar = getActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        webView = (WebView) findViewById(R.id.settings_web);
        
        if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        // removeSessionCookie drops only session cookies, so the page starts without cookies from
        // an earlier session while persistent cookies stay.
        synCookies(this, getLoadUrl());
        webView.loadUrl(getLoadUrl());
        // Below API 17 any page's script reaches every public method of a bridge by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // "download" is the name page scripts use to reach the WebActivityHolder bridge.
            webView.addJavascriptInterface(new WebActivityHolder(this), "download");
        }
        webView.setWebViewClient(new WebPageClient(this));
    }

    public void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除
        CookieSyncManager.getInstance().sync();
    }

    public boolean myShouldOverrideUrlLoading(WebView webView, String url) {
        // Loads the link in this same WebView and returns true, the value a WebViewClient returns
        // to say it handled the navigation itself.
        webView.loadUrl(url);
        return true;
    }

    public String getLoadUrl() {
        // getStringExtra returns null when the extra is absent, and both the cookie step and
        // loadUrl then receive null.
        return getIntent().getStringExtra("loadUrl");
    }
    
    public static View getLoadingView(WebActivity activity) {
        return activity.loadingView;
    }

    public static ErrorView getErrorView(WebActivity activity) {
        return activity.errorView;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; the activity handles it only when there is no
        // earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void clickRefresh() {
        // Puts the two views back in their onCreate state, then reloads the original URL rather
        // than the page the user navigated to.
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        webView.loadUrl(getLoadUrl());
    }
}
