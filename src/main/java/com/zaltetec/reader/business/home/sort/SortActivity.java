/*
 * Hosts the category screen: a search box in a custom action bar feeds text to an embedded
 * SortListFrame, which switches between the category grid and search results. Every edit and every
 * search key press passes the query to the fragment's textChange, and the clear button is shown
 * only when StringUtil.strNotNull accepts the text. The back key is offered to the fragment before
 * the activity handles it.
 */
package com.zaltetec.reader.business.home.sort;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.util.StringUtil;

public class SortActivity extends BaseFragmentActivity implements TextWatcher,
		View.OnClickListener, TextView.OnEditorActionListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort);

		getActionBar().setDisplayOptions(
				android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		View actionBar = LayoutInflater.from(this).inflate(
				R.layout.action_bar_search, null);
		getActionBar().setCustomView(actionBar);
		actionBar.findViewById(R.id.back).setOnClickListener(this);
		searchEditText = (EditText) actionBar.findViewById(R.id.search);
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEditText.addTextChangedListener(this);
		searchEditText.setOnEditorActionListener(this);
		clearButton = actionBar.findViewById(R.id.search_clear);
		clearButton.setOnClickListener(this);
		// After a configuration change the fragment manager restores the fragment, so it is looked
		// up first and added only when absent, which keeps a single instance.
		resultFragment = (SortListFrame) getSupportFragmentManager()
				.findFragmentById(R.id.result_fragment);
		if (resultFragment == null) {
			resultFragment = new SortListFrame();
			getSupportFragmentManager()
			.beginTransaction()
			.add(R.id.result_fragment, resultFragment)
			.commit();
		}
	}

	private EditText searchEditText;
	private View clearButton;
	private SortListFrame resultFragment;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.search_clear) {
			// Clearing the text fires afterTextChanged, which passes the empty string to the
			// fragment and hides the clear button.
			searchEditText.setText("");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int end, int count) {

	}

	@Override
	public void afterTextChanged(Editable text) {
		// Runs on each keystroke with the untrimmed text, so typing "ab" calls textChange with "a"
		// and then with "ab".
		resultFragment.textChange(text.toString());
		clearButton.setVisibility(StringUtil.strNotNull(text.toString()) ? View.VISIBLE
				: View.INVISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// If the fragment's onBack returns true, the key is consumed here; otherwise the
			// normal key handling runs.
			if (resultFragment != null && resultFragment.onBack()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent dvent) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Unlike afterTextChanged, this path trims the text, so "  ab " is searched as "ab".
			String queryString = view.getText().toString().trim();
			resultFragment.textChange(queryString);
			clearButton.setVisibility(StringUtil.strNotNull(queryString) ? View.VISIBLE
					: View.INVISIBLE);
			// Returning true marks the search action as handled.
			return true;
		}
		return false;
	}
}
