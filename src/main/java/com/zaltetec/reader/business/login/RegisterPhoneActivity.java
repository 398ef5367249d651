/*
 * Registers a new account by phone. The user first asks for a verification code, then submits a
 * name, the phone, the code and a repeated password. Both requests run on StringSyncThread and
 * report to handleMessage with what 1 (code) or 2 (register), and each path dismisses the progress
 * dialog opened when it started. The submit button stays disabled and gray until a code request
 * succeeds, which also starts a 60-second countdown on the send button. A successful registration
 * logs in through ReaderApplication with the server reply and finishes with result 1001, which
 * makes LoginFragment close its own activity.
 */
package com.zaltetec.reader.business.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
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

import unnamed.RegisterPhoneCountDownTimer;

public class RegisterPhoneActivity  extends BaseFragmentActivity implements DialogInterface.OnCancelListener,View.OnClickListener{
    /**
     * Matches LoginFragment.REQUEST_CODE_REGISTER_PHONE; LoginFragment closes its activity when it
     * gets this result.
     */
    public static final int RESULT_CODE_REGISTER_PHONE = 1001;//注册成功后的返回码
    private ProgressDialog progressDialog;
    private StringSyncThread registerThread;
    private EditText phoneInput;
    private EditText nameInput;
    private EditText passwordInput;
    private EditText passwordRepeatInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private TextView submitButton;//提交按钮
    /**
     * These are written only in submitRegistration, from the trimmed fields, and hold the values
     * of the latest submit attempt.
     */
    private String userName;
    private String phone;
    private String code;
    private String password;
    private String passwordRepeat;
    /**
     * Set as soon as a code request is sent and checked first by submitRegistration.
     */
    private boolean codeSent = false;

