// Stand-in for the Umeng social SDK's WXCallbackActivity: the base of the activity WeChat calls
// back into. A plain Activity; the app's subclass handles the callback itself.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
