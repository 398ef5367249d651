/*
 * Shows the category grid and, over it, a search result list, both fed by replies delivered to
 * handleMessage. Categories go into sortList behind a SortAdapter, and search hits go into the
 * inherited jsonList behind a HomeSearchAdapter. The message code picks which list a reply feeds:
 * 2 is a search reply, while 1 and any other code are category replies. textChange, called by the
 * hosting activity, starts or clears a search, and each search or clear bumps searchSeq so that
 * replies from superseded searches are dropped.
 */
package com.zaltetec.reader.business.home.sort;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseHomeAdapter;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.booklist.BookListActivity;
import com.zaltetec.reader.business.home.HomeSearchAdapter;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SortListFrame extends BaseNetListFragment {

    /**
     * Backs the grid adapter; handleMessage only appends to it and never clears it.
     */
    private List<JSONObject> sortList = new ArrayList<JSONObject>();
    private GridView sortGrid;
    private BaseHomeAdapter searchAdapter;
    private View resultContainer;
    private StringSyncThread searchThread;
    /**
     * Increases with each search and each clear; a search reply tagged with a lower value is
     * discarded.
     */
    private int searchSeq;
    private TextView emptyTextView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listAdapter = new SortAdapter(getActivity(), R.layout.item_sort_icon, sortList);
        // listAdapter is inherited; searchAdapter wraps jsonList, so filling or clearing jsonList
        // and then notifying changes what the result list shows.
        searchAdapter = new HomeSearchAdapter(getActivity(), R.layout.item_book_small_selection, R.layout.item_book_small_empty, jsonList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frame_sort, null);
        sortGrid = (GridView) v.findViewById(R.id.gv);
        sortGrid.setOnItemClickListener(this);
        sortGrid.setAdapter(listAdapter);
        listView = (ListView) v.findViewById(R.id.lv_search_result);
        // The grid and the list share this fragment as their click listener; onItemClick tells
        // them apart by the parent view.
        setListViewStyle(STYLE_LIGHT_BROWN);

        listView.setOnItemClickListener(this);
        listView.setAdapter(searchAdapter);
        resultContainer = v.findViewById(R.id.container);
        emptyTextView = (TextView) v.findViewById(R.id.empty);
        setLoadingView(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any search still running when the fragment is destroyed.
        cancelThread(searchThread);
    }

    @Override
    public String getRelUrl() {
        // Also the key under which a successful category reply is cached in handleMessage.
        return "/sort/list";
    }

    @Override
    public boolean isUseCache() {
        return true;
    }

    @Override
    public boolean showLoading() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean consume = false;
        // After destruction no view is touched, and the message is reported as not consumed.
        if(!onDestory) {
            consume = true;
            String jsonString = (String) msg.obj;
            JSONObject json = JsonUtil.getJSONObject(jsonString);
            switch (msg.what) {
                case 1: {
                    if (ResultUtil.isSuccess(json)) {
                        JSONArray array = JsonUtil.getJSONArray(json, "data");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                sortList.add(JsonUtil.getJSONObject(array, i));
                            }
                        }
                        // Setting the adapter again makes the grid redraw from the appended
                        // sortList.
                        sortGrid.setAdapter(listAdapter);
                    }
                }
                break;
                case 2: {
                    // Drops stale replies: after searches tagged 3 and 4, a late reply carrying
                    // arg1 3 is ignored and false is returned.
                    if (msg.arg1 < searchSeq) {
                        return false;
                    }
                    listView.setVisibility(View.VISIBLE);
                    if (ResultUtil.isSuccess(json)) {
                        // New results replace the previous ones instead of being appended.
                        jsonList.clear();
                        JSONArray array = JsonUtil.getJSONArray(json, "data");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject book = JsonUtil.getJSONObject(array, i);
                                jsonList.add(book);
                            }
                        }
                        emptyTextView.setText(getString(R.string.home_search_empty));
                        // The empty text shows only when the adapter reports no rows; the failure
                        // branch below always shows it, with a different message.
                        emptyTextView.setVisibility(searchAdapter.getCount() == 0 ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        jsonList.clear();
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyTextView.setText(getString(R.string.home_search_failed));
                    }
                    searchAdapter.notifyDataSetChanged();
                }
                break;
                default: {
                    // On success the data is appended, the grid container is revealed and the raw
                    // reply is cached under getRelUrl; on failure the error view, if present, is
                    // shown. The loading view is hidden either way.
                    if(ResultUtil.isSuccess(json)) {
                        JSONArray array = JsonUtil.getJSONArray(json, "data");
                        if(array != null && array.length() > 0) {
                            for(int i=0; i<array.length(); i++) {
                                sortList.add(JsonUtil.getJSONObject(array, i));
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                        resultContainer.setVisibility(View.VISIBLE);
                        StringHelper.saveCacheString(jsonString, getRelUrl());
                    }
                    if(errorView != null && !ResultUtil.isSuccess(json)) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }
        }
        return consume;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent == sortGrid) {
            JSONObject sort = sortList.get(position);
            // For example, a category with sortId 12 opens BookListActivity with bookListUrl
            // "/sort/12" and the category's name as its title.
            String url = "/sort/" + JsonUtil.getInt(sort, "sortId");
            Intent intent = new Intent(getActivity(), BookListActivity.class);
            intent.putExtra("bookListUrl", url);
            intent.putExtra("title", JsonUtil.getString(sort, "name"));
            startActivity(intent);
        } else {
            // Positions index jsonList directly, which is the same list the search adapter shows.
            JSONObject book = jsonList.get(position);
            openBook(JsonUtil.getInt(book, "bookId"));
        }

    }

    private void search(String queryString) {
        // Cancelling the previous search and bumping searchSeq before starting means a reply
        // carrying an earlier sequence is dropped; typing "a" then "ab" leaves only the "ab"
        // results.
        cancelThread(searchThread);
        searchSeq++;
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("queryString", queryString);
        // Posts the query as a queryString parameter under message code 2, tagged with the current
        // searchSeq.
        searchThread = new StringSyncThread(handler, "/search?pageSize=20", 2, searchSeq, param);
        searchThread.execute(EnumMethodType.POST);
    }

    public void textChange(String queryString) {
        // Calls made before onCreateView has set listView are ignored.
        if(listView != null) {
            if (queryString.length() > 0) {
                listView.setVisibility(View.VISIBLE);
                search(queryString);
            } else {
                listView.setVisibility(View.INVISIBLE);
                emptyTextView.setVisibility(View.INVISIBLE);
                cancelThread(searchThread);
                // Bumping the sequence here also drops the reply to a search already in flight, so
                // the cleared list stays empty.
                searchSeq++;
                jsonList.clear();
                searchAdapter.notifyDataSetChanged();
            }
        }
    }
}
