/*
 * List adapter for settings rows of three kinds. Each SampleItem carries a type that selects one
 * of three layouts. getItemViewType and getViewTypeCount tell the list how many kinds exist, so a
 * recycled row is handed back only to a position of the same kind. getView then fills in the title
 * plus a toggle state, a status text, or an icon and a status text, depending on the kind.
 */
package com.zaltetec.reader.business.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zaltetec.reader.R;

public class SampleAdapter extends ArrayAdapter<SampleAdapter.SampleItem> {

    public SampleAdapter(Context context) {
        // Resource id 0 because getView inflates its own layouts; items are added afterwards
        // through ArrayAdapter's methods.
        super(context, 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The enum value doubles as the view type, so values must stay within 0 to
        // getViewTypeCount()-1: here CHECKED 0, NORMAL 1 and ICON 2 against a count of 3.
        return ((SampleItem) getItem(position)).type.getValue();
    }

    @Override
    public int getViewTypeCount() {
        return EnumSampleItemType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView, when given, came from an item of the same type, so only a null row needs
        // inflating.
        View row = convertView;
        switch (((SampleItem) getItem(position)).type) {
            case CHECKED:
                if (row == null) {
                    // Inflated with no parent, so the root layout params from the XML are not
                    // applied.
                    row = LayoutInflater.from(getContext()).inflate(R.layout.system_setting_checked, null);
                }
                ((TextView) row.findViewById(R.id.normal_name)).setText(((SampleItem) getItem(position)).title);
                ((ToggleButton) row.findViewById(R.id.load_image_checked)).setChecked(((SampleItem) getItem(position)).checked);
                break;
            case NORMAL:
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.system_setting_normal, null);
                }
                ((TextView) row.findViewById(R.id.normal_name)).setText(((SampleItem) getItem(position)).title);
                ((TextView) row.findViewById(R.id.normal_status)).setText(((SampleItem) getItem(position)).name);
                break;
            case ICON:
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.system_setting_normal_with_icon, null);
                }
                ((ImageView) row.findViewById(R.id.normal_icon)).setImageResource(getItem(position).iconResId);
                ((TextView) row.findViewById(R.id.normal_name)).setText(((SampleItem) getItem(position)).title);
                ((TextView) row.findViewById(R.id.normal_status)).setText(((SampleItem) getItem(position)).name);
                break;

        }

        return row;
    }

    public enum EnumSampleItemType {
        CHECKED(0),
        NORMAL(1),
        ICON(2);

        private int value;

        EnumSampleItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class SampleItem {

        public String title;
        public String name;
        public boolean checked;
        public EnumSampleItemType type;
        /**
         * Package-private; only the ICON layout reads it, and -1 marks an item without an icon.
         */
        int iconResId;

        public SampleItem(String title, int iconResId, EnumSampleItemType type) {
            // Icon items: unchecked, with no status name.
            this(title, false, null, type, iconResId);
        }

        public SampleItem(String title, boolean checked, EnumSampleItemType type) {
            // Toggle items: no name and no icon (-1).
            this(title, checked, null, type);
        }

        public SampleItem(String title, boolean checked, String name, EnumSampleItemType type) {
            this(title, checked, name, type, -1);
        }

        public SampleItem(String title, boolean checked, String name, EnumSampleItemType type, int iconResId) {
            this.title = title;
            this.checked = checked;
            this.name = name;
            this.type = type;
            this.iconResId = iconResId;
        }
    }
}
