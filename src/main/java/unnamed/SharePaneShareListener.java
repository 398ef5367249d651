/*
 * Share SDK callback for one share attempt. Success shows "分享成功" (share succeeded) and calls the
 * dialog's signSuccess. Error and cancel only show a toast ("分享失败", failed; "分享取消", cancelled) and
 * leave the dialog untouched.
 */
package unnamed;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltetec.reader.business.share.SharePaneDialog;
import com.zaltetec.reader.util.ToastUtil;

public class SharePaneShareListener implements UMShareListener {
    final SharePaneDialog sharePaneDialog;

    public SharePaneShareListener(SharePaneDialog sharePaneDialog) {
        this.sharePaneDialog = sharePaneDialog;
    }

    @Override
    public void onResult(SHARE_MEDIA media) {
        ToastUtil.show("分享成功");
        // signSuccess is reached only from onResult, so a failed or cancelled share never triggers
        // it.
        sharePaneDialog.signSuccess();
    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable throwable) {
        ToastUtil.show("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {
        ToastUtil.show("分享取消");
    }
}
