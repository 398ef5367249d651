/*
 * Changes the user's password. onClick first checks the network, then requires the old, new and
 * repeated passwords to be non-empty, and posts all three on a LoginSyncThread to
 * /accounts/modifyPassword/encode. The reply comes back through handleMessage, which dismisses the
 * progress dialog. On success it closes the screen; otherwise it shows the server's message.
 */
package com.zaltetec.reader.business.userinfo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.common.thread.LoginSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 密码修改页面
 */
public class PasswordActivity extends BaseFragmentActivity implements View.OnClickListener {

	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText repeatPasswordEdit;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		setTitle(R.string.modify_pwd);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		findViewById(R.id.commit_button).setOnClickListener(this);

		oldPasswordEdit = (EditText) findViewById(R.id.old_password);
		newPasswordEdit = (EditText) findViewById(R.id.new_password);
		repeatPasswordEdit = (EditText) findViewById(R.id.repeat_password);
	}

	@Override
	public void onClick(View v) {
		if (!ReaderApplication.getInstance().isNetworkConnected()) {
			showToast(getString(R.string.msg_network_error));
			return;
		}
		// Fields are checked in screen order; the first empty one takes focus, shows its hint and
		// stops the submit.
		String oldPassword = oldPasswordEdit.getText().toString();
		if (StringUtil.strIsNull(oldPassword)) {
			oldPasswordEdit.requestFocus();
			showToast("请输入旧密码");
			return;
		}

		String newPassword = newPasswordEdit.getText().toString();
		if (StringUtil.strIsNull(newPassword)) {
			showToast("请输入新密码");
			newPasswordEdit.requestFocus();
			return;
		}

		String repeatPassword = repeatPasswordEdit.getText().toString();
		if (StringUtil.strIsNull(repeatPassword)) {
			repeatPasswordEdit.requestFocus();
			showToast("请输入确认密码");
			return;
		}
		// Values are sent as typed, without trimming.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("password", oldPassword);
		params.put("password_new", newPassword);
		params.put("password_repeat", repeatPassword);
		syncThread = new LoginSyncThread(handler, "/accounts/modifyPassword/encode", params);
		syncThread.execute(EnumMethodType.POST);
		progressDialog = ProgressDialog.show(this, getString(R.string.loading),
				getString(R.string.msg_loading), true, true);

	}

	public void showToast(String msg) {
		// A duration of 1 is Toast.LENGTH_LONG.
		Toast.makeText(this, msg, 1).show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
		// The null check is needed because the dialog field is only set once a submit has gone
		// out.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// The message starts as the success text, and only a failed reply replaces it, with the
		// server's message or a generic failure text when that is empty.
		String message = "密码修改成功";
		if (ResultUtil.isSuccess(result)) {
			finish();
		} else {
			message = JsonUtil.getString(result, "message");
			if (StringUtil.strIsNull(message)) {
				message = "修改密码失败";
			}
		}
		Toast.makeText(this, message, 1).show();
		return true;
	}
}
