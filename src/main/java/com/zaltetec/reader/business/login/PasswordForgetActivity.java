/*
 * Resets a forgotten password by phone in two requests on StringSyncThread. The first asks the
 * server to send a verification code; the second posts that code with the new password. Both
 * replies return to handleMessage through the inherited handler, told apart by what (1 for the
 * code, 3 for the reset). Both paths dismiss the progress dialog opened when the request started.
 * codeSent gates the second request: it is cleared when a code request is sent and set only when
 * that request succeeds, which also starts a 60-second countdown on the send button.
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

import unnamed.PasswordForgetCountDownTimer;

/**
 *描述: 忘记密码界面。
 *
 */
public class PasswordForgetActivity extends BaseFragmentActivity implements DialogInterface.OnCancelListener ,View.OnClickListener{
    /**
     * Passed to StringSyncThread as the message what so handleMessage can tell the replies apart.
     */
    public static final int WHATE_FETCH_PHONE_CODE = 1;//发送验证码
    public static final int WHATE_CHANG_PASS_BY_PHONE = 3;//根据验证码更改密码请求。
    private EditText phoneInput;//手机号码
    private EditText codeInput;//验证码
    private EditText passwordInput;//新密码
    private EditText passwordRepeatInput;//重复新密码
    private TextView sendCodeButton;//发送验证码按钮。
    private ProgressDialog progressDialog;
    /**
     * True only after the latest code request succeeded; until then submitPasswordReset refuses to
     * send.
     */
    private boolean codeSent = false;


    /**
     * These static accessors expose the private send button and its reset to other classes;
     * startCountdown hands this activity to the countdown timer.
     */
    public static TextView getSendCodeButton(PasswordForgetActivity activity){
        return activity.sendCodeButton;
    }

    public static void resetSendCodeButtonFor(PasswordForgetActivity activity){
        activity.resetSendButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_forget_layout);
        setupGoback();
        setToobatTitle("忘记密码");
        bindViews();
    }

    /***
     * 初始化视图
     */
    private void bindViews() {
        phoneInput = (EditText) findViewById(R.id.m_id_et);
        codeInput = (EditText) findViewById(R.id.code_id_et);
        passwordInput = (EditText) findViewById(R.id.pwd_new_id_et);
        passwordRepeatInput = (EditText) findViewById(R.id.pwd_repeat_id_et);
        sendCodeButton = (TextView) findViewById(R.id.send_code_btn);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.commit_id).setOnClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Stops the request that the cancelable progress dialog was waiting for.
        cancelThread(syncThread);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(onDestory){
            return false;
        }
        String json = (String)msg.obj;
        // Both reply kinds carry the JSON body as a String in msg.obj.
        JSONObject jsonObject = JsonUtil.getJSONObject(json);
        switch (msg.what){
            case WHATE_FETCH_PHONE_CODE:
                if(ResultUtil.isSuccess(jsonObject)){
                    startCountdown();
                }else{
                    showServerMessage(jsonObject);
                }
                break;
            case WHATE_CHANG_PASS_BY_PHONE:
                if(ResultUtil.isSuccess(jsonObject)){
                    showResetSuccess();
                }else{
                    showErrorAndClearCode(jsonObject);
                }
        }
        // Runs for every message that gets past the onDestory check, including any other what, and
        // closes the dialog opened with the request.
        progressDialog.dismiss();
        return true;
    }

    private void showServerMessage(JSONObject jsonObject){
        // Failure text comes from the message field; when it is empty, nothing is shown.
        String msg = JsonUtil.getString(jsonObject,"message");
        if(StringUtil.strNotNull(msg)){
            showToast2(msg);
        }
    }

    private void startCountdown(){
        codeSent = true;
        // The button stops taking clicks at once. The timer runs 60000 ms with 1000 ms ticks,
        // which is 60 ticks, one per second.
        sendCodeButton.setClickable(false);
        sendCodeButton.setText("60秒");
        new PasswordForgetCountDownTimer(this,60*1000L,1000L).start();
    }


    private void resetSendButton(){
        sendCodeButton.setText(R.string.send_code);
        sendCodeButton.setClickable(true);
    }

    /**
     * The code field is cleared only when the server gave a message, so the user types a code
     * again after a reported failure.
     */
    private void showErrorAndClearCode(JSONObject jsonObject) {
        String msg = JsonUtil.getString(jsonObject,"message");
        if(StringUtil.strNotNull(msg)){
            showToast2(msg);
            clearCodeInput();
        }
    }



    private void showResetSuccess() {
        showToast2("密码已修改成功，请重新登录");
        // On success the screen closes, returning to whichever screen opened it.
        finish();
    }

    private void showToast2(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    private void clearCodeInput(){
        if(codeInput !=null){
            codeInput.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        switch (btnId){
            case R.id.send_code_btn:
                requestResetCode();
                break;
            case R.id.commit_id:
                submitPasswordReset();
                break;
        }

    }

    private void submitPasswordReset() {
        // No reset is sent without a successful code request. Both passwords and the code must be
        // non-empty; the phone number is sent trimmed but otherwise as typed.
        if(!codeSent){
            showToast2(getString(R.string.request_phone_code_message2));
            return;
        }
        String mobile = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String password2 = passwordRepeatInput.getText().toString().trim();
        if(StringUtil.strIsNull(password) || StringUtil.strIsNull(password2)){
            showToast2("密码不能为空");
            return;
        }
        if(StringUtil.strIsNull(code)){
            showToast2("验证码不能为空");
            return;
        }
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("passwordRepeat", password2);
        syncThread = new StringSyncThread(handler, "/1/accounts/resetpwd",WHATE_CHANG_PASS_BY_PHONE,params);
        syncThread.execute(EnumMethodType.POST);
        // After sending, the send button gets back its original text and becomes clickable again.
        resetSendButton();
        // The dialog is cancelable with this activity as listener, so cancelling it reaches
        // onCancel.
        progressDialog = ProgressDialog.show(this,getString(R.string.dialog_title_waiting),
                "发送请求中，请稍后。",false,true,this);
    }

    private void requestResetCode() {
        String m = phoneInput.getText().toString().trim();
        // The number must pass Validation.mobileCheck before any request is made.
        if(!Validation.mobileCheck(m)){
            showToast2(getString(R.string.mobile_format_msg));
            return;
        }
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("mobile", m);
        params.put("deviceId",ReaderApplication.getInstance().getDeviceId_2());
        syncThread = new StringSyncThread(handler, "/1/accounts/mobile/forget",WHATE_FETCH_PHONE_CODE,params);
        syncThread.execute(EnumMethodType.POST);
        // Cleared here so that submission stays blocked until handleMessage sees this request
        // succeed and calls startCountdown.
        codeSent = false;
        progressDialog = ProgressDialog.show(this,getString(R.string.dialog_title_waiting),
                "发送请求中，请稍后。",false,true,this);
    }
}
