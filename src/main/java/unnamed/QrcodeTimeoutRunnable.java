/*
 * Runs on the UI thread when the QR-code countdown ends. It sends PayHandlerManager message 0/0
 * with payload Integer 1, then builds a timeout prompt dialog, resizes it, makes the back key
 * inert through BackKeyListener and shows it. Finally it posts the activity's own timeout runnable
 * to the activity's handler.
 */
package unnamed;

import com.switfpass.pay.activity.QrcodeActivity;
import com.switfpass.pay.handle.PayHandlerManager;
import com.switfpass.pay.lib.Resourcemap;
import com.switfpass.pay.utils.DialogHelper;
import com.switfpass.pay.utils.DialogInfoSdk;

final class QrcodeTimeoutRunnable implements Runnable
{
    private QrcodeCountDownTimer timer;
    
    QrcodeTimeoutRunnable(QrcodeCountDownTimer timer1)
    {
        this.timer = timer1;
    }

    @Override
    public final void run()
    {
        PayHandlerManager.notifyMessage(0, 0, Integer.valueOf(1));
        // The dialog is stored on the activity first, because each later step fetches it back
        // through getTimeoutDialog.
        QrcodeActivity.setTimeoutDialog(timer.activity, new DialogInfoSdk(timer.activity, timer.activity.getResources().getString(Resourcemap.getById_title_prompt()), (new StringBuilder()).append("\u652F\u4ED8\u8BF7\u6C42\u5DF2\u8D85\u65F6\uFF0C\u8BF7\u91CD\u65B0\u751F\u6210\u4E8C\u7EF4\u7801!").toString(), "\u786E\u5B9A", 6, null));
        DialogHelper.resize(timer.activity, QrcodeActivity.getTimeoutDialog(timer.activity));
        QrcodeActivity.getTimeoutDialog(timer.activity).setOnKeyListener(new BackKeyListener());
        QrcodeActivity.getTimeoutDialog(timer.activity).show();
        QrcodeActivity.getHandler(timer.activity).post(QrcodeActivity.getTimeoutRunnable(timer.activity));
    }
}
