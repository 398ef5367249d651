/*
 * Ties web view navigation to the fragment's loading indicator and error view: following a link
 * shows loading and leaves the decision to the fragment, a finished page hides loading, and a load
 * error shows the error view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltetec.reader.business.common.ADWebFragment;

public class ADWebViewClient extends WebViewClient {
    final ADWebFragment fragment;

    public ADWebViewClient(ADWebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        fragment.loading();
        // Returning true keeps the web view from loading the URL itself, so the fragment's answer
        // decides.
        return fragment.myShouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.disLoading();
        // Turns automatic image loading back on when a page finishes, so a page loaded with images
        // off gets them afterwards.
        if (!fragment.webView.getSettings().getLoadsImagesAutomatically()) {
            fragment.webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.errorView.setVisibility(View.VISIBLE);
    }
}
