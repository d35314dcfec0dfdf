/*
 * Adapts a list of strings to rows. getCount, getItem, getPosition and getView all read
 * listOptions instead of ArrayAdapter's own storage. Each row is a custom_preference_item_info
 * layout whose root serves as the TextView.
 */
package com.android.devicecontrol.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.devicecontrol.R;

import java.util.List;

public class OptionAdapter extends ArrayAdapter<String> {

    List<String> listOptions;

    public OptionAdapter(Context context, int resource) {
        super(context, resource);
    }

    public OptionAdapter(Context context, int layoutId, List<String> listOptions) {
        super(context, layoutId);
        this.listOptions = listOptions;
    }

    @Override
    public int getCount() {
        return listOptions.size();
    }

    @Override
    public String getItem(int position) {
        return listOptions.get(position);
    }

    @Override
    public int getPosition(String item) {
        for (int i = 0; i < listOptions.size(); i++) {
            if (listOptions.get(i).equals(item)) {
                return i;
            }
        }
        // An item that is not found returns 0, the same position as the first entry, rather than
        // -1.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. New rows are always inflated from custom_preference_item_info,
        // whatever layoutId was passed to the constructor.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_preference_item_info, parent, false);
        }
        // This cast requires the layout's root view to be a TextView.
        TextView textView = (TextView) convertView;
        String option = listOptions.get(position);
        textView.setText(option);
        return textView;
    }
}