    /**
     * These static accessors expose the private send button and its reset to other classes;
     * startCountdown hands this activity to the countdown timer.
     */
    public static TextView getSendCodeButton(RegisterPhoneActivity activity){
        return activity.sendCodeButton;
    }
    public static void resetSendCodeButtonFor(RegisterPhoneActivity activity){
        activity.resetSendButton();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone_layout);
        setupGoback();
        setToobatTitle(getString(R.string.register_phone_title));
        bindViews();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        nameInput = (EditText) findViewById(R.id.name_id_et);
        phoneInput = (EditText) findViewById(R.id.register_phone_btn);
        codeInput = (EditText) findViewById(R.id.register_code_et);
        passwordInput = (EditText) findViewById(R.id.register_pwd_et);
        passwordRepeatInput = (EditText) findViewById(R.id.register_pwd_repeat_et);
        sendCodeButton = (TextView) findViewById(R.id.register_send_code_btn);
        submitButton = (TextView) findViewById(R.id.register_commit_btn);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The form starts with submit disabled, gray and showing the default label; startCountdown
        // enables it.
        setSubmitEnabled(false,"");
    }

    private void setSubmitEnabled(boolean enable,String text){
        submitButton.setEnabled(enable);
        // Blue when enabled and gray when disabled; a null or empty text falls back to the default
        // label.
        submitButton.setBackgroundColor(getResources().getColor(enable ? R.color.shallow_blue : R.color.shallow_gray));
        if(StringUtil.strIsNull(text)){
            text = "注册";
        }
        submitButton.setText(text);

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels the request held in the inherited syncThread.
        cancelThread(syncThread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(onDestory){
            return false;
        }
        String json = (String)msg.obj;
        // msg.obj holds the reply JSON as a String for both what values.
        JSONObject jsonObject = JsonUtil.getJSONObject(json);
        System.out.println("RegisterPhoneActivity.handleMessage" + json);
        switch (msg.what){
            case 1://发送验证码
                if(ResultUtil.isSuccess(jsonObject)){
                    startCountdown();
                }else{
                    handleSendCodeError(jsonObject);
                }
                break;
            case 2://注册
                if(ResultUtil.isSuccess(jsonObject)){
                    handleRegisterSuccess(jsonObject);
                }else{
                    handleRegisterError(jsonObject);
                }
                break;
        }
        // Reached for every message past the onDestory check, closing the dialog opened with the
        // request.
        progressDialog.dismiss();
        return true;
    }

    private void startCountdown(){
        // Only a successful code request enables submission. The countdown runs 60000 ms in 1000
        // ms ticks, one per second.
        setSubmitEnabled(true,"");
        codeSent = true;
        sendCodeButton.setClickable(false);
        sendCodeButton.setText("60秒");
        new RegisterPhoneCountDownTimer(this,60*1000L,1000L).start();
    }

    private void resetSendButton(){
        sendCodeButton.setText(R.string.send_code);
        sendCodeButton.setClickable(true);
    }
    private void handleSendCodeError(JSONObject jsonObject) {
       showServerError(jsonObject);
    }

    private void handleRegisterSuccess(JSONObject jsonObject) {
        showToast3("注册成功");
        // The whole reply object goes to the application's login, and the result code then tells
        // the opener that registration succeeded.
        ReaderApplication.getInstance().login(jsonObject);
        //返回登录页
        setResult(RESULT_CODE_REGISTER_PHONE);
        finish();
    }

    private void handleRegisterError(JSONObject jsonObject) {
        showServerError(jsonObject);
    }

    private void showToast3(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }
    private void showServerError(JSONObject jsonObject) {
        // Errors from both requests are read from the error_msg field; when it is empty, nothing
        // is shown.
        String error = JsonUtil.getString(jsonObject, "error_msg");
        if(StringUtil.strNotNull(error)){
            showToast3(error);
        }
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        switch (btnId){
            case R.id.register_send_code_btn:
                requestCode();
                break;
            case R.id.register_commit_btn:
                submitRegistration();
                break;
        }
    }

    private void requestCode() {
        String m = phoneInput.getText().toString().trim();
        // The phone must pass mobileCheck before a code is requested.
        if(!Validation.mobileCheck(m)){
            showToast3(getString(R.string.mobile_format_msg));
            return;
        }
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("mobile", m);
        params.put("deviceId",ReaderApplication.getInstance().getDeviceId_2());
        syncThread = new StringSyncThread(handler, "/1/accounts/send_code",1,params);
        syncThread.execute(EnumMethodType.POST);
        // Set as soon as the request is sent; the submit button itself is enabled only when a
        // success reply reaches startCountdown.
        codeSent = true;
        progressDialog = ProgressDialog.show(this,getString(R.string.dialog_title_waiting),
                "发送请求中，请稍后。",false,true,this);
    }

    private void submitRegistration() {
        // Checks run in order and stop at the first failure: code requested, name, code, phone via
        // telCheck, password format via pwdCheck, then the two passwords equal.
        if(!codeSent){//未发送验证码。
            showToast3(getString(R.string.request_phone_code_message));
            return;
        }
        userName = nameInput.getText().toString().trim();
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        passwordRepeat = passwordRepeatInput.getText().toString().trim();
        if(StringUtil.strIsNull(userName)){
            showToast3("用户名称不能为空");
            return;
        }
        //验证码
        if(StringUtil.strIsNull(code)){
            showToast3(getString(R.string.request_phone_code_message2));
            return;
        }
        // At submit time the phone is checked with telCheck, while requestCode used mobileCheck.
        if(!Validation.telCheck(phone)){
            showToast3(getString(R.string.mobile_format_msg2));
            return;
        }
        if(!Validation.pwdCheck(password)|| !Validation.pwdCheck(password)){
            showToast3(getString(R.string.pwd_format_msg));
            return;
        }
        // Both passwords are compared exactly, after trimming.
        if(!password.equals(passwordRepeat)){
            showToast3("两次密码不一致");
            return;
        }
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("mobile",phone);
        params.put("name", userName);
        params.put("password", password);
        params.put("passwordRepeat", passwordRepeat);
        params.put("deviceId", ReaderApplication.getInstance().getDeviceId_2());
        params.put("code",code);
        // Runs on registerThread, reports what 2 and sends the device id, as the code request
        // does.
        registerThread = new StringSyncThread(handler,  "/1/accounts/mobile/register",2, params);
        registerThread.execute(EnumMethodType.POST);
        // Once registration is sent, the send button returns to its original text and becomes
        // clickable again.
        resetSendButton();
        progressDialog = ProgressDialog.show(this,getString(R.string.dialog_title_waiting),
                "发送请求中，请稍后。",false,true,this);
    }


}
