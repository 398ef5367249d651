/*
 * Loads a page into a ScrollWebView and turns taps on links into app screens. The address is the
 * url set by setUrl before the view is created, or else the host activity's loadUrl extra; with
 * neither, only the error view is set up and the web view is not configured. Navigation goes
 * through myShouldOverrideUrlLoading, which routes book, special and more links to native screens
 * and either reloads other links in place or passes them to UrlRouter. clickRefresh, triggered
 * from the error view, reloads the same url.
 */
package com.zaltetec.reader.business.common;

import android.content.Intent;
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
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.bookmore.BookMoreActivity;
import com.zaltetec.reader.business.bookspecial.BookSpecialActivity;
import com.zaltetec.reader.util.JSCommonHandler;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.util.UrlRouter;
import com.zaltetec.reader.widget.ErrorView;
import com.zaltetec.reader.widget.view.ScrollWebView;

import unnamed.WebFragmentChromeClient;
import unnamed.WebFragmentViewClient;
import com.zaltetec.reader.common.Constants;

public class WebFragment extends BaseFragment implements ErrorView.IErrorViewListener {

    private static String logTag = WebFragment.class.getSimpleName();
    public View rootView;

    public ScrollWebView webView;

    public String url;
    public ErrorView errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.web_fragment, null);

        // A url already given through setUrl takes precedence over the intent extra.
        if (StringUtil.strIsNull(url))
            url = getActivity().getIntent().getStringExtra("loadUrl");

        // Without an address the web view is never set up, so webView stays null on this path.
        if (StringUtil.strIsNull(url)) {
            this.errorView = (ErrorView) this.rootView.findViewById(R.id.error_layout);
            this.errorView.setListener(this);
            this.errorView.setVisibility(View.INVISIBLE);
            return rootView;
        }

        url = url.startsWith("http") ? url : "http://" + url;
        LogUtil.logd(logTag, url);

        webView = ((ScrollWebView) this.rootView.findViewById(R.id.webview_id));

        if (Build.VERSION.SDK_INT >= 11) {
            // setLayerType exists only from API 11; the page is drawn with a software layer.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        this.errorView = (ErrorView) this.rootView.findViewById(R.id.error_layout);
        this.errorView.setListener(this);
        this.errorView.setVisibility(View.INVISIBLE);

        // The loading view must be set before loading() can show it.
        this.setLoadingView(rootView);

        this.loading();
        webView.loadUrl(url);
        webView.setFocusable(false);
        webView.setScroll(true);

        // Automatic image loading is on from KitKat and off below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        WebFragmentChromeClient chromeClient = new WebFragmentChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebFragmentViewClient(this));
        // Below API 17 any page's script reaches every public method of a bridge by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Script in the page reaches this handler through the global object named android.
            webView.addJavascriptInterface(new JSCommonHandler(), "android");
        }
        return rootView;
    }

    @Override
    public boolean handleMessage(Message msg) {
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
     * Returns true on every path, so the web view never navigates by itself; each branch decides
     * where the address goes.
     */
    public boolean myShouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.logd(logTag, url);
        if (loadingView != null) {
            disLoading();
        }

        int contentId = 0;

        //books/book/<book_id>
        String bSplit[] = url.split("book/");

        if (bSplit != null && bSplit.length >= 2) {
            contentId = StringUtil.str2Int(bSplit[1]);
        }

        if (contentId != 0) {
            openBook(contentId);
        } else {

            // Tried only when no book id was found; e.g. /2/special/45 yields 45, and the whole
            // url goes to the special screen.
            String sSplit[] = url.split("/special/");

            if (sSplit != null && sSplit.length >= 2) {
                contentId = StringUtil.str2Int(sSplit[1]);
            }

            if (contentId != 0) {
                openSpecialActivity(url);
            } else if (url.contains("/more")) {
                openMoreActivity(url);
            } else if (webView.getHitTestResult().getType() == 0) {
                webView.loadUrl(url);
            } else {
                UrlRouter.route(getActivity(), url);
            }
        }
        return true;
    }

    private void openSpecialActivity(String url) {
        Intent intent = new Intent(getActivity(), BookSpecialActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("titleName", "专题");
        getActivity().startActivity(intent);
    }

    private void openMoreActivity(String url) {
        Intent intent = new Intent(getActivity(), BookMoreActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("titleName", "更多");
        getActivity().startActivity(intent);
    }

    public void setUrl(String url) {
        this.url = url;

        // An empty argument falls back to the activity's loadUrl extra, so the fragment must
        // already be attached.
        if (StringUtil.strIsNull(this.url))
            this.url = getActivity().getIntent().getStringExtra("loadUrl");

        if (StringUtil.strNotNull(this.url)) {
            // Relative paths get the base from Constants.serverUrl(), e.g. /2/special/45, so the
            // http check in onCreateView later leaves them unchanged.
            this.url = this.url.startsWith("http") ? this.url : Constants.serverUrl() + this.url;
        }
    }

    @Override
    public void clickRefresh() {
        // Does nothing when no address is known.
        if (StringUtil.strNotNull(url)) {
            this.errorView.setVisibility(View.INVISIBLE);
            this.loading();
            webView.loadUrl(url);
        }
    }

    public void openBook(int bookId) {
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);

        // Ids of zero or below show a toast and open nothing.
        if (bookId <= 0) {
            showToast("作品不存在");
            return;
        }

        startActivity(intent);
    }

}
