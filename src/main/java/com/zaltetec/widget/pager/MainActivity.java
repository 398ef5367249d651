package com.zaltetec.widget.pager;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.heiyan.widget.pager.R;

/**
 * Uses activity_main as its whole content. Returning true from the menu callback is what makes the
 * inflated menu appear.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
