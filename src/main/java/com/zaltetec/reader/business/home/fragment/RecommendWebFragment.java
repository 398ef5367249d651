/*
 * Shows a web page in the home screen. The URL comes from the url field, else from the activity
 * intent's "loadUrl" extra, and paths not starting with "http" get the server URL prefixed.
 * onCreateView builds the view and configures the ScrollWebView with JavaScript and DOM storage.
 * It then shows the loading view, starts the load, and hands the fragment to a
 * RecommendWebViewClient and a RecommendSearchClickListener. Public static accessors let other
 * classes that hold only this fragment reach its loading, error and web views.
 */
package com.zaltetec.reader.business.home.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageButton;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.WebFragment;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.ErrorView;
import com.zaltetec.reader.widget.view.ScrollWebView;

import unnamed.RecommendSearchClickListener;
import unnamed.RecommendWebViewClient;
import com.zaltetec.reader.common.Constants;

public class RecommendWebFragment extends WebFragment {

    protected ImageButton searchBtn;
    private String TAG = RecommendWebFragment.class.getSimpleName();

    public static View getLoadingView(RecommendWebFragment fragment){
        return fragment.loadingView;
    }

    public static ErrorView getErrorView(RecommendWebFragment fragment){
        return  fragment.errorView;
    }

    public static ScrollWebView getWebView(RecommendWebFragment fragment){
        return fragment.webView;
    }

    /**
     * Returns the same field as getLoadingView, just as getFragmentWebView returns the same field
     * as getWebView.
     */
    public static View getFragmentLoadingView(RecommendWebFragment fragment) {
        return fragment.loadingView;
    }

    public static ScrollWebView getFragmentWebView(RecommendWebFragment fragment) {
        return fragment.webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview, null);
        searchBtn = (ImageButton) rootView.findViewById(R.id.search_frame_btn_search);
        if (searchBtn != null) {
            searchBtn.setOnClickListener(new RecommendSearchClickListener(this));
        }
        // A url already set on the fragment wins over the intent extra.
        if (StringUtil.strIsNull(url)) {
            url = getActivity().getIntent().getStringExtra("loadUrl");
        }
        // With no URL from either source, only the error view is set up and kept invisible;
        // webView and loadingView are left unassigned.
        if (StringUtil.strIsNull(url)) {
            errorView = (ErrorView) rootView.findViewById(R.id.error_view);
            errorView.setListener(this);
            errorView.setVisibility(View.INVISIBLE);
        } else {
            // The "http" prefix test also matches "https"; anything else, e.g. "/a/b", becomes the
            // server URL followed by "/a/b".
            if (!url.startsWith("http")) {
                url = Constants.serverUrl() + url;
            }
            LogUtil.logd(TAG, url);

            webView = (ScrollWebView) rootView.findViewById(R.id.webView);
            // setLayerType exists only from API 11, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);

            errorView = (ErrorView) rootView.findViewById(R.id.error_view);
            errorView.setListener(this);
            errorView.setVisibility(View.INVISIBLE);

            loadingView = rootView.findViewById(R.id.loading_view);
            // The loading view is made visible before the load starts; nothing in this method
            // hides it again.
            loadingView.setVisibility(View.VISIBLE);
            webView.loadUrl( url);

            webView.setFocusable(false);
            webView.setScroll(true);


            // Automatic image loading is turned on for API 19 and above and off below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            } else {
                webView.getSettings().setLoadsImagesAutomatically(false);
            }

           webView.setWebViewClient(new RecommendWebViewClient(this));
        }
        return rootView;
    }

}
