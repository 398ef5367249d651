/*
 * Drives the recommendation fragment's overlays from web view events. Following a link shows the
 * loading view, a finished page hides it and turns on automatic image loading, and a load error
 * shows the error view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltetec.reader.business.home.fragment.RecommendWebFragment;

public class RecommendWebViewClient extends WebViewClient {
    final RecommendWebFragment fragment;

    public RecommendWebViewClient(RecommendWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        RecommendWebFragment.getLoadingView(fragment).setVisibility(View.VISIBLE);
        // The fragment decides what happens to the URL; a true result means it handled the URL,
        // and the web view does not load it.
        return fragment.myShouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        RecommendWebFragment.getFragmentLoadingView(fragment).setVisibility(View.GONE);
        // Image loading is switched on only when it is currently off, so pages after the first
        // load their images straight away.
        if (!RecommendWebFragment.getWebView(fragment).getSettings().getLoadsImagesAutomatically()) {
            RecommendWebFragment.getFragmentWebView(fragment).getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        RecommendWebFragment.getErrorView(fragment).setVisibility(View.VISIBLE);
    }
}
