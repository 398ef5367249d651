/*
 * Runs the book search screen: a search box, coloured tag rows for server-recommended titles and
 * for past searches, and a SearchBookFragment that shows results. Typing alone does not search;
 * doSearch runs from the keyboard's search or done action and from the static search method. Each
 * non-empty key is added to an in-memory history set and passed to the fragment through
 * textChange. Emptying the box shows the recommendations again and clears the fragment's results.
 * History is read from ConfigService as a semicolon-joined string in onCreate and written back the
 * same way in finish.
 */
package com.zaltetec.reader.business.booksearch;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StatusBarUtil;
import com.zaltetec.reader.util.StringUtil;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SearchHistoryClickListener;

public class SearchBookActivity extends BaseFragmentActivity implements TextWatcher,
																		View.OnClickListener,
																		TextView.OnEditorActionListener {

	/**
	 * Background and text colour are paired by index, so both arrays must keep the same length;
	 * createTagView takes the tag index modulo this array's length.
	 */
	private static int[] tagBackgroundIds = { R.drawable.tag_brown,
											R.drawable.tag_green,
											R.drawable.tag_purple,
											R.drawable.tag_volcanic,
											R.drawable.tag_yellow};
	
	private static int[] tagTextColorIds = { R.color.widget_red,
											R.color.calm_water,
											R.color.widget_purple,
											R.color.widget_green,
				 							R.color.widget_yellow};
	private String logTag = getClass().getSimpleName();
	private EditText searchEdit;
	private View clearButton;

	private FlexboxLayout recommendLayout;
	private SearchBookFragment resultFragment;
	/**
	 * Keys loaded or searched this session; being a set, a repeated key neither grows it nor gets
	 * a second tag from doSearch. Its iteration order, not search order, decides the order
	 * saveSearchHistory writes.
	 */
	private HashSet<String> searchHistory;
	
	private StringSyncThread recommendThread;

	private View clearHistoryButton;
	
	private FlexboxLayout historyLayout;

	// Static access to private members for helper classes outside this class
	public static EditText getSearchEdit(SearchBookActivity activity) {
		return activity.searchEdit;
	}

	public static FlexboxLayout getRecommendLayout(SearchBookActivity activity) {
		return activity.recommendLayout;
	}

	/**
	 * Runs the same path as a keyboard search, so the key is also recorded in history.
	 */
	public static void search(SearchBookActivity activity, String key) {
		activity.doSearch(key);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StatusBarUtil.setColor(this, getResources().getColor(R.color.green_100b), 200);
		
		setContentView(R.layout.activity_search_book);
		
		initViews();
		
		// Reuses a fragment already attached to result_content, as after the activity is
		// recreated, instead of adding a second one.
		resultFragment = (SearchBookFragment) getSupportFragmentManager().findFragmentById(R.id.result_content);
		if (resultFragment == null) {
			resultFragment = new SearchBookFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.result_content, resultFragment).commit();
		}
		
		// Both tag containers are looked up before the loads below, which add tag views to them.
		recommendLayout = (FlexboxLayout) findViewById(R.id.recommend_flexbox);
		historyLayout = (FlexboxLayout) findViewById(R.id.history_tag_layout);

		loadRecommendations();
		loadSearchHistory();
		clearHistoryButton = findViewById(R.id.clear_search_history);
		clearHistoryButton.setOnClickListener(this);
	}
	
	/**
	 * Splits the saved string on semicolons, e.g. "a;b" gives keys a and b with colour indexes 0
	 * and 1, and draws one history tag per piece in stored order.
	 */
	private void loadSearchHistory() {
		searchHistory = new HashSet<String>();
		String history = ConfigService.getStringValue("config_search_book_history");
		if (!StringUtil.strIsNull(history)) {
			String[] historyArray = history.split(";");
			if (historyArray != null && historyArray.length > 0) {
				for (int i = 0; i < historyArray.length; i++) {
					searchHistory.add(historyArray[i]);
					addHistoryItem(i, historyArray[i]);
				}
			}
		}
	}
	
	private void initViews() {
		
		findViewById(R.id.back_or_forward).setOnClickListener(this);

		searchEdit = (EditText) findViewById(R.id.search_edit);
		
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		
		searchEdit.addTextChangedListener(this);
		searchEdit.setOnEditorActionListener(this);
		
		clearButton = findViewById(R.id.clear_search_text);
		
		clearButton.setOnClickListener(this);
	}
	
	private void loadRecommendations() {
		
		// Kept in a field so finish can cancel it; the thread is given the activity's handler for
		// its reply.
		recommendThread = new StringSyncThread(handler, "/2/recomment_bookName", false);
		
		recommendThread.execute();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		
		JSONObject returnObject = JsonUtil.getJSONObject((String) msg.obj);
		if (ResultUtil.isSuccess(returnObject)) {
			JSONObject jo = JsonUtil.getJSONObject(returnObject, "data");
			JSONArray bookNames = JsonUtil.getJSONArray(jo, "bookNameArray");
			if (bookNames != null && bookNames.length() > 0) {
				for (int i = 0; i < bookNames.length(); i++) {
					addRecommendation(i, JsonUtil.getString(bookNames, i));
				}
			}
		}
		return true;
	}
	
	private void addRecommendation(int r, String bookName) {

		View book = createTagView(r, bookName);
		if (book != null) {
			recommendLayout.addView(book);
		}
	}
	
	private void addHistoryItem(int r, String bookName) {
		
		View book = createTagView(r, bookName);
		if (book != null) {
			historyLayout.addView(book);
		}
	}
	
	/**
	 * Inflates one tag whose colours come from position r: with five colours, r = 7 gives index 2
	 * in both arrays. A click on the tag goes to a SearchHistoryClickListener holding this
	 * activity and the tag text.
	 */
	private View createTagView(int r, String bookName) {
		
		View item = getLayoutInflater().inflate(R.layout.item_tag, null);
		TextView name = (TextView) item.findViewById(R.id.tag_name);
		name.setText(bookName);
		int realRound = r % tagBackgroundIds.length;
		name.setBackgroundResource(tagBackgroundIds[realRound]);
		name.setTextColor(getResources().getColor(tagTextColorIds[realRound]));
		name.setOnClickListener(new SearchHistoryClickListener(SearchBookActivity.this, bookName));
		
		return item;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_or_forward) {
			finish();
		} else if (v.getId() == R.id.clear_search_text) {
			searchEdit.setText("");
		} else if (v.getId() == R.id.clear_search_history) {
			// 清空历史
			searchHistory.clear();
			// Only the in-memory copy is cleared here; the stored value changes when finish saves
			// the emptied set.
			historyLayout.removeAllViews();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		String value = arg0.toString();
		
		// Only toggles the clear button and, once the box is empty, returns to the recommendation
		// view; non-empty text does not start a search.
		clearButton.setVisibility(StringUtil.strNotNull(value) ? View.VISIBLE : View.INVISIBLE);
		
		if (StringUtil.strIsNull(value)) {
			resetSearch();
			return;
		} else {
			Log.d(logTag, "afterTextChanged " );
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is first offered to the result fragment; when its onBack returns true the key is
		// consumed and the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (resultFragment != null && resultFragment.onBack()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
												  
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
			// The trimmed text is passed on even when empty, which doSearch turns into clearing
			// the fragment's results without a history entry.
			String key = v.getText().toString().trim();

			doSearch(key);
			return true;
		}
		return false;
	}
	
	private void doSearch(String key) {
		
		// The set ignores a repeated key, so a tag is added only when the size grows; the old size
		// becomes its colour index. An empty key, which searches nothing, is not kept.
		int originHisNum = searchHistory.size();
		if (StringUtil.strNotNull(key)) {
			searchHistory.add(key);
		}
		if (searchHistory.size() > originHisNum) {
			addHistoryItem(originHisNum, key);
		}
		
		// The fragment's textChange starts a fresh first-page search for a non-empty key and
		// clears its list for an empty one.
		resultFragment.textChange(key);
		if (clearButton != null) {
			clearButton.setVisibility(StringUtil.strNotNull(key) ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	private void resetSearch() {
		// 显示hot 推荐界面
		if (recommendLayout != null) {
			recommendLayout.setVisibility(View.VISIBLE);
		}
		// 隐藏 结果界面
		resultFragment.textChange("");
	}
	
	@Override
	public void finish() {
		
		// Stops the recommendation request before saving history and closing; history is persisted
		// only from here.
		recommendThread.cancel(true);
		
		saveSearchHistory();
		
		super.finish();
	}

	private void saveSearchHistory() {
		Log.d(logTag, "saveSearchedBookNames");
		
		String result = "";
		// Joins keys with semicolons in set order, e.g. a and b become "a;b"; the separator is
		// added only once result is non-empty, so none leads.
		for (String bn : searchHistory) {
			if (StringUtil.strNotNull(result)) {
				result += ";";
			}
			result += bn;
		}
		ConfigService.saveValue("config_search_book_history", result);
	}
}
