/*
 * Copies the web page title into the hosting WebActivity's toolbar only while the toolbar has no
 * title, so a title set earlier is kept.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zaltetec.reader.business.common.WebActivity;
import com.zaltetec.reader.business.common.WebFragment;

public class WebFragmentChromeClient extends WebChromeClient {
    final WebFragment fragment;

    public WebFragmentChromeClient(WebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        // TextUtils.isEmpty treats null and "" alike, so either one lets the page title through;
        // the fragment must be attached, because its activity is cast directly.
        if (TextUtils.isEmpty(((WebActivity) fragment.getActivity()).getToobatTitle())) {
            ((WebActivity) fragment.getActivity()).setToobatTitle(title);
        }
    }
}
