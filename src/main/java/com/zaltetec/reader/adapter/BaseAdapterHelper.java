/*
 * Builds one list row from a layout resource and caches the row's child views by id, so a row
 * reused by the list keeps its earlier lookups. The static get either recovers the helper stored
 * in a recycled row's tag or inflates a new row. The chainable setters all go through getView, so
 * each id is searched in the row at most once while its view exists.
 */
package com.zaltetec.reader.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 列表行的视图持有者：缓存行内按 id 找到的子视图，提供常用的设置方法
 */
public class BaseAdapterHelper {

    /**
     * Row child views keyed by view id, filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<View>();

    private final View convertView;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        // Inflating with attachToRoot false uses the parent's layout params without adding the
        // row; the list adds the returned view itself.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row back to this helper, which is how get recognises a recycled row.
        this.convertView.setTag(this);
    }

    /**
     * convertView 可复用时取出它的 helper，否则新建一行
     */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled view whose tag is not a helper, for example one built elsewhere, is not
        // reused and a fresh row is inflated instead.
        if (convertView != null && convertView.getTag() instanceof BaseAdapterHelper) {
            return (BaseAdapterHelper) convertView.getTag();
        }
        return new BaseAdapterHelper(context, parent, layoutId);
    }

    View getConvertView() {
        return convertView;
    }

    /**
     * 行内 id 为 viewId 的视图，没有时返回 null
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        // A missing id is searched again on every call, because a stored null reads back as
        // absent.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public BaseAdapterHelper setText(int viewId, String text) {
        // Throws ClassCastException if the view for viewId is not a TextView.
        TextView view = (TextView) getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * visible 为 false 时 GONE
     */
    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
