/*
 * Background Runnable queued by WxAuthListenerWrapper.onComplete; it passes the wrapper's handler
 * and wrapped listener to UMWXHandler.a.
 */
package unnamed;

import com.umeng.socialize.handler.UMWXHandler;

class WxAuthSaveTask implements Runnable {

    final WxAuthListenerWrapper wrapper;

    WxAuthSaveTask(WxAuthListenerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        UMWXHandler.a(this.wrapper.handler, this.wrapper.listener);
    }
}
