/*
 * Hosts a single BookSpecialFragment that shows one special, and sets the toolbar title from the
 * launching intent. The back key goes to the fragment first. The fragment later calls setTitle
 * with the special's name once its data arrives.
 */
package com.zaltetec.reader.business.bookspecial;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.util.StringUtil;

/**
 * 查看所有专题书籍
 */
public class BookSpecialActivity extends BaseFragmentActivity {
	private BaseNetListFragment fragment;
	private TextView titleView;
	private View topToolbar;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_special);
		// The title comes from the URI "title" query parameter first; the "titleName" extra is used
		// only when that is missing or empty.
		Uri uri = getIntent().getData();
		if (uri != null)
			title = uri.getQueryParameter("title");

		if (TextUtils.isEmpty(title))
			title = getIntent().getStringExtra("titleName");
		setToobatTitle(title);
		setupGoback();
		// Reuses the fragment the manager already holds after recreation, so a second copy is not
		// added to the same container.
		fragment = (BookSpecialFragment) getSupportFragmentManager()
				.findFragmentById(R.id.specialFragment);
		if (null == fragment) {
			fragment = new BookSpecialFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.specialFragment, fragment).commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The fragment's onBack returning true means it consumed the key, so the activity
			// stays open.
			if (fragment != null && fragment.onBack())
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void setTopToolbarViewAlpha(int alpha) {
		if (topToolbar != null)
			topToolbar.getBackground().setAlpha(alpha);
		// The title appears only once the toolbar is mostly opaque: alpha 200 shows it, while 150
		// or less hides it.
		if (alpha > 150) {
			showTitle(true);
		} else {
			showTitle(false);
		}
	}

	public void setTitle(String title) {
		// Names that StringUtil.strNotNull rejects leave the current text in place.
		if (StringUtil.strNotNull(title) && titleView != null)
			titleView.setText(title);
	}

	public void showTitle(boolean show) {
		if (titleView != null) {
			if (show)
				titleView.setVisibility(View.VISIBLE);
			else
				titleView.setVisibility(View.INVISIBLE);
		}
	}
}
