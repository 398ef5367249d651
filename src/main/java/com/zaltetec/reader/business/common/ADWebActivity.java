/*
 * Shows an advertisement web page. It sets the web layout, takes the toolbar title from the
 * titleName extra, enables go-back and attaches an ADWebFragment to the web content container.
 */
package com.zaltetec.reader.business.common;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zaltetec.reader.R;

public class ADWebActivity extends BaseFragmentActivity {

    private ADWebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_activity);
        findViewById(R.id.top_toolbar);
        setToobatTitle(this.getIntent().getStringExtra("titleName"));
        setupGoback();

        FragmentManager manager = getSupportFragmentManager();
        // The lookup and the add both use WebFragment's simple name as the tag. A fragment
        // restored after recreation is therefore found and reused instead of being added again.
        webFragment = (ADWebFragment) manager.findFragmentByTag(WebFragment.class.getSimpleName());
        if (webFragment == null) {
            webFragment = new ADWebFragment();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.web_content, webFragment, WebFragment.class.getSimpleName());
            ft.commit();
        }
    }

}
