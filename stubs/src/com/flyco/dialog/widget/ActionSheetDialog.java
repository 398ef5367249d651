// Stand-in for FlycoDialog's ActionSheetDialog: a dialog at the bottom of the screen listing the
// given items (under an optional title); tapping an item calls the OnOperItemClickL with its
// position. The dialog stays open until the caller dismisses it.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

/**
 * Builds its title and item list in onCreate and pins the window to the bottom at full width. The
 * setters store their value for onCreate and also update the views if the dialog has already been
 * built. Unlike the library, it has no cancel button.
 */
public class ActionSheetDialog extends Dialog {

    private final String[] items;
    private boolean titleShow = true;
    private int itemTextColor = Color.BLACK;
    private LayoutAnimationController layoutAnimation;
    private OnOperItemClickL onOperItemClickL;

    private TextView titleView;
    private ListView listView;
    private ItemAdapter adapter;

    /**
     * animateView is the view the sheet would animate from; this stand-in does not animate.
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        this.items = items;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        titleView = new TextView(getContext());
        titleView.setText("提示");
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(getContext());
        adapter = new ItemAdapter(this);
        listView.setAdapter(adapter);
        listView.setLayoutAnimation(layoutAnimation);
        listView.setOnItemClickListener(new ItemClickListener(this));
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * This setter and the two after it can be called before or after show. The field feeds
     * onCreate, and the null check skips the view until it exists.
     */
    public ActionSheetDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        if (titleView != null) {
            titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ActionSheetDialog itemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    /** null: the items appear without animation. */
    public ActionSheetDialog layoutAnimation(LayoutAnimationController animation) {
        this.layoutAnimation = animation;
        if (listView != null) {
            listView.setLayoutAnimation(animation);
        }
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    private static class ItemAdapter extends ArrayAdapter<String> {

        final ActionSheetDialog dialog;

        ItemAdapter(ActionSheetDialog dialog) {
            super(dialog.getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, dialog.items);
            this.dialog = dialog;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView text = (TextView) view.findViewById(android.R.id.text1);
            text.setTextColor(dialog.itemTextColor);
            text.setGravity(Gravity.CENTER);
            return view;
        }
    }

    private static class ItemClickListener implements AdapterView.OnItemClickListener {

        final ActionSheetDialog dialog;

        ItemClickListener(ActionSheetDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (dialog.onOperItemClickL != null) {
                dialog.onOperItemClickL.onOperItemClick(parent, view, position, id);
            }
        }
    }
}
