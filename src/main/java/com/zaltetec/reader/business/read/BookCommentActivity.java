/*
 * Shows the comments for one book: it reads the book id and name from the launching intent's
 * extras, puts the name in the title bar and adds a BookCommentFragment to the list_view
 * container.
 */
package com.zaltetec.reader.business.read;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;

public class BookCommentActivity extends BaseFragmentActivity implements View.OnClickListener {

	private View titleBar;
	private TextView titleText;
	private ImageView backButton;
	private int bookId;
	private String bookName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_comment);
		Intent intent = getIntent();

		// The intent must carry extras with bookId and name; getExtras() returns null for an
		// intent without extras, and this line would then throw.
		bookId = intent.getExtras().getInt("bookId");
		bookName = intent.getExtras().getString("name");

		titleBar = findViewById(R.id.title_bar);
		titleText = (TextView) titleBar.findViewById(R.id.title_bar_text);
		titleText.setText(bookName);
		backButton = (ImageView) titleBar.findViewById(R.id.goback);
		backButton.setOnClickListener(this);
		setupGoback();
		// BookCommentFragment reads the same bookId from this activity's intent in its own
		// onCreate.
		BookCommentFragment fragment = new BookCommentFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.list_view, fragment, "bookcomment");
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 评论页是通过support包的FragmentManager添加的
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.list_view);
		// If no fragment sits in list_view, the result is dropped.
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
