package com.zaltetec.reader.business.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseHomeAdapter;
import com.zaltetec.reader.util.DateUtils;
import com.zaltetec.reader.util.JsonUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Binds each reply's author, time and content into an item_review_reply_list row.
 */
public class ReviewDetailActivity$ReplyAdapter extends BaseHomeAdapter {

		final ReviewDetailActivity activity;
        public ReviewDetailActivity$ReplyAdapter(ReviewDetailActivity activity, Context context, int resource, List objects) {
            super(context, resource, objects);
            this.activity = activity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JSONObject item = getItem(position);
            ReviewDetailActivity$ReplyAdapter$ViewCache viewCache;
            if (convertView != null) {
                // Every recycled view came from the inflate branch below, so its tag is always a
                // ViewCache.
                viewCache = (ReviewDetailActivity$ReplyAdapter$ViewCache) convertView.getTag();
            } else {
                convertView = activity.layoutInflater.inflate(resourceItem, null);
                viewCache = new ReviewDetailActivity$ReplyAdapter$ViewCache(this);
                viewCache.author = (TextView) convertView.findViewById(R.id.tvAuthor);
                viewCache.time = (TextView) convertView.findViewById(R.id.timeText);
                viewCache.content = (TextView) convertView.findViewById(R.id.replyCont);
                convertView.setTag(viewCache);
            }
            String author = JsonUtil.getString(item, "author");
            String content = JsonUtil.getString(item, "content");
            // Uses the same "MM-dd HH:mm" format as the review header; updateTime is in
            // milliseconds.
            String timeView = DateUtils.format(new Date(JsonUtil.getLong(item, "updateTime")), "MM-dd HH:mm");

            viewCache.author.setText(author);
            viewCache.time.setText(timeView);
            viewCache.content.setText(content);
            return convertView;
        }

}
