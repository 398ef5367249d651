/*
 * Hosts the chapter list screen. It sets the activity layout, places a ChapterListFragment in the
 * container view and wires the toolbar's go-back action.
 */
package com.zaltetec.reader.business.chapterlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;

public class ChapterListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cjml_activity);

        // When the activity is recreated, the fragment manager restores the earlier fragment into
        // the container. A new one is added only when none is found there, so a second list is
        // never stacked on top.
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment chapterFragment = fragmentManager.findFragmentById(R.id.container);
        if (chapterFragment == null) {
            chapterFragment = new ChapterListFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container, chapterFragment);
            transaction.commit();
        }
        setupGoback();

    }

}
