/*
 * The user center page. It first shows the name and avatar stored in config, then requests the
 * profile and replaces them, adding the phone and email, when the reply arrives. Taps on the
 * avatar, password and bind-phone rows go to onClick, and the photo dialog reports its choice
 * through click. When binding succeeds, onActivityResult requests the profile again. The
 * handleMessage reply is the only message this page sends, so it does not check msg.what.
 */
package com.zaltetec.reader.business.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.business.common.BaseFragment;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.ImageLoaderUtil;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;

import org.json.JSONObject;

import unnamed.UserInfoCloseClickListener;

/**
 * 用户中心的内容: the profile from the server (/1/accounts/i, as the mine tab reads it), shown
 * first from the stored name and avatar; rows open the password change and phone binding, the
 * avatar opens the photo dialog. The close button finishes the screen.
 */
public class UserInfoActivityFragment extends BaseFragment implements View.OnClickListener, PhotoDialog.IPhotoDialogListener {

	/**
	 * Request code used to match the BindPhoneActivity result in onActivityResult.
	 */
	private static final int REQUEST_BIND_PHONE = 1;

	private TextView nameView;
	private TextView mobileView;
	private TextView emailView;
	private ImageView avatarView;
	private PhotoDialog photoDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_info, container, false);
		// The toolbar is optional; without it no title or back button is set up.
		topToolbarView = view.findViewById(R.id.topbar);
		if (topToolbarView != null) {
			titleView = (TextView) view.findViewById(R.id.topbar_title);
			backBtnView = view.findViewById(R.id.topbar_back_btn);
		}
		if (titleView != null) {
			titleView.setText("用户中心");
		}
		if (backBtnView != null) {
			backBtnView.setOnClickListener(new UserInfoCloseClickListener(this));
		}

		nameView = (TextView) view.findViewById(R.id.user_info_name);
		mobileView = (TextView) view.findViewById(R.id.user_info_mobile);
		emailView = (TextView) view.findViewById(R.id.user_info_email);
		avatarView = (ImageView) view.findViewById(R.id.user_info_avatar);
		avatarView.setOnClickListener(this);
		view.findViewById(R.id.user_info_password).setOnClickListener(this);
		view.findViewById(R.id.user_info_bind_phone).setOnClickListener(this);
		// Stored values give an instant display; requestUserInfo then replaces them once the
		// server replies.
		showUser(ConfigService.getStringValue("userName"), ConfigService.getStringValue("userIcon"));
		requestUserInfo();
		return view;
	}

	private void showUser(String name, String avatarUrl) {
		nameView.setText(name);
		// A null or empty avatar URL shows the default avatar instead of loading.
		if (StringUtil.strNotNull(avatarUrl)) {
			ImageLoader.getInstance().displayImage(avatarUrl, avatarView, ImageLoaderUtil.getUserIconDisplayImageOptions());
		} else {
			avatarView.setImageResource(R.drawable.fm_user_default_avatar);
		}
	}

	private void requestUserInfo() {
		// The session sd from ReaderApplication is sent as a query parameter; a logged-out user
		// sends an empty sd.
		syncThread = new StringSyncThread(handler, "/1/accounts/i?channel=2&sd=" + ReaderApplication.getInstance().getUserSd(), 1);
		// The empty array passes no method type, the same as calling execute with no argument.
		syncThread.execute(new EnumMethodType[0]);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returns false while the fragment is being destroyed, so its views are not touched.
		if (onDestory) {
			return false;
		}
		JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
		if (ResultUtil.isSuccess(result)) {
			JSONObject data = JsonUtil.getJSONObject(result, "data");
			showUser(JsonUtil.getString(data, "userName"), JsonUtil.getString(data, "userIcon"));
			String mobile = JsonUtil.getString(data, "mobile");
			// An empty or missing mobile is shown as not bound.
			mobileView.setText(StringUtil.strNotNull(mobile) ? mobile : "未绑定");
			emailView.setText(JsonUtil.getString(data, "email"));
		} else {
			String error = ResultUtil.getErrorMsg(result);
			// With no error text from the server, for example when there was no reply, the
			// network-unavailable string is shown.
			showToast(StringUtil.strNotNull(error) ? error : getString(R.string.network_not_available));
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_info_avatar:
				// A new dialog is made on each tap, and the field keeps the latest one, so click
				// dismisses the dialog that reported the choice.
				photoDialog = new PhotoDialog();
				photoDialog.setListener(this);
				photoDialog.show(getFragmentManager(), "photo");
				break;
			case R.id.user_info_password:
				startActivity(new Intent(getActivity(), PasswordActivity.class));
				break;
			case R.id.user_info_bind_phone:
				startActivityForResult(new Intent(getActivity(), BindPhoneActivity.class), REQUEST_BIND_PHONE);
				break;
		}
	}

	/**
	 * 0 picks a picture from the album, 1 takes one with the camera.
	 */
	@Override
	public void click(int type) {
		photoDialog.dismiss();
		// Any value other than 0 opens the camera.
		if (type == 0) {
			startActivity(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
		} else {
			startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// BindPhoneActivity answers RESULT_OK once the phone is bound: show the new number.
		if (requestCode == REQUEST_BIND_PHONE && resultCode == android.app.Activity.RESULT_OK) {
			requestUserInfo();
		}
	}
}
