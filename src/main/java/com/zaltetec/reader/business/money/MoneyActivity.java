/*
 * Lets the user top up the account by choosing an amount and paying through Alipay or WeChat. The
 * listener classes store the chosen amount through setAmount. The pay button calls submitOrder,
 * which posts the amount to an ordering endpoint with request type 2 for Alipay or 4 for WeChat
 * and then asks for the progress dialog. handleMessage switches on msg.what: 2 hands the returned
 * order info to AlipayManager, 4 passes the returned tokenId to PayPlugin as an H5 payment, 3
 * sends a WeChat pay request, and 10 and 11 show and hide the dialog. The payment result comes
 * back through onActivityResult as a resultCode extra.
 */
package com.zaltetec.reader.business.money;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.application.alipay.AlipayManager;
import com.zaltetec.reader.application.weixin.WeiXinUtil;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.business.validemail.ValidemailActivity;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.SiteTypeUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.ErrorView;
import com.zaltetec.reader.widget.ErrorView.IErrorViewListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.MoneyCancelListener;
import unnamed.MoneyFirstGroupCheckListener;
import unnamed.MoneySecondGroupCheckListener;
import unnamed.MoneyWeixinInstallCheckListener;
import com.zaltetec.reader.common.Constants;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MoneyActivity extends BaseFragmentActivity implements View.OnClickListener,
		DialogInterface.OnClickListener,IErrorViewListener {

	private AlipayManager alipayManager;
	private WeiXinUtil weiXinUtil;
	private RadioGroup payTypeGroup;

	private StringSyncThread requestThread;

	private RadioGroup channelGroup;
	private RadioGroup amountGroup;

	/**
	 * 0 means no amount has been chosen yet, and submitOrder refuses to order in that case.
	 */
	private int amount = 0;
	private View payButton;
	private ScrollView scrollView;
	private View loadingView;
	private ErrorView errorView;

	// Accessors used by the listener classes
	public static int setAmount(MoneyActivity activity, int amount) {
		activity.amount = amount;
		return amount;
	}

	public static RadioGroup getChannelGroup(MoneyActivity activity) {
		return activity.channelGroup;
	}

	public static WeiXinUtil getWeiXinUtil(MoneyActivity activity) {
		return activity.weiXinUtil;
	}

	public static RadioGroup getAmountGroup(MoneyActivity activity) {
		return activity.amountGroup;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money);
		setupGoback();
		setToobatTitle("充值");

		scrollView = (ScrollView)findViewById(R.id.view_money_content);
		// Hidden here and shown again by showContent a few lines on, so the content ends up
		// visible.
		scrollView.setVisibility(View.INVISIBLE);

		loadingView = findViewById(R.id.view_loading);
		errorView = (ErrorView)findViewById(R.id.view_money_error);
		errorView.setListener(this);
		payButton = findViewById(R.id.button_pay);
		payButton.setOnClickListener(this);
		showContent();

		initPayTypes();
		initAmountGroups();
		initWeiXin();
		alipayManager=new AlipayManager(this);//初始化支付宝支付
	}

	private void initWeiXin(){
		weiXinUtil = new WeiXinUtil(this);
		weiXinUtil.regToWx();

		IntentFilter intentFilter =  new IntentFilter();
		intentFilter.addAction(SiteTypeUtil.getWxPayIntentFilterAction());
	}

	private void initPayTypes() {
		payTypeGroup = (RadioGroup) findViewById(R.id.rd_pay_types);
		payTypeGroup.clearCheck();
		// Alipay starts selected; in submitOrder, any other checked button, or none at all, takes
		// the WeChat branch.
		payTypeGroup.check(R.id.rd_alipay);
		View dot = findViewById(R.id.dot_weixin_version);
		dot.setOnClickListener(new MoneyWeixinInstallCheckListener(this));
	}

	private void initAmountGroups() {
		amount = 0;
		amountGroup = (RadioGroup) findViewById(R.id.rg_rep);
		channelGroup = (RadioGroup) findViewById(R.id.rg_tip);

		amountGroup.setOnCheckedChangeListener(new MoneyFirstGroupCheckListener(this));
		channelGroup.setOnCheckedChangeListener(new MoneySecondGroupCheckListener(this));
	}

	@Override
	public void onResume() {
		// Recreates and re-registers the WeChat helper if it is unset, before the base class
		// resumes.
		if(weiXinUtil == null){
			weiXinUtil = new WeiXinUtil(this);
			weiXinUtil.regToWx();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels an unfinished order request when the activity is destroyed.
		cancelThread(requestThread);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_pay:
				submitOrder();
				break;
		}
	}

	private void submitOrder(){
		try{
			// Without a network connection only a toast is shown, and nothing is sent.
			if(ReaderApplication.getInstance().isNetworkConnected()){
				if (amount == 0) {
					showToast(getString(R.string.money_please_select_money));
				} else {
					int checkedId = payTypeGroup.getCheckedRadioButtonId();

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("amount", amount);
					if (checkedId == R.id.rd_alipay) {
						// The Alipay order goes to the absolute pay URL from Constants with
						// request type 2, the case handleMessage uses for Alipay replies; the
						// WeChat order uses a relative path and type 4.
						requestThread = new StringSyncThread(handler, Constants.payUrl() + "/adn_alipay/ordering", 2, params);
					} else {
						//微信支付
						requestThread = new StringSyncThread(handler, "/2/accounts/pay/weixinPay", 4, params);
					}

					requestThread.execute(EnumMethodType.POST);
					// Queued as message 10 after the request starts, so the dialog appears when
					// handleMessage processes that message.
					showProgress();
				}
			}else{
				Toast.makeText(this, R.string.check_net, Toast.LENGTH_SHORT).show();

			}
		}catch (NumberFormatException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.validemail_money_check, Toast.LENGTH_SHORT).show();
		}


	}

	@Override
	public boolean handleMessage(Message msg) {
		if (onDestory) {
			return false;
		}

		System.out.println("MoneyActivity.handleMessage" + msg.obj);
		String str = (String) msg.obj;
		LogUtil.logd("MoneyActivity", str);
		JSONObject jsonObject = JsonUtil.getJSONObject(str);

		// Read up front for the error toast in case 3.
		String message = JsonUtil.getString(jsonObject, "message");

		switch (msg.what) {
			case 11:
				// Dismissed only while showing, so a second 11, or one sent before any 10, does
				// nothing.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			case 10:
				// Indeterminate and cancelable, with cancelling handled by MoneyCancelListener;
				// each 10 creates a new dialog and replaces the reference to any earlier one.
				progressDialog = ProgressDialog.show(this,
						getString(R.string.app_name),
						getString(R.string.loading), true, true,
						new MoneyCancelListener(this));
				break;
			case 2:
				if (ResultUtil.isSuccess(jsonObject)) {
					JSONObject data = JsonUtil.getJSONObject(jsonObject, "data");
					// The data object's "info" string is the order handed to AlipayManager.pay; on
					// failure, the server's error_msg is shown instead.
					String info = JsonUtil.getString(data, "info");
					 alipayManager.pay(info);
				} else {
					showToast(JsonUtil.getString(jsonObject, "error_msg"));
				}
				hideProgress();
				break;

			case 3:
				if (ResultUtil.isSuccess(jsonObject)) {
					// Here the message field itself holds a JSON string, which is parsed into the
					// WeChat pay request; on failure, an empty message falls back to the
					// request_error text.
					String data = JsonUtil.getString(jsonObject,"message");
					JSONObject resp =JsonUtil.getJSONObject(data);
					weiXinUtil.sendPayReq(resp);
				} else {
					Toast.makeText(this, StringUtil.strIsNull(message) ? getString(R.string.request_error) : message, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4: // 生成支付的id
				// The loading view is hidden before the result is checked, on success and failure
				// alike.
				loadingView.setVisibility(View.INVISIBLE);
				if (ResultUtil.isSuccess(jsonObject)) {
					JSONObject data = JsonUtil.getJSONObject(jsonObject, "data");
					String tokenIdVal = JsonUtil.getString(data, "tokenId");
					RequestMsg msg2 = new RequestMsg();
					LogUtil.logd("MoneyActivity", "tokenId::" + tokenIdVal);
					// The data object's tokenId and the WAP trade type are all that
					// PayPlugin.unifiedH5Pay receives for the WeChat H5 payment.
					msg2.setTokenId(JsonUtil.getString(data, "tokenId"));
					msg2.setTradeType(MainApplication.PAY_WX_WAP);

					PayPlugin.unifiedH5Pay(this, msg2);
				} else {
					showToast(JsonUtil.getString(jsonObject, "error_msg"));
				}
				// Hidden after both outcomes, as in case 2; case 3 leaves the dialog as it is.
				hideProgress();
				break;
		}
		return true;
	}


	private void showContent(){
		scrollView.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void clickRefresh() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON_POSITIVE){//跳转到邮箱验证
			startActivity(new Intent(this, ValidemailActivity.class));
		}
		finish();
	}

	private ProgressDialog progressDialog;
	/**
	 * Show and hide both go through the handler as messages 10 and 11, so the dialog is opened and
	 * closed in handleMessage in the order the messages were queued.
	 */
	private void showProgress(){
		Message message = handler.obtainMessage();
		message.what = 10;
		message.sendToTarget();
	}

	private void hideProgress(){
		Message message = handler.obtainMessage();
		message.what = 11;
		message.sendToTarget();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without result data, no toast is shown and the base class is not called.
		if (data != null) {
			String result = data.getExtras().getString("resultCode");
			// Only a resultCode of "success", in any letter case, counts as paid; anything else,
			// including a missing value, shows the not-paid toast.
			if (StringUtil.strNotNull(result) && result.equalsIgnoreCase("success")) {
				showToast("支付成功");
			} else {
				showToast("未支付");
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}
}
