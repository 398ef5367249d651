/*
 * Stores the reading fragment's current chapter and position as the book's bookmark when run. It
 * logs a second message when the chapter differs from the one that was saved before.
 */
package unnamed;

import com.zaltetec.reader.business.read.BaseReadFragment;
import com.zaltetec.reader.model.domain.Bookmark;
import com.zaltetec.reader.model.service.BookmarkService;
import com.zaltetec.reader.util.LogUtil;

public class BookmarkSaver implements Runnable {
	final BaseReadFragment fragment;

	public BookmarkSaver(final BaseReadFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void run() {
		int position = fragment.getCurrentPosition();
		// The old bookmark is read before the update so that the comparison sees the previous
		// chapter. When no bookmark exists, chapter 0 is assumed.
		Bookmark savedBookmark = BookmarkService.getBookmark(fragment.bookId);
		int savedChapterId = (savedBookmark != null) ? savedBookmark.getChapterId() : 0;
		LogUtil.logd(BaseReadFragment.getLogTag(), "更新DB书签， bookId:" + fragment.bookId + " chapterId:" + fragment.currChapterId + " position:" + position);
		BookmarkService.updateBookmark(fragment.bookId, fragment.currChapterId, position);
		if(savedChapterId != fragment.currChapterId){
			LogUtil.logd(BaseReadFragment.getLogTag(), "同步书签到服务器");
		}

	}

}
