/*
 * Backs a list of ContactInfo rows on Android's two-line simple_list_item_2 layout, with the
 * display name as title and the label (the phone number, as ContactRepository fills it) as
 * subtitle. Click handlers index getItems() with the tapped position, so the list and the rows
 * must stay in the same order.
 */
package com.renlerel.marshmallowdialer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per contact with its name and number.
 */
public class ContactSearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ContactInfo> items = new ArrayList<ContactInfo>();

    public ContactSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<ContactInfo> items) {
        this.items = items;
    }

    public List<ContactInfo> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactInfo info = items.get(position);
        return row(convertView, parent, info.getDisplayName(), info.getLabel());
    }

    /**
     * Shared with DialpadAdapter for its extra rows; a recycled convertView is refilled, otherwise
     * a new row is inflated without being attached to parent.
     */
    View row(View convertView, ViewGroup parent, String title, String subtitle) {
        View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(title);
        ((TextView) view.findViewById(android.R.id.text2)).setText(subtitle);
        return view;
    }
}
