/*
 * Countdown for the send-code button on the password-reset screen. Each tick shows the seconds
 * left on the button, and when time runs out the activity resets the button.
 */
package unnamed;

import android.os.CountDownTimer;

import com.zaltetec.reader.business.login.PasswordForgetActivity;

public class PasswordForgetCountDownTimer extends CountDownTimer{

	final PasswordForgetActivity activity;
	
	public PasswordForgetCountDownTimer(final PasswordForgetActivity activity,long millisInFuture,long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity=activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division rounds down, so 59,500 ms left shows 59.
		PasswordForgetActivity.getSendCodeButton(this.activity).setText("还有" + millisUntilFinished/1000 + "秒");
	}

	@Override
	public void onFinish() {
		PasswordForgetActivity.resetSendCodeButtonFor(this.activity);
	}

}
