/*
 * Background Runnable queued by SinaAuthListenerWrapper.onComplete; it passes the wrapper's
 * handler and wrapped listener to UmengSinaHandler.a.
 */
package unnamed;

import com.umeng.socialize.handler.UmengSinaHandler;

class SinaAuthSaveTask implements Runnable {

    final SinaAuthListenerWrapper wrapper;

    SinaAuthSaveTask(SinaAuthListenerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        UmengSinaHandler.a(this.wrapper.handler, this.wrapper.listener);
    }
}
