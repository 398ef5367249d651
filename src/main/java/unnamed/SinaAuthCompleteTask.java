/*
 * Runnable that delivers a prepared map to the listener as a SINA completion with action code 0;
 * the map is passed through unchanged, and the listener is called without a null check.
 */
package unnamed;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UmengSinaHandler;

import java.util.HashMap;

public class SinaAuthCompleteTask implements Runnable {

    final UmengSinaHandler handler;
    final UMAuthListener listener;
    final HashMap map;

    public SinaAuthCompleteTask(UmengSinaHandler handler, UMAuthListener listener, HashMap map) {
        this.handler = handler;
        this.listener = listener;
        this.map = map;
    }

    @Override
    public void run() {
        this.listener.onComplete(SHARE_MEDIA.SINA, 0, this.map);
    }
}
