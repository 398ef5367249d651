/*
 * Share board handler that, before sharing to the tapped platform, picks entries from two lists on
 * the share action by the platform's position in a third list, then shares.
 */
package unnamed;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareBoardSelectionListener implements ShareBoardlistener {
    final ShareAction shareAction;

    public ShareBoardSelectionListener(ShareAction shareAction) {
        this.shareAction = shareAction;
    }

    @Override // com.umeng.socialize.utils.ShareBoardlistener
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // Use the content and listener at the platform's index, falling back to the last one
        int indexOf = ShareAction.a(this.shareAction).indexOf(share_media);
        int size = ShareAction.b(this.shareAction).size();
        if (size != 0) {
            // The platform's index in ShareAction.a picks a ShareContent from ShareAction.b; for
            // example, with 2 contents, index 0 takes the first and index 3 takes the second,
            // which is the last.
            ShareContent shareContent = indexOf < size ? (ShareContent) ShareAction.b(this.shareAction).get(indexOf) : (ShareContent) ShareAction.b(this.shareAction).get(size - 1);
            ShareAction.a(this.shareAction, shareContent);
        }
        int size2 = ShareAction.c(this.shareAction).size();
        // An empty list leaves the current value untouched, and the listener list follows the same
        // index-or-last rule independently of the content list's size.
        if (size2 != 0) {
            if (indexOf < size2) {
                ShareAction.a(this.shareAction, (UMShareListener) ShareAction.c(this.shareAction).get(indexOf));
            } else {
                ShareAction.a(this.shareAction, (UMShareListener) ShareAction.c(this.shareAction).get(size2 - 1));
            }
        }
        this.shareAction.setPlatform(share_media);
        this.shareAction.share();
    }
}
