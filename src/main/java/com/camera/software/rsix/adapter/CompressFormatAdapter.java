/*
 * Feeds a plain-text list of compression formats to a classic AdapterView, one text row per
 * string. The strings are copied into the adapter's own list when it is built, and getView reuses
 * recycled rows.
 */
package com.camera.software.rsix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.camera.software.rsix.R;

import java.util.ArrayList;
import java.util.List;

public class CompressFormatAdapter extends BaseAdapter {

    private final ArrayList<String> items = new ArrayList<>();
    private final Context context;

    public CompressFormatAdapter(Context context, List<String> list) {
        this.context = context;
        items.clear();
        // The adapter keeps its own list, so adding to or removing from the caller's list later
        // does not change what is shown.
        items.addAll(list);
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with a string if the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row to reuse, so a new row is inflated;
        // passing false uses the parent for layout params without attaching the row to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_compress_format, parent, false);
        }
        TextView tv = convertView.findViewById(R.id.tv_item);
        tv.setText(getItem(position));
        return convertView;
    }
}
