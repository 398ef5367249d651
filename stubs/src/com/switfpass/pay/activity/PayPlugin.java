// Stand-in for the SwiftPass pay SDK's PayPlugin: starts a payment in the SDK's pay page, which
// answers the calling activity's onActivityResult with extra "resultCode" ("success" = paid). There
// is no payment channel here, so the page answers every payment as not paid. A test may put a
// Cashier in the channel's place; nothing in the app or the stand-ins does.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    /** Answers a payment (by its token) in place of the pay channel with a resultCode. */
    public interface Cashier {
        String pay(String tokenId);
    }

    /** None by default: no channel, nothing is paid. */
    public static Cashier cashier;

    static final int REQUEST_PAY = 0x5350;

    private PayPlugin() {
    }

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Intent intent = new Intent(activity, PayPageActivity.class);
        intent.putExtra("tokenId", msg.getTokenId());
        activity.startActivityForResult(intent, REQUEST_PAY);
    }
}
