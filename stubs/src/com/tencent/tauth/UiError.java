// Stand-in for the QQ connect SDK's UiError: the error handed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {

    public String errorDetail;
}
