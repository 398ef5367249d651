/*
 * Shows a book's comments inside the detail screen. newInstance stores bookId and name as
 * arguments, onCreate reads them back, onCreateView finds the views, and loadDataFromNet posts to
 * the comment URL. The reply returns through handleMessage under code -9999, and setCommentView
 * builds a new CommentAdapter from it; an empty result hides the comment area and shows the
 * default text. The check-more link opens the full comment screen for the same book.
 */
package com.zaltetec.reader.business.bookdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.CommentItemBean;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.read.BookCommentActivity;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.widget.view.DisScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentFragment extends BaseNetListFragment implements View.OnClickListener, Serializable {

    private DisScrollListView listView;
    private List<CommentItemBean> mData;  //评论数据
    private CommentAdapter commentAdapter;
    private int bookId;
    private LinearLayout commment_ll;
    private String name;
    private TextView default_text;
    private TextView check_more;
    private View CommentView;
    private int pageNo = 1;
    private static String TAG = "CommentFragment";
    private static int PAGE_SIZE = 20;
    protected List<JSONObject> jsonList;

    /**
     * Arguments are used instead of fields so the values survive when the system recreates the
     * fragment.
     */
    static CommentFragment newInstance(BookDetailParams params) {

        Log.d(TAG, "newInstance: ");
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putInt("bookId", params.bookId);
        args.putString("name", params.name);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public.
     */
    public CommentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        // Expects the fragment to have been made by newInstance; without arguments getArguments
        // returns null.
        bookId = getArguments().getInt("bookId");
        name = getArguments().getString("name");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        CommentView = inflater.inflate(R.layout.activity_book_comment, container, false);
        listView = (DisScrollListView) CommentView.findViewById(R.id.listView);
        commment_ll = (LinearLayout) CommentView.findViewById(R.id.commment_ll);
        check_more = (TextView) CommentView.findViewById(R.id.check_more);
        default_text = (TextView) CommentView.findViewById(R.id.default_12);
        check_more.setOnClickListener(this);

        return CommentView;
    }

    @Override
    public String getRelUrl() {

        Log.d(TAG, "getRelUrl: ");
        // Formats the book id into the path, e.g. bookId 42 gives "/1/reply/2/42/list".
        return String.format("/1/reply/2/%d/list",bookId);
    }

    @Override
    public void loadDataFromNet() {

        Log.d(TAG, "loadDataFromNet: ");
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("page",1);
        // The code -9999 comes back as msg.what and selects the only branch in handleMessage.
        syncThread = new StringSyncThread(handler, getRelUrl(), -9999);
        syncThread.execute(EnumMethodType.POST);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Returns false without touching any view once the fragment is marked destroyed.
        if (onDestory)
            return false;
        String value = (String) msg.obj;
        LogUtil.logd("message", value);
        JSONObject json = JsonUtil.getJSONObject(value);
        Log.d(TAG, "handleMessage: msg.what = " + msg.what);
        Log.d(TAG, "handleMessage: msg =" + json);

        switch (msg.what) {

            case -9999:
                if (ResultUtil.isSuccess(json)) {
                    // The comment array sits in response.data.data: this takes the outer data
                    // object, and setCommentView reads its "data" array.
                    JSONObject data = JsonUtil.getJSONObject(json, "data");
                    setCommentView(data);
                }
                break;
        }
        return true;
    }

    public void setCommentView(JSONObject json){

        jsonList = new ArrayList<JSONObject>();
        // A missing or empty array leaves jsonList empty, which leads to the empty-state view
        // below.
        JSONArray jarray = JsonUtil.getJSONArray(json, "data");
        if(null == jarray || jarray.length() <= 0){

        }else {
            for(int i = 0; i < jarray.length(); i++){
                JSONObject detail_json = JsonUtil.getJSONObject(jarray,i);
                jsonList.add(detail_json);
            }
        }

        List<CommentItemBean> mDatas = new ArrayList<CommentItemBean>();
        for (int i = 0; i<jsonList.size();i++){

            // Each element goes through its string form into Gson, so its field names must match
            // CommentItemBean.
            mDatas.add(new Gson().fromJson(jsonList.get(i).toString(), CommentItemBean.class));
        }
        if(mDatas != null){
            mData = mDatas;
        }

        // INVISIBLE keeps the hidden view's space in the layout, unlike GONE.
        if(mData.size() == 0){
            commment_ll.setVisibility(View.INVISIBLE);
            default_text.setVisibility(View.VISIBLE);

        }else {

            commment_ll.setVisibility(View.VISIBLE);
            default_text.setVisibility(View.INVISIBLE);

        }

        // A new adapter is set on every call, so the list shows only the latest response.
        commentAdapter = new CommentAdapter(getActivity(),mData);
        listView.setAdapter(commentAdapter);
    }

    @Override
    public void onClick(View v) {

        if(v == check_more){

            Intent intent = new Intent();
            intent.setClass(getActivity(), BookCommentActivity.class);
            // The comment screen receives the same bookId and name that this fragment was given.
            intent.putExtra("bookId",bookId);
            intent.putExtra("name",name);
            startActivity(intent);
        }

    }

}
