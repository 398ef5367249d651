/*
 * Shows the sign-in dialog: it labels today's weekday column, then starts two background requests,
 * one to the sign log endpoint and one to the resign info endpoint. Each reply goes to a Handler
 * whose callback is built around this dialog. Tapping the sign button starts a third request, to
 * the resign endpoint, which is answered by its own callback. The Handlers are created on the
 * thread running onCreateView and the button's click handler, so their callbacks run on that
 * thread's looper.
 */
package com.zaltetec.reader.business.home.shelf.sign;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;

import java.util.Calendar;
import java.util.Date;

import unnamed.SignInfoHandler;
import unnamed.SignLogHandler;
import unnamed.SignMainDialogFillHandler;

public class SignMainDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Message code sent with the sign log request; the other two requests use the separate codes
	 * 200000 and 300000.
	 */
	public static final int WHAT_GET_SIGN_INFO = 100000;

	private final String TAG = "SignMainDialog";
	public View rootView;
	public TextView noticeTextView;
	private StringSyncThread getSignInfoThread;
	public int energy;
	public Button mSignButton;

	private StringSyncThread fillSignThread;
	public static final int WHAT_FILL_SIGN = 300000;
	private StringSyncThread getFillSignInfoThread;
	public static final int WHAT_GET_FILL_SIGN_INFO = 200000;
	public FillSignListener mFillSignListener;
	/**
	 * Seven day-slot image ids, indexed from 0, unlike signDateIds, which keeps a filler entry at
	 * index 0.
	 */
	public int[] signImgIds = { R.id.sign_img_1, R.id.sign_img_2,
			R.id.sign_img_3, R.id.sign_img_4, R.id.sign_img_5,
			R.id.sign_img_6, R.id.sign_img_7 };
	/**
	 * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so entry 0
	 * is a filler that setCurrentDate never reads.
	 */
	private int[] signDateIds = { 0, R.id.sign_date_sun, R.id.sign_date_mon,
			R.id.sign_date_tue, R.id.sign_date_wed, R.id.sign_date_thu,
			R.id.sign_date_fri, R.id.sign_date_sat };

	public interface FillSignListener {
		void onFailed(final int resultCode, final String resultMsg);

		void onSuccess(final int answerBookCount);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.no_background_dialog);
		// Each setStyle call replaces the stored style and theme, so only this second pair applies
		// when the dialog is built.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Color 0 is fully transparent, so only the inflated layout is visible around the dialog
		// content.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		rootView = inflater.inflate(R.layout.fragment_sign, null);
		noticeTextView = (TextView) rootView.findViewById(R.id.notice);
		mSignButton = (Button) rootView.findViewById(R.id.sign);
		mSignButton.setOnClickListener(this);

		setCurrentDate();

		// The two requests run independently, so their replies may arrive in either order; both
		// start again each time the view is created.
		getSignInfo();
		getFillSignInfo();
		return rootView;
	}

	private void setCurrentDate() {
		// For example, on a Wednesday getTodayOfWeek returns 4, so the sign_date_wed label is set
		// to "今日" (today).
		int index = getTodayOfWeek();
		((TextView) rootView.findViewById(signDateIds[index])).setText("今日");
	}

	// 获取当前星期
	private int getTodayOfWeek() {
		Calendar cd = Calendar.getInstance();
		cd.setTime(new Date());
		int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);// 获取指定日期转换成星期几
		return dayOfWeek;
	}

	private void getSignInfo() {
		String sd = ReaderApplication.getInstance().getUserSd();
		// A Handler built from a callback binds to the calling thread's looper, here the main
		// thread, so the reply is handled there.
		getSignInfoThread = new StringSyncThread(new Handler(
				new SignLogHandler(this)), "/1/sign/log?sd=" + sd,
				WHAT_GET_SIGN_INFO);
		getSignInfoThread.execute(new EnumMethodType[] {});
	}

	public FillSignListener getFillSignListener() {
		return mFillSignListener;
	}

	public void setFillSignListener(FillSignListener fillSignListener) {
		this.mFillSignListener = fillSignListener;
	}

	private void getFillSignInfo() {
		String sd = ReaderApplication.getInstance().getUserSd();
		getFillSignInfoThread = new StringSyncThread(new Handler(
				new SignInfoHandler(this)), "/1/resign/info?sd=" + sd,
				WHAT_GET_FILL_SIGN_INFO);
		getFillSignInfoThread.execute(new EnumMethodType[] {});
	}

	private void fillSign() {
		String sd = ReaderApplication.getInstance().getUserSd();
		fillSignThread = new StringSyncThread(new Handler(
				new SignMainDialogFillHandler(this)), "/1/resign?sd=" + sd,
				WHAT_FILL_SIGN);
		fillSignThread.execute(new EnumMethodType[] {});
	}

	@Override
	public void onClick(View v) {
		// Each tap starts a fresh resign request and replaces the stored thread reference; earlier
		// requests are not cancelled here.
		if (v == mSignButton) {
			fillSign();
		}
	}

}
