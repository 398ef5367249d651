/*
 * Share board handler that, on a platform tap, sets that platform on the share action and starts
 * sharing with the content and listener the action already holds.
 */
package unnamed;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareBoardClickListener implements ShareBoardlistener {
    final ShareAction shareAction;

    public ShareBoardClickListener(ShareAction shareAction) {
        this.shareAction = shareAction;
    }

    @Override // com.umeng.socialize.utils.ShareBoardlistener
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        this.shareAction.setPlatform(share_media);
        this.shareAction.share();
    }
}
