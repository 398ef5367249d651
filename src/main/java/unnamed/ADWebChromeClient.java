/*
 * Forwards each page title the web view reports to the toolbar of the hosting ADWebActivity,
 * through the fragment it was built with.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zaltetec.reader.business.common.ADWebActivity;
import com.zaltetec.reader.business.common.ADWebFragment;

public class ADWebChromeClient extends WebChromeClient {
    final ADWebFragment fragment;

    public ADWebChromeClient(ADWebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        // The fragment may be detached when the title arrives, so the title is dropped instead of
        // casting a null activity.
        if (fragment.getActivity() != null) {
            ((ADWebActivity) fragment.getActivity()).setToobatTitle(title);
        }
    }
}
