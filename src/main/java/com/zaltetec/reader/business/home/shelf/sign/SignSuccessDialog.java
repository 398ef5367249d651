/*
 * Shows a short-lived success dialog with an energy count, requests the sign log in the
 * background, and closes itself two seconds after its view is built. The energy value must be set
 * through setEnergy before the view is created, because it is written to the text view only once,
 * in onCreateView. A caller can register a listener that is told after the dialog is dismissed.
 */
package com.zaltetec.reader.business.home.shelf.sign;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;

import unnamed.SignSuccessDismissTask;
import unnamed.SignSuccessDialogHandler;

public class SignSuccessDialog extends DialogFragment{
	

	private View rootView;
	public static final int WHAT_GET_SIGN_INFO = 100000;
	private StringSyncThread getSignInfoThread;
	private final String TAG = "SignMainDialog";
	private TextView energyTextView;
	/**
	 * Shown as 0 if setEnergy is never called before the view is created.
	 */
	private int energy=0;
	private OnDismissListener mOnDismissListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.no_background_dialog);
		// As in the main sign dialog, this later setStyle call replaces the earlier call's style
		// and theme.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
	}
	
	public void setEnergy(int i){
		this.energy=i;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		rootView =  inflater.inflate(R.layout.fragment_sign_success, null);
		energyTextView = (TextView) rootView.findViewById(R.id.sign_energe);
		getSignInfo();
		energyTextView.setText(energy+"");
		// A Handler made with no arguments uses the current thread's looper, here the main one, so
		// the dismiss task runs on the UI thread after 2 * 1000 = 2000 ms.
		Handler h = new Handler();
		h.postDelayed(new SignSuccessDismissTask(this), 2 * 1000);
		return rootView;
	}
	
	private void getSignInfo(){
		String sd = ReaderApplication.getInstance().getUserSd();
		getSignInfoThread = new StringSyncThread(new Handler(new SignSuccessDialogHandler(this)), "/1/sign/log?sd=" + sd, WHAT_GET_SIGN_INFO);
		getSignInfoThread.execute(new EnumMethodType[]{});
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The listener is optional; with none set, dismissal runs only the base behaviour.
		if (null != mOnDismissListener) {
			mOnDismissListener.onDismiss();
		}
	}

	public void setOnDismissListener(OnDismissListener onDismissListener) {
		this.mOnDismissListener = onDismissListener;
	}
	
	public interface OnDismissListener {
		void onDismiss();
	}
}
