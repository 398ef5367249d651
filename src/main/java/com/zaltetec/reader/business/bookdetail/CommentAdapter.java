/*
 * Feeds a list of comments into a list view, one row per CommentItemBean showing avatar, user
 * name, text and time. Rows keep a CommentViewHolder in the view's tag, so lookups by id run only
 * when a row is first inflated. New comments go to the top and refresh the list; bulk clear and
 * add leave refreshing to the caller.
 */
package com.zaltetec.reader.business.bookdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.CommentItemBean;
import com.zaltetec.reader.util.DateUtils;
import com.zaltetec.reader.util.ImageLoaderUtil;
import com.zaltetec.reader.widget.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import unnamed.CommentViewHolder;

public class CommentAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private List<CommentItemBean> commentList;

    public CommentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        commentList = new ArrayList<CommentItemBean>();
    }

    /**
     * Keeps the given list itself, so changes the caller makes to it show up on the next refresh.
     */
    public CommentAdapter(Context context, List<CommentItemBean> datas) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        commentList = datas;
    }

    public void add(CommentItemBean bean) {
        if (null != bean && null != commentList) {
            // Index 0 puts the newest comment first.
            commentList.add(0, bean);
            notifyDataSetChanged();
        }
    }

    public void clearData()
    {
        // Unlike add, this does not call notifyDataSetChanged; the caller must do that after
        // changing the data.
        if(commentList != null)
        {
            commentList.clear();
        }
    }

    public void addAllData(Collection<CommentItemBean> datas)
    {
        // A null list is replaced by an empty one first; a null collection adds nothing.
        if(commentList == null){
            commentList = new ArrayList<CommentItemBean>();
        }
        if(datas != null){
            commentList.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public CommentItemBean getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CommentViewHolder vHolder;
        // With no recycled view the row layout is inflated and its child views are cached in the
        // holder; otherwise the cached holder is reused.
        if (convertView == null) {

            vHolder = new CommentViewHolder(this);

            convertView = inflater.inflate(R.layout.comment_item, null);
            vHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.avatar);
            vHolder.floorView = (TextView) convertView.findViewById(R.id.floor);
            vHolder.commentView = (TextView) convertView.findViewById(R.id.comment);
            vHolder.timeView = (TextView) convertView.findViewById(R.id.time);

            convertView.setTag(vHolder);
        } else {

            vHolder = (CommentViewHolder) convertView.getTag();

        }


        bindComment(vHolder, commentList.get(position));
        return convertView;
    }

    private void bindComment(CommentViewHolder vHolder, CommentItemBean data){
        if(data == null || vHolder == null){
            return;
        }

        ImageLoader.getInstance().displayImage(data.getReplyUserIcon(), vHolder.avatarView,
                ImageLoaderUtil.getDisplayImageOptions());
        vHolder.commentView.setText(data.getReplyContent());
        // replyCreateTime is taken as milliseconds since the epoch, as Date expects.
        vHolder.timeView.setText(DateUtils.getDate(new Date(data.getReplyCreateTime())));
        // The floor view shows the replying user's name.
        vHolder.floorView.setText(data.getReplyUserName());
    }


}
