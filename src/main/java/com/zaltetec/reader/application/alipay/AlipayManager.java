/*
 * Runs an Alipay payment for a server-signed order. pay starts a background task, because the SDK
 * call blocks until the user finishes or leaves the Alipay screen. The returned result string is
 * checked on the UI thread, and only a toast tells the user the outcome.
 */
package com.zaltetec.reader.application.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：把服务器生成的订单（data.info）交给支付宝客户端，在后台线程等待结果，回到界面线程提示。
 * 余额以服务器为准，由支付宝通知服务器后到账。
 */
public class AlipayManager {

	/** 支付宝的结果码：9000 为支付成功 */
	private static final String PAID = "resultStatus={9000}";

	/**
	 * Passed to the SDK's PayTask and used as the toast's context.
	 */
	private final Activity activity;

	public AlipayManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param orderInfo the signed order string from the server
	 */
	public void pay(String orderInfo) {
		new PayAsyncTask().execute(orderInfo);
	}

	private class PayAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread because this call blocks until the payment flow ends.
			return new PayTask(activity).pay(params[0], true);
		}

		@Override
		protected void onPostExecute(String result) {
			// Success only when the result contains the paid status; a null or any other result
			// shows the not-paid toast.
			boolean paid = result != null && result.contains(PAID);
			Toast.makeText(activity, paid ? "支付成功" : "未支付", Toast.LENGTH_SHORT).show();
		}
	}
}
