// Stand-in for the SwiftPass pay SDK's pay page: asks the pay channel (PayPlugin.cashier; none
// here) and returns its answer as extra "resultCode" at once; without a channel it answers "fail".
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPlugin.Cashier c = PayPlugin.cashier;
        String result = c != null ? c.pay(getIntent().getStringExtra("tokenId")) : "fail";
        setResult(RESULT_OK, new Intent().putExtra("resultCode", result));
        finish();
    }
}
