package com.renlerel.marshmallowdialer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The contacts that match the typed digits, then a row that adds the number as a contact and a
 * row that sends it a message.
 */
public class DialpadAdapter extends ContactSearchAdapter {

    public DialpadAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return getItems().size() + 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int size = getItems().size();
        if (position < size) {
            return super.getView(position, convertView, parent);
        }
        return row(convertView, parent, parent.getContext().getString(position == size ? R.string.add_to_contacts : R.string.send_message), "");
    }
}
