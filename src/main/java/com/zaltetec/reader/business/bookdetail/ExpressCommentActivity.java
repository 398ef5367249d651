/*
 * Lets the user write a comment on a book and post it to the server. onCreate reads the book id
 * and name from the launching intent. A button click trims the text and, when online and the text
 * is non-empty, starts a POST in commentExpress. handleMessage handles the reply: on success it
 * sets RESULT_CODE_EXPRESS_SUCCESS and finishes, and on failure it shows the server's error
 * message.
 */
package com.zaltetec.reader.business.bookdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.business.read.BookCommentActivity;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExpressCommentActivity extends BaseFragmentActivity implements
		View.OnClickListener,Serializable {
	/**
	 * Message code shared by the request started in commentExpress and the case in handleMessage
	 * that reads its reply.
	 */
	private static final int WHAT_SYNC_LOAD_DATA = -9998;
	/**
	 * Result code handed to setResult after a successful post, so the starting activity can tell a
	 * posted comment apart from a plain back press.
	 */
	public static int RESULT_CODE_EXPRESS_SUCCESS=33;
	private EditText express_content ; 
	private Button button;
	private String content;
	private int bookId;
	private String bookName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_express);
		setToobatTitle("发表评论");
		setupGoback();
		
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// bookId is used to build the post URL, and both values are passed on when key asks for
		// another screen to open.
		bookId=bundle.getInt("bookId");
		bookName=bundle.getString("bookName");
		
		this.express_content = (EditText) findViewById(R.id.express_content);
		this.button = (Button) findViewById(R.id.button);
		button.setOnClickListener(this);
	}
	  public boolean isNetworkConnected() {
	    	return  ReaderApplication.getInstance().isNetworkConnected();
	    }


	@Override
	public void onClick(View v) {
		// Without a network only the toast is shown, and the clicked view's id is not checked.
		if(!isNetworkConnected())
		{
			Toast.makeText(this,R.string.app_no_network_hint, Toast.LENGTH_SHORT).show();
		}
		else
		switch (v.getId()) {
		case R.id.button:
			// Trimmed so input made only of spaces counts as empty and is rejected below.
			content = this.express_content.getText().toString().trim();//去除首尾空格
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
			}else {
				commentExpress(content);
				Intent intent=this.getIntent();
				// key comes from the launching intent and defaults to 0. A value of 1 opens the
				// comment list, 2 opens the book detail, and any other value opens nothing. These
				// screens open right after the request is started, not after its reply.
				int key = intent.getExtras().getInt("key", 0);
				if(key == 1){
					Intent i_commentList = new Intent();
					i_commentList.putExtra("bookId", bookId);
					i_commentList.putExtra("bookName", bookName);
					i_commentList.setClass(this, BookCommentActivity.class);
					this.startActivity(i_commentList);
				}
				if(key==2){
					Intent i_commentList = new Intent();
					i_commentList.putExtra("bookId", bookId);
					i_commentList.putExtra("bookName", bookName);
					i_commentList.setClass(this, BookDetailActivity.class);
					this.startActivity(i_commentList);
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 提交评论
	 */
	private void commentExpress(String content) {
		// For bookId 42 this gives /1/reply/2/42/add.
		String relurl =  String.format("/1/reply/2/%d/add", bookId);
		
		Map<String, Object> requestObjmap = new HashMap<String, Object>();
		if (StringUtil.strNotNull(relurl)) {
			this.content = content;
			requestObjmap.put("content",  content);
			// The reply comes back through the inherited handler as a message with
			// WHAT_SYNC_LOAD_DATA.
			syncThread = new StringSyncThread(handler, relurl,
					WHAT_SYNC_LOAD_DATA, requestObjmap);
			syncThread.execute(EnumMethodType.POST);
		}
	}
	

	@Override
	public boolean handleMessage(Message msg) {
		// Replies that arrive after the activity is destroyed are dropped and reported as
		// unhandled.
		if (onDestory) {
			return false;
		}
		JSONObject obj = JsonUtil.getJSONObject((String) msg.obj);
		switch (msg.what) {
		case WHAT_SYNC_LOAD_DATA:
			if (ResultUtil.isSuccess(obj)) {
				showToast("评论成功");
				setResult(RESULT_CODE_EXPRESS_SUCCESS);
				finish();
			} else {
				showToast(ResultUtil.getErrorMsg(obj));

			}
			break;
		default:
			break;
		}
		return true;

	}
}
