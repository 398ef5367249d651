// Stand-in for the SwiftPass pay SDK's MainApplication: holds the trade-type names.
package com.switfpass.pay;

public class MainApplication {

    /** Trade type of a WeChat payment made in a web page. */
    public static final String PAY_WX_WAP = "pay.weixin.wappay";

    private MainApplication() {
    }
}
