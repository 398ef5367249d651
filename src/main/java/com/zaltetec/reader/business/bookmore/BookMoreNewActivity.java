/*
 * Hosts a BookMoreNewFragment in R.id.bookListContainer after setting the toolbar title, so the
 * screen can be opened either from a URI or with extras. A fragment restored by the fragment
 * manager is reused instead of adding another. The back key is offered to the fragment first.
 */
package com.zaltetec.reader.business.bookmore;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.common.BaseFragmentActivity;

public class BookMoreNewActivity extends BaseFragmentActivity {
	private BaseNetListFragment listFragment;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_booklist);
		// A "title" query parameter on the launch URI wins; otherwise the "titleName" extra is used.
		Uri uri = getIntent().getData();
		if (uri != null) {
			title = uri.getQueryParameter("title");
		}
		if (TextUtils.isEmpty(title)) {
			title = getIntent().getStringExtra("titleName");
		}
		// title can be null or empty here when neither the URI nor the extra provides one.
		setToobatTitle(title);
		setupGoback();
		// After recreation the restored fragment is found here, so only a first launch adds a new
		// one.
		listFragment = (BookMoreNewFragment)getSupportFragmentManager().findFragmentById(R.id.bookListContainer);
		if (listFragment == null) {
			listFragment = new BookMoreNewFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.bookListContainer, listFragment).commit();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when the fragment's onBack returns true; otherwise default key
		// handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK && listFragment != null && listFragment.onBack()){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
