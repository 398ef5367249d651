/*
 * Single-fragment screen that hosts a WebFragment in R.id.container, sets the toolbar title from
 * the titleName extra and wires the back button; the fragment itself reads the loadUrl extra from
 * this activity's intent.
 */
package com.zaltetec.reader.business.common;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zaltetec.reader.R;

public class WebActivity extends BaseFragmentActivity {

    private WebFragment webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment);

        findViewById(R.id.top_toolbar);

        String titleName = getIntent().getStringExtra("titleName");
        setToobatTitle(titleName);
        setupGoback();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking the fragment up by tag first keeps a second one from being added when the
        // activity is recreated and the fragment manager restores the old one.
        webFragment = (WebFragment) fragmentManager.findFragmentByTag(WebFragment.class.getSimpleName());

        if (webFragment == null) {
            webFragment = new WebFragment();

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.container, webFragment, WebFragment.class.getSimpleName());
            ft.commit();
        }

    }
}
