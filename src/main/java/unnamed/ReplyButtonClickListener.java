package unnamed;

import android.view.View;
import android.widget.EditText;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.review.ReviewDetailActivity;

/**
 * Sends the reply box's text to the current target: the review (type 6) or the reply picked in
 * the list (type 7). The activity shows the result and clears the form on success.
 */
public class ReplyButtonClickListener implements View.OnClickListener {
    final ReviewDetailActivity activity;

    public ReplyButtonClickListener(ReviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText replyEditText = (EditText) activity.findViewById(R.id.feed_comment_edittext);
        String content = replyEditText.getText().toString().trim();
        if (content.length() == 0) {
            return;
        }
        activity.hideIMM();
        activity.sendReply(ReviewDetailActivity.getReplyType(activity),
                ReviewDetailActivity.getReplyToId(activity), content);
    }
}
