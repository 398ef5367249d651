/*
 * Close-icon handler that finishes the activity hosting the user info fragment.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.business.userinfo.UserInfoActivityFragment;

// 关闭按钮图标监听逻辑
public class UserInfoCloseClickListener implements View.OnClickListener {
    final UserInfoActivityFragment fragment;

    public UserInfoCloseClickListener(UserInfoActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Requires the fragment to be attached, because getActivity returns null otherwise.
        fragment.getActivity().finish();
    }
}
