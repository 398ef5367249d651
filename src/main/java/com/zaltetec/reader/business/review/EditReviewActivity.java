/*
 * Screen for writing a book review. A click on submit checks the network, trims the title and
 * content, and sends a POST only when both are non-empty. The reply comes back through
 * handleMessage; on success it returns the posted review to the caller and closes, and otherwise
 * it shows the server's error message.
 */
package com.zaltetec.reader.business.review;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 写书评: posts a review (title and content) on the book in the "bookId" extra. On success the
 * new review's JSON goes back to ReviewListActivity as the "review" extra with result code
 * ReviewListFragment.REQUEST_CODE (100).
 */
public class EditReviewActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Message code for the add-review reply; handleMessage ignores other codes.
	 */
	private static final int WHAT_ADD_REVIEW = 1;

	private EditText titleEdit;
	private EditText contentEdit;
	private int bookId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_review);
		setToobatTitle("写书评");
		setupGoback();
		// Defaults to 0 if the caller did not pass bookId, and the request path is built from it
		// as-is.
		bookId = getIntent().getIntExtra("bookId", 0);
		titleEdit = (EditText) findViewById(R.id.review_title);
		contentEdit = (EditText) findViewById(R.id.review_content);
		findViewById(R.id.review_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The network is checked before the fields are validated, so an offline tap only shows the
		// no-network hint.
		if (!ReaderApplication.getInstance().isNetworkConnected()) {
			Toast.makeText(this, R.string.app_no_network_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		// Trimming means a title or content made only of spaces counts as empty and is not sent.
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			showToast("请输入书评标题");
		} else if (TextUtils.isEmpty(content)) {
			showToast("请输入书评内容");
		} else {
			addReview(title, content);
		}
	}

	/**
	 * 提交书评, e.g. bookId 42 posts to "/review/add/42".
	 */
	private void addReview(String title, String content) {
		// An earlier request still held in syncThread is handed to cancelThread before a new one
		// replaces it.
		cancelThread(syncThread);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", title);
		params.put("content", content);
		syncThread = new StringSyncThread(handler, "/review/add/" + bookId, WHAT_ADD_REVIEW, params);
		syncThread.execute(EnumMethodType.POST);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returns false once the activity is being destroyed, so no toast or result comes after
		// that.
		if (onDestory) {
			return false;
		}
		if (msg.what == WHAT_ADD_REVIEW) {
			JSONObject obj = JsonUtil.getJSONObject((String) msg.obj);
			JSONObject review = JsonUtil.getJSONObject(obj, "data");
			// Success needs both a success result and a data object; a success reply without data
			// is treated as an error.
			if (ResultUtil.isSuccess(obj) && review != null) {
				showToast("发表成功");
				Intent data = new Intent();
				// The review is passed back as its JSON text.
				data.putExtra("review", review.toString());
				setResult(ReviewListFragment.REQUEST_CODE, data);
				finish();
			} else {
				showToast(ResultUtil.getErrorMsg(obj));
			}
		}
		return true;
	}
}
