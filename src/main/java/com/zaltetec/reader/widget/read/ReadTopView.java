/*
 * The reader's top action bar, with a back button, a "more" button and the book title.
 * onFinishInflate binds the views and makes this bar the click handler for both buttons, and those
 * clicks go to the IReadTopViewListener. setListener must come before the first tap, and
 * setBookName only works after inflation.
 */
package com.zaltetec.reader.widget.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetec.reader.R;

//阅读活动栏
public class ReadTopView extends LinearLayout implements View.OnClickListener {

	private Context context;
	
	public ReadTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ReadTopView(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		// Both buttons are looked up without a null check, so the layout must contain them.
		super.onFinishInflate();
		backButton = (ImageButton) findViewById(R.id.read_back_button);
		backButton.setOnClickListener(this);
		

		moreButton = (ImageView) findViewById(R.id.read_more_button);
		moreButton.setOnClickListener(this);
		
		bookNameText = (TextView)findViewById(R.id.book_name);
	};

	private ImageView moreButton;

	private ImageButton backButton;
	private TextView bookNameText;

	@Override
	public void onClick(View v) {
		// The clicked view is matched by reference to the stored buttons, not by id. The "more"
		// view is passed on so the listener can anchor to it.
		if (v == moreButton) {
			listener.showMore(v);
		} 
		else if(v==backButton){
			listener.clickBack();
		}
	}
	
	private IReadTopViewListener listener;

	public void setListener(IReadTopViewListener listener) {
		this.listener = listener;
	}
	public void setBookName(String bookName){
		bookNameText.setText(bookName);
	}

	public interface IReadTopViewListener {
		void showMore(View view);

		void clickBack();
	}

}
