/*
 * Cancel hook that restarts shelf checking: onCancel builds a new ShelfCheckThread for the same
 * service, stores it as the service's check thread and starts it.
 */
package unnamed;

import com.zaltetec.reader.service.ShelfCheckService;
import com.zaltetec.reader.util.LogUtil;

public class ShelfCheckCancelListener implements ShelfCheckListener {
    final ShelfCheckService service;

    public ShelfCheckCancelListener(ShelfCheckService service) {
        this.service = service;
    }

    @Override
    public void onCancel() {
        LogUtil.logi("ShelfCheckService", "重启任务2...");
        // The new thread is stored before it is started, so getCheckThread returns the thread that
        // is started next.
        ShelfCheckService.setCheckThread(new ShelfCheckThread(service));
        ShelfCheckService.getCheckThread().start();
    }
}
