package com.renlerel.marshmallowdialer;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts, one ContactInfo per phone number. Each holds the contact's _ID, its
 * display name, the number as its label and status 1 when the contact has a photo.
 */
public class ContactRepository {

    private static final String[] PROJECTION = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID};
    private Context context;

    public ContactRepository(Context context) {
        this.context = context;
    }

    /**
     * Returns null when no contact has this id.
     */
    public ContactInfo getContactInfo(String contactId) {
        List<ContactInfo> list = query(Phone.CONTACT_ID + " = ?", contactId);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<ContactInfo> searchByDigits(String digits) {
        return query(Phone.NUMBER + " LIKE ?", "%" + digits + "%");
    }

    public List<ContactInfo> searchByQuery(String text) {
        return query(Phone.DISPLAY_NAME + " LIKE ?", "%" + text + "%");
    }

    private List<ContactInfo> query(String selection, String value) {
        List<ContactInfo> list = new ArrayList<ContactInfo>();
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, PROJECTION, selection, new String[]{value}, Phone.DISPLAY_NAME);
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            ContactInfo info = new ContactInfo();
            info.setContactId(cursor.getString(0));
            info.setDisplayName(cursor.getString(1));
            info.setLabel(cursor.getString(2));
            info.setStatus(cursor.isNull(3) ? 0 : 1);
            list.add(info);
        }
        cursor.close();
        return list;
    }
}
