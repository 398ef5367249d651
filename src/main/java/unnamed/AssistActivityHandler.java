/*
 * Finishes the given AssistActivity when a message whose what is 0 arrives on this handler's
 * thread; messages with any other what value are dropped with no effect.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.umeng.qq.tencent.AssistActivity;

public class AssistActivityHandler extends Handler {
    /**
     * Activity to close, held for the handler's whole lifetime.
     */
    final AssistActivity activity;

    public AssistActivityHandler(AssistActivity assistActivity) {
        this.activity = assistActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Close the activity unless it is already closing
                if (!this.activity.isFinishing()) {
                    this.activity.finish();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
