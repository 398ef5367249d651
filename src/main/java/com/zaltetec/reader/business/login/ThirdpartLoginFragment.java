/*
 * Runs the third-party login panel. Each of the Sina Weibo, QQ and WeChat buttons starts an OAuth
 * request through UMShareAPI with a listener that is given this fragment, and static helpers let
 * such code show the loading dialog, submit a token or report an error. Server calls run on
 * LoginSyncThread and report back as Messages to handleMessage, whose what code picks the step: 10
 * and 11 show and hide the progress dialog, 1 is accepted without action, 2 is a WeChat reply
 * whose unionid becomes a third-party login request, and other codes carry login results. The
 * loginCancelled flag is reset on each attempt and set when the dialog is cancelled; while it is
 * set, handleMessage drops any reply that arrives. The WeChat receiver is registered in onCreate
 * and unregistered in onDestroy, so the two must stay paired.
 */
package com.zaltetec.reader.business.login;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.application.weibo.WeiboUtil;
import com.zaltetec.reader.application.weixin.WeiXinUtil;
import com.zaltetec.reader.business.common.BaseFragment;
import com.zaltetec.reader.common.Constants;
import com.zaltetec.reader.common.thread.LoginSyncThread;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.dic.EnumThirdpartType;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.SiteTypeUtil;
import com.zaltetec.reader.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ThirdpartQqAuthListener;
import unnamed.ThirdpartSinaAuthListener;
import unnamed.ThirdpartWeixinAuthListener;
import unnamed.WeixinCodeReceiver;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ThirdpartLoginFragment extends BaseFragment implements DialogInterface.OnCancelListener, View.OnClickListener {
	
	/**
	 * Serves both as the request code for the web login screen and as the result code
	 * WebLoginActivity returns; onActivityResult acts only when both equal it.
	 */
	public static final int WEB_LOGIN = 1000;
	private static String TAG = ThirdpartLoginFragment.class.getSimpleName();
		
	/**
	 * Filled from WeiboUtil for Constants.SITE_TYPE in onCreate, so it holds the site's value only
	 * after a fragment has been created; REDIRECT_URL is filled the same way.
	 */
	public static String APP_KEY = "" ;
	
	public static String REDIRECT_URL = "" ;	
	
	private WeiXinUtil weixinUtil;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Holds the third-party login request apart from the inherited syncThread, which carries the
	 * web and password logins.
	 */
	protected StringSyncThread thirdThread;
	
	/**
	 * Cleared at the start of every login attempt and set by onCancel; while true, handleMessage
	 * dismisses any dialog and then ignores the message.
	 */
	private boolean loginCancelled;
	
	/**
	 * Built with this fragment at construction and registered for the site's WeChat login action
	 * in onCreate.
	 */
	private BroadcastReceiver wxLoginReceiver = new WeixinCodeReceiver(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragmen_use_login_thirdpart, container,false);
		
		view.findViewById(R.id.login_sina).setOnClickListener(this);
		view.findViewById(R.id.login_qq).setOnClickListener(this);		
		view.findViewById(R.id.login_line).setOnClickListener(this);
		view.findViewById(R.id.login_wechat).setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWeiboConfig();
		
		
		// Created and set up here so the WeChat button can query it on click.
		weixinUtil = new WeiXinUtil(this.getActivity());
		weixinUtil.regToWx();
		
		// 动态注册BroadcastReceiver
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SiteTypeUtil.getWxLoginIntentFilterAction());
		// The receiver is registered on the host activity, so onDestroy must unregister it from
		// that same activity.
		getActivity().registerReceiver(wxLoginReceiver, intentFilter);
		
	}
	
	private void initWeiboConfig() {
		APP_KEY =  WeiboUtil.getAppKey(Constants.SITE_TYPE);
		REDIRECT_URL =  WeiboUtil.getRedirectUrl(Constants.SITE_TYPE);		
	}

	/**
	 * WebLoginActivity passes the intercepted verification URL under "key", and that URL is
	 * fetched with GET on a LoginSyncThread whose reply comes to handleMessage. The loading
	 * message is sent first so the dialog shows while the request runs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(WEB_LOGIN == requestCode && resultCode == WEB_LOGIN){
			sendShowLoadingMessage();
			String key = data.getStringExtra("key");
			syncThread = new LoginSyncThread(handler,key);
			syncThread.execute(EnumMethodType.GET);
		}
	}

	@Override
	public void onClick(View v) {
		// Every button needs the network, so one check covers all three providers and returns
		// after a toast.
		if(!this.isNetworkConnected()){
			this.showToast(R.string.tip_network_failure);
			return;
		}else{
			// 新浪微博
			if (v.getId() == R.id.login_sina) {
				// Clearing the flag lets the replies of this new attempt through, even if an
				// earlier dialog was cancelled.
				loginCancelled = false;		
				UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.SINA , new ThirdpartSinaAuthListener(this));
			// qq
			} else if (v.getId() == R.id.login_qq) {
				
				loginCancelled = false;				
				UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.QQ , new ThirdpartQqAuthListener(this));
							
				
			// 微信	
			} else if (v.getId() == R.id.login_wechat) {
				
				loginCancelled = false;

				//判断是否已经安装微信，或者不支持微信
				if (!weixinUtil.isWXAppInstalledAndSupported()) {
					this.showToast(this.getString(R.string.msg_not_install_wecaht));
					return;
				} 
				
				UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN , new ThirdpartWeixinAuthListener(this));
				
				
			}
		}
		
	}
	
	
	/**
	 * Handles every message from the login threads and helpers. It returns false for control codes
	 * and failures, and true once a reply with content was handled, whether the login succeeded or
	 * not.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		
		if (onDestory) {
			return false;
		}
		
		// Any pending dialog is dismissed before the cancel check, so a cancelled or finished
		// request never leaves it on screen; code 11 needs nothing beyond this.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		// 取消了登录
		if (loginCancelled) {
			return false;
		}
		
		if(msg.what == 10){
			// The dialog is shown as cancelable with this fragment as its cancel listener;
			// setCancelable(false) then stops the back key from cancelling it.
			progressDialog = ProgressDialog.show(this.getActivity(), this.getString(R.string.title_loading), this.getString(R.string.msg_auth_wait), true, true, this);
			progressDialog.setCancelable(false);
			return false;
		}else if (msg.what == 11) {
			return false;
		}
		String content = (String)msg.obj;
		
		// A null body is treated as a network error.
		if(content == null){
			this.showToast(R.string.msg_net_err);
			return false;
		}
		
		if (msg.what == 1) {
			return true;
		}
		
		// 普通第三方登陆方式
		if(msg.what != 2){
			JSONObject object = JsonUtil.getJSONObject(content);
			String message = JsonUtil.getString(object,"message");
			LogUtil.logd(TAG, "登陆返回接口：" + content);
			if (ResultUtil.isSuccess(object)){					
				this.setLogin(JsonUtil.getJSONObject(object, "data"));
				finishWithResult(0);
			} else{
				showLoginError(message);
			}
		}else{
			// Code 2 carries a WeChat reply. Its unionid, for example "u1", is sent as the token
			// of a WEIXIN third-party login with no uid, and that login's reply comes back to this
			// handler.
			JSONObject object = JsonUtil.getJSONObject(content);
			String weiXinUnionid =  JsonUtil.getString(object,"unionid");
			this.requestThirdPartLogin(EnumThirdpartType.WEIXIN, weiXinUnionid,null);
		}
		return true;
	}
	
	/**
	 * Falls back to the generic login error string when StringUtil finds the message empty, then
	 * sends code 11 so handleMessage dismisses the dialog.
	 */
	private void showLoginError(String message){
		
		if (StringUtil.strIsNull(message)) {
			message = getString(R.string.msg_login_err);
		}
		this.showToast(message);
		sendHideLoadingMessage();
	}
	
	/**
	 * Posts the credentials to the account login path, sending mobi under "email". The email is
	 * saved to ConfigService right away, before any reply, and the result reaches handleMessage
	 * like the other logins.
	 */
	public void login(String mobi , String pass) {
		
		this.loginCancelled = false;	
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("email", mobi);
        params.put("password", pass);
        syncThread = new LoginSyncThread(handler,"/1/accounts/login", params);
        syncThread.execute(EnumMethodType.POST);
        ConfigService.saveValue("email", mobi);
	}
	
	/**
	 * Hides the soft keyboard when the window has a decor view. It then returns result code 1 with
	 * the given money and the launching intent's dType (0 when absent), and closes the host
	 * activity.
	 */
	private void finishWithResult(int money){
		
		View view = this.getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		Intent intent = new Intent();
		intent.putExtra("money", money);
		int dType = this.getActivity().getIntent().getIntExtra("dType",0);
		intent.putExtra("dType", dType);
		this.getActivity().setResult(1 , intent);
		this.getActivity().finish();
	}
	
	/**
	 * Sends the provider type value, the token, the device id and Build.MODEL as ua; nickName is
	 * sent as "uid" only when StringUtil reports it non-empty.
	 */
	private void requestThirdPartLogin(EnumThirdpartType type,String token,String nickName){
		System.out.println("ThirdpartLoginFragment.thirdPartLogin 第三方登陆授权成功，通知服务端，获取用户信息");
		 Map<String,Object> params = new HashMap<String,Object>();
         params.put("type", type.getValue());
         params.put("token", token);
         params.put("deviceId", ReaderApplication.getInstance().getDeviceId_2());
         params.put("ua", Build.MODEL);
         if(StringUtil.strNotNull(nickName)){
        	 params.put("uid", nickName);
         }
         thirdThread = new LoginSyncThread(handler,"/2/user/third_part_login", params);
         thirdThread.execute(EnumMethodType.POST);
	}

	/**
	 * Marks the attempt cancelled so later replies are dropped, and cancels the inherited
	 * syncThread.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		loginCancelled = true;
		cancelThread(syncThread);
	}
	
	/**
	 * Posted rather than shown directly, so the dialog is created in handleMessage right after any
	 * earlier one is dismissed.
	 */
	private void sendShowLoadingMessage() {
		Message msg = handler.obtainMessage();
		msg.what = 10;
		msg.sendToTarget();
	}
	
	private void sendHideLoadingMessage() {
		Message msg = handler.obtainMessage();
		msg.what = 11;
		msg.sendToTarget();
	}

	public static String getLogTag() {
		return TAG;
	}

	/**
	 * These static helpers forward to private methods so code outside the class can drive the
	 * login flow; reportLoginError is visible only within the package.
	 */
	public static void showLoading(ThirdpartLoginFragment fragment) {
 		fragment.sendShowLoadingMessage();
	}
	
	public static void thirdPartLogin(ThirdpartLoginFragment fragment,EnumThirdpartType type, String token,String nickName) {
		fragment.requestThirdPartLogin(type,token,nickName);
	}

	static void reportLoginError(ThirdpartLoginFragment fragment, String message) {
		fragment.showLoginError(message);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(wxLoginReceiver);
		
	}
	

    /**
     * On completion, posts the loading message and reads access_token from the response; on error,
     * reports the error detail through reportLoginError.
     */
    public static class MyUiListener implements IUiListener { 

    	final ThirdpartLoginFragment fragment;

    	public MyUiListener(
    			ThirdpartLoginFragment fragment) {
    		this.fragment = fragment;
    	}

    	@Override
    	public void onCancel() {
    	}

    	@Override
    	public void onComplete(Object response) {
    		ThirdpartLoginFragment.showLoading(fragment);
    		final JSONObject obj = JsonUtil.getJSONObject(response
    				.toString());
    		final String accessToken = JsonUtil.getString(obj,
    				"access_token");

    	}

    	@Override
    	public void onError(UiError e) {
    		ThirdpartLoginFragment.reportLoginError(fragment, e.errorDetail);
    	}

    }
}
