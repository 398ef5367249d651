// Stand-in for the SwiftPass pay SDK's PayPlugin: starts a payment. There is no payment channel
// here, so a payment is never started and never reported as paid; the request is only logged.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    private PayPlugin() {
    }

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Log.w("PayPlugin", "no payment channel available, payment not started");
    }
}
