package com.zaltetec.reader.util;

/**
 * 网页 JS 桥，以 "android" 注册到 WebFragment、ADWebFragment 的 WebView。
 * 应用里没有页面调用它的方法，所以这里不暴露任何 @JavascriptInterface 方法。
 */
public class JSCommonHandler {

    public JSCommonHandler() {
    }
}
