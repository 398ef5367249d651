/*
 * Offers a choice between album and camera and reports it to the listener as 0 for album and 1 for
 * camera.
 */
package com.zaltetec.reader.business.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseDialog;

public class PhotoDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Must be set through setListener before the user taps, because onClick calls it without a
	 * null check.
	 */
	private IPhotoDialogListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_photo, null);
		view.findViewById(R.id.take_by_album).setOnClickListener(this);
		view.findViewById(R.id.take_by_camera).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.take_by_album) {
			listener.click(0);
		} else if (v.getId() == R.id.take_by_camera) {
			listener.click(1);
		}
	}

	public void setListener(IPhotoDialogListener listener) {
		this.listener = listener;
	}

	public interface IPhotoDialogListener {
		public void click(int type);
	}
}
