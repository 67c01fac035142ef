/*
 * Lists the most called numbers from RecentsDatabase by name, or by number when the name is null,
 * and calls the tapped one. The static shown field keeps the last created page, so refresh() can
 * rerun load() from outside. load() rebuilds the frequent list and the adapter in the same order,
 * which lets a tap's position index frequent directly.
 */
package com.renlerel.marshmallowdialer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The speed dial page: the most called numbers from the recents cache while recent_fav is on; a
 * tap calls the number.
 */
public class FeedFragment extends Fragment {

    /**
     * Set in onCreateView and never cleared here, so refresh() reloads the most recently created
     * page.
     */
    private static FeedFragment shown;
    private List<CallLogEntry> frequent = new ArrayList<CallLogEntry>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        shown = this;
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + frequent.get(position).getNumber()));
                startActivity(intent);
            }
        });
        // Must come after the adapter is created, because load() clears and refills it.
        load();
        return listView;
    }

    /**
     * Reloads the page that is showing, after recent_fav changed.
     */
    static void refresh() {
        if (shown != null) {
            shown.load();
        }
    }

    private void load() {
        // recent_fav defaults to on, so the list is filled when no setting has been saved.
        frequent = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("recent_fav", true)
                ? new RecentsDatabase(getActivity()).getFrequentRecents() : new ArrayList<CallLogEntry>();
        adapter.clear();
        for (CallLogEntry entry : frequent) {
            adapter.add(entry.getName() != null ? entry.getName() : entry.getNumber());
        }
    }
}
