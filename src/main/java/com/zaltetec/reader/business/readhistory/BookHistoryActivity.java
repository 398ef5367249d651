/*
 * Hosts the reading-history screen. It places one BookHistoryFragment in the content container and
 * wires the top bar's right button to wipe all stored history. Back goes to the fragment first.
 * The activity keeps the fragment reference so both the clear action and key handling can call
 * into it.
 */
package com.zaltetec.reader.business.readhistory;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.model.service.BookHistoryService;

/**
 * 阅读历史
 */
public class BookHistoryActivity extends BaseFragmentActivity implements View.OnClickListener {
    private BookHistoryFragment historyFragment;
    private View clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_history);
        setToobatTitle(getString(R.string.history_title));
        setupGoback();
        // After a configuration change the fragment manager restores the fragment by itself, so
        // the lookup comes first and a new fragment is added only when none exists; adding
        // unconditionally would stack a second copy.
        historyFragment = (BookHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.history_content_fragment);
        if (historyFragment == null) {
            historyFragment = new BookHistoryFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.history_content_fragment, historyFragment).commit();
        }
        clearButton = findViewById(R.id.topbar_right_btn);
        clearButton.setOnClickListener(this);
        setupGoback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first cancels a book being prepared for reading.
        if (keyCode == KeyEvent.KEYCODE_BACK && historyFragment != null && historyFragment.onBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_right_btn:
                // Stored records are deleted first, then the adapter's list is emptied so the
                // screen matches without a reload.
                BookHistoryService.delHistoryAll();
                if (historyFragment != null) {
                    historyFragment.cleanContentView();
                }
                break;
        }
    }
}
