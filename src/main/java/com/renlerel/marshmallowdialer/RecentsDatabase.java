/*
 * Keeps a local SQLite copy of call entries in one table, recents, whose seven columns mirror the
 * fields of CallLogEntry. Entries go in one row per saveRecent call. They come back as fresh
 * CallLogEntry lists, either newest first or grouped by number and ranked by how often that number
 * occurs. Single rows are looked up, tested or deleted by recent_id. Every reader depends on the
 * column order fixed in onCreate, because rows are read back by position rather than by name.
 */
package com.renlerel.marshmallowdialer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class RecentsDatabase extends SQLiteOpenHelper {
    public RecentsDatabase(Context context) {
        // Schema version 1; raising this number makes SQLiteOpenHelper call onUpgrade on databases
        // created with an older version.
        super(context, "recent_database", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        // The table has no primary key or unique constraint, so nothing in SQLite stops two rows
        // sharing a recent_id; the readers below fetch columns by index 0 to 6 in exactly this
        // declared order.
        sQLiteDatabase.execSQL("CREATE TABLE recents(recent_id INTEGER,name TEXT,phone_number TEXT,time TEXT,type INTEGER,duration TEXT,contact_id TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // Any version change discards every stored row and rebuilds an empty table with the
        // current schema.
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS recents");
        this.onCreate(sQLiteDatabase);
    }

    public void saveRecent(CallLogEntry callLogEntry) {
        SQLiteDatabase sQLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", callLogEntry.getName());
        contentValues.put("phone_number", callLogEntry.getNumber());
        // The entry's id is stored as recent_id, the column that deleteRecent, hasRecent and
        // getContactId all match on.
        contentValues.put("recent_id", callLogEntry.getId());
        contentValues.put("time", callLogEntry.getDate());
        contentValues.put("type", callLogEntry.getType());
        contentValues.put("duration", callLogEntry.getDuration());
        contentValues.put("contact_id", callLogEntry.getContactId());
        sQLiteDatabase.insert("recents", null, contentValues);
    }

    public ArrayList<CallLogEntry> getRecents(boolean limit) {
        CallLogEntry callLogEntry;
        ArrayList<CallLogEntry> arrayList = new ArrayList<CallLogEntry>();
        // With limit true at most 25 rows come back, largest time value first; with false the
        // whole table is returned in the same order.
        String query = limit ? "SELECT  * FROM recents ORDER BY time DESC LIMIT 25" : "SELECT  * FROM recents ORDER BY time DESC";
        Cursor cursor = this.getWritableDatabase().rawQuery(query, null);
        // moveToFirst is false on an empty result, so an empty table yields an empty list, never
        // null.
        if (cursor.moveToFirst()) {
            do {
                callLogEntry = new CallLogEntry();
                callLogEntry.setId(cursor.getString(0));
                callLogEntry.setName(cursor.getString(1));
                callLogEntry.setNumber(cursor.getString(2));
                callLogEntry.setDate(cursor.getString(3));
                callLogEntry.setType(cursor.getInt(4));
                callLogEntry.setDuration(cursor.getString(5));
                callLogEntry.setContactId(cursor.getString(6));
                arrayList.add(callLogEntry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    public ArrayList<CallLogEntry> getFrequentRecents() {
        CallLogEntry callLogEntry;
        ArrayList<CallLogEntry> arrayList = new ArrayList<CallLogEntry>();
        // Rows are grouped per phone_number and the 20 numbers with the most rows come first; for
        // the non-grouped columns SQLite takes the values of one row in each group, so name, time
        // and type all describe a single call to that number.
        Cursor cursor = this.getWritableDatabase().rawQuery("SELECT  * FROM recents GROUP BY phone_number ORDER BY COUNT(phone_number) DESC LIMIT 20", null);
        if (cursor.moveToFirst()) {
            do {
                callLogEntry = new CallLogEntry();
                callLogEntry.setId(cursor.getString(0));
                callLogEntry.setName(cursor.getString(1));
                callLogEntry.setNumber(cursor.getString(2));
                callLogEntry.setDate(cursor.getString(3));
                callLogEntry.setType(cursor.getInt(4));
                callLogEntry.setDuration(cursor.getString(5));
                callLogEntry.setContactId(cursor.getString(6));
                arrayList.add(callLogEntry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    public void deleteRecent(CallLogEntry callLogEntry) {
        SQLiteDatabase sQLiteDatabase = this.getWritableDatabase();
        sQLiteDatabase.delete("recents", "recent_id = ?", new String[]{String.valueOf(callLogEntry.getId())});
    }

    public boolean hasRecent(String recentId) {
        Cursor cursor = this.getReadableDatabase().rawQuery("Select * from recents where recent_id=?", new String[]{String.valueOf(recentId)});
        boolean found;
        // Only whether any row matches is used, so several rows with the same recent_id still give
        // true.
        if (cursor.getCount() <= 0) {
            cursor.close();
            found = false;
        } else {
            cursor.close();
            found = true;
        }
        return found;
    }

    public String getContactId(int recentId) {
        SQLiteDatabase sQLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sQLiteDatabase.query("recents", new String[]{"contact_id"}, "recent_id=?", new String[]{String.valueOf(recentId)}, null, null, null, null);
        // The string "-1" is the result whenever no row carries this recent_id.
        String contactId = "-1";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactId = new String(cursor.getString(0));
                cursor.close();
            } else {
                contactId = "-1";
                cursor.close();
            }
        }
        return contactId;
    }
}
