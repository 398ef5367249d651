/*
 * Adapts a list of category JSON objects to rows built from the given layout, writing each
 * object's "name" into the row's name view.
 */
package com.zaltetec.reader.business.home.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class SortAdapter extends ArrayAdapter<JSONObject> {
    private int layoutResId;
    public SortAdapter(Context context, int layoutResId, List<JSONObject> objects) {
        super(context, layoutResId, objects);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject sort = getItem(position);
        // Recycled rows are reused as they are; only the name text is refreshed.
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.name);
        // Layouts without a view whose id is name are allowed; their rows are returned without
        // text.
        if(tv != null) {
            tv.setText(JsonUtil.getString(sort, "name"));
        }

        return convertView;
    }
}
