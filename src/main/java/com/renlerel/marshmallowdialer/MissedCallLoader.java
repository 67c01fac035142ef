/*
 * Reads only missed calls from the CallLog content provider, newest first, into CallLogEntry
 * objects. loadMissedCalls clears the list, copies each row and closes the cursor, and getCalls
 * returns that list. The fragment runs a new loader inside a background task and reads the list
 * once it finishes.
 */
package com.renlerel.marshmallowdialer;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import java.util.ArrayList;

public class MissedCallLoader {

    /**
     * Cleared at the start of each load; getCalls returns this same object.
     */
    ArrayList<CallLogEntry> calls = new ArrayList<CallLogEntry>();

    void loadMissedCalls(final Context activity) {
        try {
            calls.clear();
            Cursor managedCursor;
            try {
                // The type filter is passed as a bound ? argument holding MISSED_TYPE, so only
                // missed rows come back; there is no row limit.
                managedCursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                        new String[]{CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.NUMBER, CallLog.Calls._ID, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME},
                        CallLog.Calls.TYPE + "=?", new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE)},
                        CallLog.Calls.DATE + " desc");

            } catch (Exception e) {
                // A failed query returns here with calls already cleared, leaving it empty.
                e.printStackTrace();
                return;
            }

            int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
            int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
            int name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int idIndex = managedCursor.getColumnIndex(CallLog.Calls._ID);

            while (managedCursor.moveToNext()) {
                CallLogEntry entry = new CallLogEntry();
                String phNum = managedCursor.getString(number);
                String callType = managedCursor.getString(type);
                String callDate = managedCursor.getString(date);
                String callDuration = managedCursor.getString(duration);
                String callName = managedCursor.getString(name);
                String id = managedCursor.getString(idIndex);
                entry.setNumber(phNum);
                // Because of the filter, each type read here is MISSED_TYPE; a null value would
                // throw and end the load through the outer catch.
                entry.setType(Integer.parseInt(callType));
                entry.setDate(callDate);
                entry.setName(callName);
                entry.setDuration(callDuration);
                entry.setId(id);
                // Every entry gets contact id "-1"; no contact lookup happens here.
                entry.setContactId("-1");
                calls.add(entry);
            }

            managedCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ArrayList<CallLogEntry> getCalls() {
        return calls;
    }
}
