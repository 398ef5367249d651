/*
 * Hosts a single book-list fragment in R.id.fragmentContainer. The title comes from the "title"
 * extra, or a default string resource when that extra is empty. The "showTop" extra picks the
 * fragment: true gives a BookListTopFragment, false or missing gives a BookListSortFragment in
 * FROM_OTHER mode with no URL. The back key is offered to that fragment before the activity
 * handles it.
 */
package com.zaltetec.reader.business.booklist;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.util.StringUtil;

public class BookListActivity extends BaseFragmentActivity{
	
	private BaseNetListFragment listFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booklist);
		String title = getIntent().getStringExtra("title");
		if(StringUtil.strIsNull(title)){
			setTitle(R.string.booklist_default_activity_title);
		}else{
			setTitle(title);
		}
		boolean showTopIcon = getIntent().getBooleanExtra("showTop",false);
		// After recreation the fragment manager has already restored the fragment into the
		// container, so a new one is added only when none is found; adding one anyway would stack
		// two lists.
		listFragment = (BaseNetListFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
		if(listFragment==null){
			if(showTopIcon){
				listFragment = new BookListTopFragment();
			}else{
				listFragment = BookListSortFragment.newInstance(BookListSortFragment.FROM_OTHER, null);
			}
			getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer,listFragment).commit();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when the fragment's onBack returns true; otherwise the key falls
		// through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && listFragment != null && listFragment.onBack()){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
