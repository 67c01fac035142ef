/*
 * Lists every contact phone number through ContactSearchAdapter and opens the tapped contact's
 * entry with ACTION_VIEW. Because ContactRepository returns one row per phone number, a contact
 * with several numbers appears once for each number.
 */
package com.renlerel.marshmallowdialer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The contacts page: every contact; a tap opens it.
 */
public class NewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so the click listener can read the same rows the list shows.
        final ContactSearchAdapter adapter = new ContactSearchAdapter(getActivity());
        // Every name contains the empty text.
        adapter.setItems(new ContactRepository(getActivity()).searchByQuery(""));
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The contact id is appended as a path segment, so id 1 gives
                // ContactsContract.Contacts.CONTENT_URI + "/1".
                intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, adapter.getItems().get(position).getContactId()));
                startActivity(intent);
            }
        });
        return listView;
    }
}
