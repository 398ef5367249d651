/*
 * Drives the sign-in screen. It checks the account and password fields and sends a POST login
 * through LoginSyncThread. When the web-login activity returns, it sends a GET with the returned
 * key instead. Replies and two local messages (what 10 shows a non-cancelable waiting dialog, what
 * 11 hides it) all pass through handleMessage, which first dismisses any open dialog. The
 * cancelled flag is set when the user cancels the dialog and cleared when a request starts; while
 * it is set, late replies are dropped. On success the hosting activity finishes with result code 1
 * and the reported money.
 */
package com.zaltetec.reader.business.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.common.BaseFragment;
import com.zaltetec.reader.common.thread.LoginSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements DialogInterface.OnCancelListener, View.OnClickListener {
    /**
     * Used as both the request code and the expected result code for the web-login round trip in
     * onActivityResult.
     */
    public static final int WEB_LOGIN = 1000;
    /**
     * Same value as RegisterPhoneActivity.RESULT_CODE_REGISTER_PHONE, so a successful phone
     * registration returns this pair and closes the hosting activity.
     */
    public static final int REQUEST_CODE_REGISTER_PHONE = 1001;
    private TextView emailView;
    private TextView passwordView;

    private ProgressDialog progressDialog;
    /**
     * Set by onCancel and cleared by login and by the web-login result before each new request;
     * while true, handleMessage ignores replies.
     */
    private boolean cancelled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_login_layout, container, false);
        emailView = (TextView) v.findViewById(R.id.login_email);
        // Prefills the account that login last saved, whether or not that attempt succeeded.
        emailView.setText(ConfigService.getStringValue("email"));
        passwordView = (TextView) v.findViewById(R.id.login_password);

        v.findViewById(R.id.login_button).setOnClickListener(this);
        v.findViewById(R.id.forget_pwd_btn).setOnClickListener(this);
        v.findViewById(R.id.register_phone_btn).setOnClickListener(this);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. cancelled is cleared first so neither the show-progress message
        // posted next nor the reply is dropped, and the returned key is sent with GET in place of
        // credentials.
        if (WEB_LOGIN == requestCode && resultCode == WEB_LOGIN) {
            cancelled = false;
            sendShowProgressMessage();
            String key = data.getStringExtra("key");
            syncThread = new LoginSyncThread(handler, key);
            syncThread.execute(EnumMethodType.GET);
        }
        if(REQUEST_CODE_REGISTER_PHONE == requestCode && resultCode == REQUEST_CODE_REGISTER_PHONE){
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The network check comes before every button, so without a connection even the
        // forgot-password and register screens do not open.
        if(!isNetworkConnected()){
            Toast.makeText(getActivity(),R.string.no_net,Toast.LENGTH_SHORT).show();
            return;
        }
        if (R.id.login_button == v.getId()) {
            String email = emailView.getText().toString();
            String pwd = passwordView.getText().toString();
            if (email == null || "".equals(email)) {
                emailView.requestFocus();
                Toast.makeText(getActivity(), R.string.login_email_empty, Toast.LENGTH_SHORT).show();
            } else if (!Validation.emailCheck(email) && !Validation.mobileCheck(email)) {
                emailView.requestFocus();
                Toast.makeText(getActivity(), R.string.login_email_inval, Toast.LENGTH_SHORT).show();
            } else if (pwd == null || "".equals(pwd)) {
                passwordView.requestFocus();
                Toast.makeText(getActivity(), R.string.login_pwd_empty, Toast.LENGTH_SHORT).show();
            } else {
                // The dialog is cancelable with this fragment as listener, so cancelling it
                // reaches onCancel, which sets cancelled and stops the request.
                progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title_waiting), getString(R.string.dialog_content), true, true, this);
                login(email, pwd);
            }
        } else if (v.getId() == R.id.forget_pwd_btn) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), PasswordForgetActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.register_phone_btn) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegisterPhoneActivity.class);
            this.startActivityForResult(intent, REQUEST_CODE_REGISTER_PHONE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once onDestory is set nothing is touched. Otherwise any dialog is dismissed before the
        // cancelled check, so even a dropped reply closes it.
        if (onDestory) {
            return false;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (cancelled) {
            return false;
        }
        // Show request from sendShowProgressMessage: the dialog just dismissed is replaced by one
        // that cannot be cancelled, so the web-login wait cannot be aborted.
        if(msg.what == 10){
           progressDialog = ProgressDialog.show(getActivity(), getString(R.string.dialog_title_waiting), getString(R.string.dialog_content), true, true, this);
           progressDialog.setCancelable(false);
            return false;
        }
        // Hide request: the dismiss above has already done the work.
        if(msg.what == 11){
            return false;
        }
        // Any other message is treated as a login reply, and a null body means no response came
        // back.
        String json = (String) (msg.obj);
        if (json == null) {
            Toast.makeText(getActivity(), R.string.network_not_available, Toast.LENGTH_SHORT).show();
            return false;
        }
        JSONObject jsonObject = JsonUtil.getJSONObject(json);
        // money is read before the success check but is only used when the call succeeded.
        int money = JsonUtil.getInt(jsonObject, "money");
        if (ResultUtil.isSuccess(jsonObject)) {
            setLogin(JsonUtil.getJSONObject(jsonObject, "data"));

            finishWithMoney(money);
        } else {
            showErrorMessage(JsonUtil.getString(jsonObject, "error_msg"));
        }
        return true;
    }
    private void showErrorMessage(String msg){
        // An empty or null server message is replaced by a fixed fallback text.
        if (StringUtil.strIsNull(msg)) {
            msg = "登录失败";
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        // Posts what 11, which makes handleMessage dismiss any dialog still showing.
        sendHideProgressMessage();
    }



    /**
     * Posts the email, password, device id and device model to the login endpoint; the reply
     * reaches handleMessage through the handler.
     */
    public void login(String email, String pwd) {
        cancelled = false;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("email", email);
        map.put("password", pwd);
        map.put("deviceId", ReaderApplication.getInstance().getDeviceId_2());
        map.put("ua", android.os.Build.MODEL);
        syncThread = new LoginSyncThread(handler, "/1/accounts/login", map);
        syncThread.execute(EnumMethodType.POST);
        // Saved as soon as the request starts, so onCreateView prefills it next time even after a
        // failed login.
        ConfigService.saveValue("email", email);
    }

    private void finishWithMoney(int money) {
        // peekDecorView returns null when the window has no decor yet, and then there is no
        // keyboard to hide.
        View focus = getActivity().getWindow().peekDecorView();
        if (null != focus) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        Intent intent = new Intent();
        intent.putExtra("money", money);
        // dType is copied from the intent that started the activity (default 0), so the caller
        // gets it back along with the money.
        intent.putExtra("dType",getActivity().getIntent().getIntExtra("dType", 0));
        getActivity().setResult(1, intent);
        getActivity().finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelled = true;
        // Stops the running request, and cancelled makes any reply that still arrives be ignored.
        cancelThread(syncThread);
    }

    /**
     * Codes 10 and 11 are local and handled at the top of handleMessage; sending them through the
     * handler keeps dialog changes on the handler's thread.
     */
    private void sendShowProgressMessage(){
        Message ms = handler.obtainMessage();
        ms.what = 10;
        ms.sendToTarget();
    }
    private void sendHideProgressMessage(){
        Message ms = handler.obtainMessage();
        ms.what = 11;
        ms.sendToTarget();
    }
}
