package com.zaltetec.reader.application.alipay;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the Alipay payment SDK, which the app does not have: pay() opens no payment and
 * reports the order as not paid. The balance stays with the server.
 */
public class AlipayManager {

	private final Activity activity;

	public AlipayManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param orderInfo the signed order string from the server
	 */
	public void pay(String orderInfo) {
		Toast.makeText(activity, "未支付", Toast.LENGTH_SHORT).show();
	}
}
