/*
 * Reads the device call log through the CallLog content provider into CallLogEntry objects, newest
 * first. loadCallLog clears the list, queries six columns, copies each row into an entry and
 * closes the cursor. getCalls then returns that same list object. The query and the copy run on
 * the caller's thread.
 */
package com.renlerel.marshmallowdialer;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import java.util.ArrayList;

public class CallLogLoader {

    /**
     * One list object for the loader's lifetime: each load clears and refills it, so a reference
     * taken from getCalls sees the new contents.
     */
    ArrayList<CallLogEntry> calls= new ArrayList<CallLogEntry>();

    void loadCallLog(final Context activity, final boolean limit) {
        try {
            calls.clear();
            Cursor managedCursor;
            try {
                // With limit set, LIMIT 25 rides on the sort-order string, so the provider returns
                // at most the 25 newest calls.
                if (limit) {
                    managedCursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                            new String[]{CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.NUMBER, CallLog.Calls._ID, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME},
                            null, null, CallLog.Calls.DATE + " desc LIMIT 25");
                } else {
                    managedCursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                            new String[]{CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.NUMBER, CallLog.Calls._ID, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME},
                            null, null, CallLog.Calls.DATE + " desc");
                }
            } catch (Exception e) {
                // A failed query returns here with calls already cleared, leaving it empty.
                e.printStackTrace();
                return;
            }

            // Indices are looked up once by column name, so the order of the projection does not
            // matter.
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
                // TYPE becomes the CallLog.Calls type constant; a null or non-numeric value
                // throws, and the outer catch ends the load, keeping the entries added so far.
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
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    ArrayList<CallLogEntry> getCalls()
    {
        return calls;
    }
}
