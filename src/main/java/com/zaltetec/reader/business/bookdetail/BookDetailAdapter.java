/*
 * Lists JSON rows. Rows with a true "header" flag show their "name" in a header layout, and the
 * rest use the base adapter's row view. The two view types keep the list from handing a header
 * view back for reuse as a normal row, or the other way round.
 */
package com.zaltetec.reader.business.bookdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.BaseHomeAdapter;
import com.zaltetec.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class BookDetailAdapter extends BaseHomeAdapter {

    public BookDetailAdapter(Context context, int rowResourceId, List<JSONObject> dataList) {
        super(context, rowResourceId, rowResourceId, dataList);
    }

    @Override
    public View setItemView(int i, View view, ViewGroup viewGroup) {

        JSONObject json = getItem(i);
        View rootView;
        if (JsonUtil.getBoolean(json, "header")) {
            // Header views are inflated fresh each time and ignore the recycled view.
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_header, null);
            TextView titleView = (TextView) rootView.findViewById(R.id.title);
            titleView.setText(JsonUtil.getString(json, "name"));
        }else{
            rootView = super.setItemView(i, view, viewGroup);

            ViewCache viewCache = (ViewCache) rootView.getTag();
        }

        return rootView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        JSONObject json = getItem(position);
        return JsonUtil.getBoolean(json, "header") ? 1 : 0;
    }

}
