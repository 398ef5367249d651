/*
 * Caches one comment row's avatar, text, time and floor views for CommentAdapter, so reused rows
 * skip the view lookups.
 */
package unnamed;

import android.widget.TextView;

import com.zaltetec.reader.business.bookdetail.CommentAdapter;
import com.zaltetec.reader.widget.view.CircleImageView;

public class CommentViewHolder {
    final CommentAdapter outerAdapter;

    public CommentViewHolder(CommentAdapter outerAdapter) {
        this.outerAdapter = outerAdapter;
    }

    public CircleImageView avatarView;
    public TextView commentView;
    public TextView timeView;
    public TextView floorView;
}
