package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltetec.reader.business.review.ReviewDetailActivity;
import com.zaltetec.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * A tap on a reply makes it the reply target (type 7, "回复@author："); a tap on the review header
 * makes the review the target again (type 6). The footer is ignored.
 */
public class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    final ReviewDetailActivity activity;

    public ReplyItemClickListener(ReviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof JSONObject) {
            JSONObject reply = (JSONObject) item;
            activity.setReply(JsonUtil.getInt(reply, "replyId"), 7, JsonUtil.getString(reply, "author"));
        } else if (position < ((ListView) parent).getHeaderViewsCount()) {
            activity.setReply(ReviewDetailActivity.getReviewId(activity), 6, "");
        }
    }
}
