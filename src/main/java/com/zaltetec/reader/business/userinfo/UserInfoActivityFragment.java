package com.zaltetec.reader.business.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.business.common.BaseFragment;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.util.ImageLoaderUtil;
import com.zaltetec.reader.util.StringUtil;

import unnamed.UserInfoCloseClickListener;

/**
 * 用户中心的内容: the user's name and avatar as the mine tab last stored them (prefs userName,
 * userIcon). The close button finishes the screen.
 */
public class UserInfoActivityFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_info, container, false);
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

		TextView nameView = (TextView) view.findViewById(R.id.user_info_name);
		nameView.setText(ConfigService.getStringValue("userName"));
		ImageView avatarView = (ImageView) view.findViewById(R.id.user_info_avatar);
		String avatarUrl = ConfigService.getStringValue("userIcon");
		if (StringUtil.strNotNull(avatarUrl)) {
			ImageLoader.getInstance().displayImage(avatarUrl, avatarView, ImageLoaderUtil.getUserIconDisplayImageOptions());
		} else {
			avatarView.setImageResource(R.drawable.fm_user_default_avatar);
		}
		return view;
	}
}
