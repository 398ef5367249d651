/*
 * Runnable that starts a QQ share of the given Bundle through the handler's Tencent instance,
 * using the listener returned by UMQQSsoHandler.a.
 */
package unnamed;

import android.os.Bundle;

import com.umeng.socialize.handler.UMQQSsoHandler;

public class QqShareTask implements Runnable {

    final UMQQSsoHandler handler;
    final Bundle bundle;

    public QqShareTask(UMQQSsoHandler handler, Bundle bundle) {
        this.handler = handler;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The share is skipped when the weakly held activity has been collected or is finishing,
        // so nothing starts from a closing screen.
        if (this.handler.mWeakAct.get() != null && !this.handler.mWeakAct.get().isFinishing()) {
            this.handler.mTencent.shareToQQ(this.handler.mWeakAct.get(), this.bundle, UMQQSsoHandler.a(this.handler));
        }
    }
}
