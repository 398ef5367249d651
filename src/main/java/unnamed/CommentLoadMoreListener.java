/*
 * Forwards a list's load-more event to the comment fragment by calling loadDataMoreFromNet.
 */
package unnamed;

import com.zaltetec.reader.business.read.BookCommentFragment;
import com.zaltetec.reader.widget.view.LoadMoreListView.OnRefreshListener;

public class CommentLoadMoreListener implements OnRefreshListener {
	final BookCommentFragment fragment;

	public CommentLoadMoreListener(final BookCommentFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onLoadingMore() {
		fragment.loadDataMoreFromNet();
	}

}
