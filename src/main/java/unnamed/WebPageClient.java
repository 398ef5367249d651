/*
 * WebViewClient for the web activity. Decisions about loading a URL are handed to the activity's
 * myShouldOverrideUrlLoading. A finished page hides the activity's loading view, and a load error
 * shows its error view. onPageStarted only defers to the default behaviour.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltetec.reader.business.setting.WebActivity;

public class WebPageClient extends WebViewClient {

    final WebActivity activity;

    public WebPageClient(WebActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself; returning false lets it
        // load normally.
        return this.activity.myShouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // This is the only place the loading view is hidden.
        WebActivity.getLoadingView(this.activity).setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebActivity.getErrorView(this.activity).setVisibility(View.VISIBLE);
    }
}
