// Stand-in for the Alipay SDK's PayTask: pays a signed order string in the Alipay client and
// answers "resultStatus={code};memo={...};result={...}" (9000 = paid). There is no Alipay client
// here, so every payment ends unpaid, as cancelled by the user (6001). A test may put a Cashier in
// the client's place; nothing in the app or the stand-ins does.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Answers a payment in place of the Alipay client. */
    public interface Cashier {
        String pay(String orderInfo);
    }

    /** None by default: no client, nothing is paid. */
    public static Cashier cashier;

    public PayTask(Activity activity) {
    }

    /** Blocks until the payment ends; must not run on the main thread. */
    public String pay(String orderInfo, boolean showPayLoading) {
        Cashier c = cashier;
        return c != null ? c.pay(orderInfo) : "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
