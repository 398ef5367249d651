/*
 * Binds a mobile number to the account in two requests: the send-code link posts the number to
 * /mobile/send, and the register button posts the number, SMS code and password to /mobile/bind.
 * Both requests run on a StringSyncThread with the shared handler, tagged 1 and 2. handleMessage
 * routes each reply by that tag and then dismisses the shared progress dialog. A successful send
 * starts a 60-second BindPhoneCountDownTimer, which drives the send-code label through the two
 * static helpers. The codeSent flag keeps binding locked until a code has been requested.
 */
package com.zaltetec.reader.business.userinfo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.BindPhoneCountDownTimer;

/**
 * 绑定手机号页面
 */
public class BindPhoneActivity extends BaseFragmentActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener {
	private EditText mobileEdit, codeEdit, passwordEdit;
	private TextView sendCodeView, registerButton;
	private String mobile, code, password;
	/**
	 * Set when a send request goes out, not when it succeeds; bindMobile refuses to run while it
	 * is false.
	 */
	private boolean codeSent = false;
	private ProgressDialog progressDialog;
	private StringSyncThread bindThread;
	/**
	 * Kept so onDestroy and bindMobile can stop the ticking label; it stays null until the first
	 * successful send.
	 */
	private BindPhoneCountDownTimer countDownTimer;

	/**
	 * These static entry points let BindPhoneCountDownTimer read the label and restore it without
	 * the private members being opened up.
	 */
	public static TextView getSendCodeView(BindPhoneActivity activity) {
		return activity.sendCodeView;
	}

	public static void resetSendCodeView(BindPhoneActivity activity) {
		activity.resetSendCode();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		setToobatTitle(getString(R.string.bind_phone));
		initViews();
	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	private void initViews() {
		mobileEdit = (EditText) findViewById(R.id.mobile);
		codeEdit = (EditText) findViewById(R.id.code);
		passwordEdit = (EditText) findViewById(R.id.password);
		sendCodeView = (TextView) findViewById(R.id.send_code);
		registerButton = (TextView) findViewById(R.id.register);
		sendCodeView.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		// The button starts disabled and grey, and startCountDown enables it after a successful
		// send.
		updateRegisterButton(false, "");
	}

	private void updateRegisterButton(boolean enable, String text) {
		registerButton.setEnabled(enable);
		registerButton.setBackgroundColor((enable ? getResources().getColor(
				R.color.yellow_btn_bg) : getResources().getColor(
				R.color.gray_btn_bg)));
		// A null or empty text falls back to the default label, so callers pass "" to restore it.
		if (StringUtil.strIsNull(text)) {
			text = "注册";
		}
		registerButton.setText(text);
	}

	/** 提示框取消监听 **/
	@Override
	public void onCancel(DialogInterface dialog) {
		// Both progress dialogs are cancelable with this activity as their listener, so backing
		// out of one cancels the thread held in syncThread.
		cancelThread(syncThread);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies that arrive after the activity is torn down are dropped before any view is
		// touched.
		if (onDestory) {
			return false;
		}
		JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
		switch (msg.what) {
		case 1:
			if (ResultUtil.isSuccess(result)) {
				startCountDown();
			} else {
				showSendError(result);
			}
			break;
		case 2:
			if (ResultUtil.isSuccess(result)) {
				onBindSuccess(result);
			} else {
				onBindError(result);
			}
			break;
		default:
			break;
		}
		// Both requests show progressDialog as they start, so it is set by the time any reply
		// arrives.
		progressDialog.dismiss();
		return true;
	}

	private void startCountDown() {
		updateRegisterButton(true, "");
		codeSent = true;
		sendCodeView.setClickable(false);
		// The label shows the full 60 seconds at once, and the timer then ticks every 1000 ms
		// across 60000 ms, about 60 updates.
		sendCodeView.setText("60秒");
		countDownTimer = new BindPhoneCountDownTimer(
				this, 60000L, 1000L);
		countDownTimer.start();
	}

	private void resetSendCode() {
		sendCodeView.setText(R.string.send_code);
		sendCodeView.setClickable(true);
	}

	private void showSendError(JSONObject result) {
		showMessage(result);
	}

	private void onBindSuccess(JSONObject result) {
		showToast(getString(R.string.register_success));
		setResult(RESULT_OK);
		finish();
	}

	private void onBindError(JSONObject result) {
		showMessage(result);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	private void showMessage(JSONObject result) {
		String msg = JsonUtil.getString(result, "message");
		if (StringUtil.strNotNull(msg)) {
			showToast(msg);
		}
	}

	/** 按钮点击事件监听 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_code:
			requestSmsCode();
			break;
		case R.id.register:
			bindMobile();
			break;
		default:
			break;
		}
	}

	private void requestSmsCode() {
		String mobile = mobileEdit.getText().toString().trim();
		if (!Validation.mobileCheck(mobile)) {
			showToast(getString(R.string.please_input_phone_num));
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mobile", mobile);
			params.put("from", "sign");
			syncThread = new StringSyncThread(handler, "/mobile/send", 1,
					params);
			syncThread.execute(EnumMethodType.POST);
			// The flag is set before the reply arrives, so binding is unlocked even if this send
			// later fails.
			codeSent = true;
			progressDialog = ProgressDialog.show(this,
					getString(R.string.loading),
					"发送请求中，请稍后。",false,true,this);
		}
	}

	private void bindMobile() {
		if (!codeSent) {
			showToast(getString(R.string.fetch_code_first));
			return;
		}
		mobile = mobileEdit.getText().toString().trim();
		code = codeEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		// Checks run in the order code, number, password, and the first failure shows its hint and
		// stops the request.
		if (StringUtil.strIsNull(code)) {
			showToast(getString(R.string.hint_input_code));
			return;
		}
		if (!Validation.telCheck(mobile)) {
			showToast(getString(R.string.hint_input_phone_num));
			return;
		}
		if (!Validation.pwdCheck(password)) {
			showToast(getString(R.string.pwd_format_wrong));
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("code", code);
		bindThread = new StringSyncThread(handler, "/mobile/bind", 2, params);
		bindThread.execute(EnumMethodType.POST);
		// The countdown is stopped and the link restored once the bind is sent, so another code
		// can be requested if binding fails.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		resetSendCode();
		progressDialog = ProgressDialog.show(this,
				getString(R.string.loading), "发送请求中，请稍后。",false,true,this);
	}
}
