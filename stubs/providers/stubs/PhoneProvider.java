/*
 * Stand-in for the phone's own call log (authority call_log) and contacts (authority
 * com.android.contacts) providers, which Robolectric doesn't have. Each registered instance keeps
 * its rows in an in-memory SQLite database; the rows come from a plain data file (load) or from
 * what a test inserts. It answers the URIs that the app and the stubs query:
 *   CallLog.Calls.CONTENT_URI                      the calls table
 *   CommonDataKinds.Phone.CONTENT_URI              the phones view, one row per contact
 *   PhoneLookup.CONTENT_FILTER_URI/<number>        contacts with exactly that number
 *   Contacts.CONTENT_URI/<id>/photo                the contact's photo (column data15)
 * Register it with Robolectric.setupContentProvider(PhoneProvider.class, authority).
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class PhoneProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls(_id INTEGER PRIMARY KEY, number TEXT, name TEXT, type INTEGER, date INTEGER, duration INTEGER)");
        db.execSQL("CREATE TABLE contacts(_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, data15 BLOB)");
        db.execSQL("CREATE VIEW phones AS SELECT _id, _id AS contact_id, display_name, data1,"
                + " CASE WHEN data15 IS NULL THEN NULL ELSE _id END AS photo_id, data15 FROM contacts");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
            return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
        }
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("phone_lookup")) {
            return db.query("phones", projection, "data1 = ?", new String[]{uri.getLastPathSegment()}, null, null, null);
        }
        if (path.get(0).equals("contacts")) {
            return db.query("phones", projection, "_id = ?", new String[]{path.get(1)}, null, null, null);
        }
        return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Calls take number, name, type, date and duration; contacts take display_name, data1 (the
     * number) and data15 (the photo's bytes).
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(CallLog.AUTHORITY.equals(uri.getAuthority()) ? "calls" : "contacts", null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Fills the registered providers from a data file. One record a line, fields split by '|';
     * blank lines and lines starting with '#' are skipped:
     *   contact|name|number[|photo image file]
     *   call|number|cached name (empty for none)|type (1 in, 2 out, 3 missed)|date in epoch ms|duration in s
     */
    public static void load(ContentResolver resolver, Reader data) throws IOException {
        BufferedReader reader = new BufferedReader(data);
        for (String line; (line = reader.readLine()) != null; ) {
            String[] field = line.split("\\|", -1);
            ContentValues values = new ContentValues();
            if (field[0].equals("contact")) {
                values.put("display_name", field[1]);
                values.put("data1", field[2]);
                if (field.length > 3 && !field[3].isEmpty()) {
                    values.put("data15", Files.readAllBytes(Paths.get(field[3])));
                }
                resolver.insert(ContactsContract.Contacts.CONTENT_URI, values);
            } else if (field[0].equals("call")) {
                values.put("number", field[1]);
                values.put("name", field[2].isEmpty() ? null : field[2]);
                values.put("type", Integer.parseInt(field[3]));
                values.put("date", Long.parseLong(field[4]));
                values.put("duration", Integer.parseInt(field[5]));
                resolver.insert(CallLog.Calls.CONTENT_URI, values);
            }
        }
    }
}
