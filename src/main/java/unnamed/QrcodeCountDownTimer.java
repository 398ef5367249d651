/*
 * Polls the QR-code activity's order every 2 seconds over a 120-second window, then hands timeout
 * handling to QrcodeTimeoutRunnable on the UI thread.
 */
package unnamed;

import android.os.CountDownTimer;

import com.switfpass.pay.activity.QrcodeActivity;

public final class QrcodeCountDownTimer extends CountDownTimer
{
    /**
     * Package-visible so that QrcodeTimeoutRunnable can reach the activity through the timer.
     */
    QrcodeActivity activity;
    
    public QrcodeCountDownTimer(QrcodeActivity activity)
    {
        super(120000L, 2000L);
        this.activity =  activity;
    }

    @Override
    public final void onFinish()
    {
        activity.runOnUiThread(new QrcodeTimeoutRunnable(this));
    }

    @Override
    public final void onTick(long l)
    {
        // Ticks that arrive before the order info is set are skipped, not queued.
        if(QrcodeActivity.getOrderInfo(activity) != null)
            QrcodeActivity.queryOrder(activity, QrcodeActivity.getOrderInfo(activity).getTokenId(), QrcodeActivity.getOrderInfo(activity).getMchId());
    }
}
