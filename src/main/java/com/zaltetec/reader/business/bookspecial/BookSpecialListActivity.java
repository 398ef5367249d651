/*
 * Shows the list of specials under a fixed toolbar title. It adds a
 * BookSpecialListActivityFragment to its container only when the fragment manager does not already
 * hold one, such as after the activity is recreated.
 */
package com.zaltetec.reader.business.bookspecial;

import android.os.Bundle;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;

/**
 * 专题列表的activity
 */
public class BookSpecialListActivity extends BaseFragmentActivity {
	private BookSpecialListActivityFragment listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_special_list);
		setupGoback();
		setToobatTitle("专题");
		listFragment = (BookSpecialListActivityFragment) getSupportFragmentManager()
				.findFragmentById(R.id.specialListFragment);
		if (listFragment == null) {
			listFragment = new BookSpecialListActivityFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.specialListFragment, listFragment).commit();
		}

	}
}
