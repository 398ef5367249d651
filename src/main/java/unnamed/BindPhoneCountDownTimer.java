/*
 * Countdown that drives the send-code view of a BindPhoneActivity: each tick shows the remaining
 * whole seconds, and on finish the activity's resetSendCodeView restores the view.
 */
package unnamed;

import android.os.CountDownTimer;

import com.zaltetec.reader.business.userinfo.BindPhoneActivity;

public class BindPhoneCountDownTimer extends CountDownTimer {
    final BindPhoneActivity bindPhoneActivity;

    public BindPhoneCountDownTimer(BindPhoneActivity bindPhoneActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.bindPhoneActivity = bindPhoneActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows "还有4秒" (4 seconds left).
        BindPhoneActivity.getSendCodeView(bindPhoneActivity).setText("还有" + millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        BindPhoneActivity.resetSendCodeView(bindPhoneActivity);
    }
}
