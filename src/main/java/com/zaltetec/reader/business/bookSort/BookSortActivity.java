/*
 * Hosts the category book list: it reads the category id and title from the launching intent, sets
 * the toolbar title, and attaches a single BookSortFragment built from those two values into
 * R.id.bookSortMain.
 */
package com.zaltetec.reader.business.bookSort;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.util.StringUtil;

/**
 * 书籍分类
 *
 */
public class BookSortActivity extends BaseFragmentActivity{

	// Fragment
	private BookSortFragment	sortFragment;
	// 类别Id
	private int                 sortId;

	// 标题
	private String titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_sort);
        Bundle bundle  = getIntent().getExtras();
        sortId = bundle.getInt("sortId");
        titleName = bundle.getString("titleName");
        // When StringUtil.strNotNull rejects the title, the toolbar falls back to the fixed label,
        // but the raw titleName is still passed on to the fragment.
        if(StringUtil.strNotNull(titleName)){
        	this.setToobatTitle(titleName);
        }else {
        	this.setToobatTitle("分类");
		}
        setupGoback();
        // After recreation the fragment manager restores the fragment under this tag, so looking
        // it up first keeps a second copy from being added.
        sortFragment = (BookSortFragment) getSupportFragmentManager().findFragmentByTag("BookSortFragment");
        if(sortFragment == null){
			sortFragment = BookSortFragment.getInstance(sortId,titleName);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.bookSortMain,sortFragment,"BookSortFragment");
        	transaction.commit();
        }

	}



}
