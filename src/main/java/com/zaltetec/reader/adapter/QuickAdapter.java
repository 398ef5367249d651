/*
 * Base class for single-layout list adapters: it keeps the items in one list and turns each row
 * request into a call to convert. getView gets a row from BaseAdapterHelper, reusing the recycled
 * view when it carries a helper. Subclasses then fill that row from the item. addAll and clear
 * change the list and then notify the list view so it redraws.
 */
package com.zaltetec.reader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一行布局的列表适配器：持有数据列表和行布局，子类在 convert 中把一项数据填到行上
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected final Context context;

    protected final int layoutResId;

    /**
     * Backing list for getCount and getItem; changes are made through addAll and clear, which
     * notify the list.
     */
    protected final List<T> data = new ArrayList<T>();

    public QuickAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when it was made by a helper, so convert must set every view it uses;
        // otherwise values from an earlier item stay on the row.
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId);
        convert(helper, getItem(position));
        return helper.getConvertView();
    }

    /**
     * 把 item 填到行上
     */
    protected abstract void convert(BaseAdapterHelper helper, T item);

    /**
     * 追加数据并刷新列表
     */
    public void addAll(List<T> items) {
        // A null list adds nothing, but the list is still told to refresh.
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空数据并刷新列表
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
