/*
 * Runnable that reports completion with action code 1 and null data, taking the platform from the
 * handler's config instead of a fixed SHARE_MEDIA value, so getConfig must not return null.
 */
package unnamed;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.handler.UmengSinaHandler;

public class SinaAuthSuccessTask implements Runnable {

    final UmengSinaHandler handler;
    final UMAuthListener listener;

    public SinaAuthSuccessTask(UmengSinaHandler handler, UMAuthListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.onComplete(this.handler.getConfig().getName(), 1, null);
    }
}
