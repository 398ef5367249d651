// Stand-in for the QQ connect SDK's IUiListener: the callback of a QQ sign-in or API call.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
