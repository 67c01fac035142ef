/*
 * Checks the contact paths: the main screen's name search, the contacts page of the pager, and
 * ContactRepository lookups that match nothing.
 */
package com.renlerel.marshmallowdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class ContactsTest extends AppLaunch {

    @Test
    public void searchListsContactsByNameAndATapOpensTheContact() throws Exception {
        data(CONTACTS);
        launch();
        EditText search = view(R.id.search);
        ListView results = view(R.id.search_list);
        // Lowercase "stone" must still find the second contact and only it; the result row shows
        // the name, then the number.
        search.setText("stone");
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Bob Stone", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("5550102", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        results.performItemClick(row, 0, 0);
        Intent open = started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The second contact has id 2, so the tap opens the contacts URI ending in /2.
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/2", open.getData().toString());

        // Emptying the search hides the results with INVISIBLE, not GONE.
        search.setText("");
        assertEquals(View.INVISIBLE, results.getVisibility());
    }

    @Test
    public void contactsPageListsTheContactsAndATapOpensOne() throws Exception {
        data(CONTACTS);
        launch();
        // Pager pages are found by the tag FragmentPagerAdapter gives them,
        // android:switcher:<pager id>:<position>; position 2 holds NewFragment.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        // The ListView that NewFragment returned is the first child of the page's root view.
        ListView list = (ListView) ((ViewGroup) page.getView()).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        // Rows come sorted by display name, so the first contact line's name is first.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ann Lee", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        list.performItemClick(row, 0, 0);
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/1", started().getData().toString());
    }

    @Test
    public void repositoryFindsNoContactForTheIdsThatMeanNone() throws Exception {
        data(CONTACTS);
        ContactRepository contacts = new ContactRepository(app);
        assertEquals("Bob Stone", contacts.getContactInfo("2").getDisplayName());
        // The ids -1, an empty id and a non-numeric id match no row, so getContactInfo returns
        // null for each.
        assertNull(contacts.getContactInfo("-1"));
        assertNull(contacts.getContactInfo(""));
        assertNull(contacts.getContactInfo("abc"));
        assertEquals(0, contacts.searchByDigits("examplesoft").size());
    }
}
