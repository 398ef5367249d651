/*
 * Displays an advertisement page in a ScrollWebView. onCreateView reads the ad id and title from
 * the loadUrl intent extra, builds the page address from Constants.webUrl(), configures the
 * WebView, shows the loading view and starts the load. ADWebChromeClient and ADWebViewClient both
 * receive this fragment. myShouldOverrideUrlLoading holds the navigation rule: it either loads the
 * link in place or hands it to UrlRouter. clickRefresh reloads the stored address after an error.
 */
package com.zaltetec.reader.business.common;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.util.JSCommonHandler;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.util.UrlRouter;
import com.zaltetec.reader.widget.ErrorView;
import com.zaltetec.reader.widget.view.ScrollWebView;

import unnamed.ADWebChromeClient;
import unnamed.ADWebViewClient;
import com.zaltetec.reader.common.Constants;

public class ADWebFragment extends BaseFragment implements ErrorView.IErrorViewListener {
    private static String TAG = ADWebFragment.class.getSimpleName();
    protected View rootView;
    public ScrollWebView webView;
    public ErrorView errorView;
    protected String url;

    private String advertisementId;
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ad_web_layout, null);

        // The intent is parsed only while url is still empty. The ad id and the title come from
        // the id and title query parameters of loadUrl.
        if (StringUtil.strIsNull(url)) {
            Uri uri = Uri.parse(getActivity().getIntent().getStringExtra("loadUrl"));
            advertisementId = uri.getQueryParameter("id");

            title = uri.getQueryParameter("title");
            // The cast assumes the host activity is an ADWebActivity.
            if (getActivity() != null) {

                ((ADWebActivity) getActivity()).setToobatTitle(title);
            }
        }

        // Example: a loadUrl whose id parameter is 42 yields webUrl() followed by
        // /advertisement/url?advertisementId=42.
        url = String.format(Constants.webUrl() + "/advertisement/url?advertisementId=%s", advertisementId);
        LogUtil.logd(TAG, url);


        webView = (ScrollWebView) rootView.findViewById(R.id.webview);
        // From API 11 onward the WebView renders in a software layer.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webView.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setDisplayZoomControls(false);

        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

        this.setLoadingView(rootView);
        loading();

        webView.loadUrl(url);

        webView.setFocusable(true);
        webView.setScroll(true);
        // From API 19 images load automatically; below that, automatic image loading is turned
        // off.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }


        // Both clients are given this fragment, so they can work with its views and methods.
        ADWebChromeClient webviewClient = new ADWebChromeClient(this);
        webView.setWebChromeClient(webviewClient);

        webView.setWebViewClient(new ADWebViewClient(this));

        //设置androif和h5交互handle
        // Below API 17 any page's script reaches every public method of a bridge by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new JSCommonHandler(), "android");
        }

        return rootView;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // No messages are handled here; returning false leaves them unconsumed.
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public String getUrl() {
        return url;
    }


    @Override
    public boolean isNetworkConnected() {
        return ReaderApplication.getInstance().isNetworkConnected();
    }


    /**
     * 各种shouldOverrideUrlLoading
     */
    public boolean myShouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.logd(TAG, url);

        // Any navigation ends the loading indicator.
        if (loadingView != null) disLoading();

        if (webView.getHitTestResult().getType() == WebView.HitTestResult.UNKNOWN_TYPE) {//为unknow类型，是重定向的url，直接加载
            // For in-place loads, the android bridge is attached only when the target's host
            // matches the host of Constants.webUrl(), ignoring case, and the API level is 17 or
            // higher. Otherwise, from API 11, the bridge is removed before loading.
            if (isTrustedUrl(url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.addJavascriptInterface(new JSCommonHandler(), "android");
            } else if (Build.VERSION.SDK_INT >= 11) {
                webView.removeJavascriptInterface("android");
            }
            webView.loadUrl(url);//load的时候使用原始url
            // Both branches return true, so the WebView never follows the link on its own.
            return true;
        } else {//其余为用户点击
            UrlRouter.route(getActivity(), url);
            return true;
        }
    }

    private boolean isTrustedUrl(String target) {
        // A target without a host, such as a relative or malformed string, yields null and fails
        // the check.
        String host = Uri.parse(target).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(Constants.webUrl()).getHost());
    }

    @Override
    public void clickRefresh() {
        // Nothing happens until a page address has been built.
        if (StringUtil.strNotNull(url)) {
            errorView.setVisibility(View.INVISIBLE);
            loading();
            webView.loadUrl(url);
        }
    }


}
