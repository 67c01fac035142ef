/*
 * Shows recent calls as an expandable list, each with a title row (name, avatar, call-type icon,
 * relative time) and a content row of message, details and add-contact actions. At activity
 * creation the list is filled from at most 25 rows cached in RecentsDatabase. One second later,
 * and after each resume, LoadRecentsTask runs CallLogLoader off the main thread, swaps in the
 * loaded list, writes call numbers to shared preferences and starts ContactSyncTask. That task
 * caches new entries with a contact id found by number, which the adapter reads back for contact
 * photos and names.
 */
package com.renlerel.marshmallowdialer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class RecentsFragment extends Fragment {
    private ContactRepository contactRepository;
    private ListView listView;
    private Bitmap profileBitmap;
    /**
     * Holds the entries on screen; showRecents replaces it and hands the same list object to the
     * adapter, and ContactSyncTask reads it from a worker thread.
     */
    private ArrayList<CallLogEntry> recents = new ArrayList();
    RecentsAdapter adapter;
    SharedPreferences prefs;
    RecentsDatabase db;
    private ProgressWheel progressWheel;
    boolean isFirstLoad = true;

    public void onResume() {
        super.onResume();
        // Each resume schedules a fresh load one second later on the main thread's looper; the
        // task itself does its loading on a worker thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                new LoadRecentsTask().execute(new String[0]);
            }
        }, 1000);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreate(bundle);
        // Preferences, the contact repository and the database are all built from the application
        // context stored in MainActivityHeavy.appContext rather than from this fragment's
        // activity.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(MainActivityHeavy.appContext);
        this.profileBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.profile_pic);
        this.contactRepository = new ContactRepository(MainActivityHeavy.appContext);
        this.db = new RecentsDatabase(MainActivityHeavy.appContext);
        // attachToRoot is false because the fragment container adds the returned view itself.
        return layoutInflater.inflate(R.layout.recent_list_fragment, viewGroup, false);
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        View view = this.getView();
        this.listView = (ListView)view.findViewById(R.id.recent_list);
        this.progressWheel = (ProgressWheel)view.findViewById(R.id.progress_wheel);
        // The adapter's base list only carries one placeholder 0 per entry; the row content comes
        // from recents, and the adapter overrides getCount.
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        // Cached rows give the list content before the live load finishes; this database read runs
        // on the main thread.
        this.recents = this.db.getRecents(true);
        for (int i = 0; i < this.recents.size(); ++i) {
            arrayList.add(0);
        }
        this.adapter = new RecentsAdapter(MainActivityHeavy.appContext, arrayList, this.recents);
        this.listView.setAdapter(this.adapter);
        // Expanding a card scrolls it into view through this list.
        this.adapter.setAbsListView(this.listView);
        Handler handler = new Handler();
        // The first live load is scheduled one second after the cached list is attached to the
        // ListView.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoadRecentsTask().execute(new String[0]);
            }
        }, 1000L);
    }

    /**
     * Queries ContactsContract.PhoneLookup for the number; when several contacts match, the loop
     * keeps the _id of the last row. No match gives the empty string, and any exception, including
     * a null cursor from the query, gives "abc"; either string is what ContactSyncTask stores as
     * contact_id.
     */
    public String getContactIdForNumber(String number) {
        String contactId;
        try {
            // Uri.encode keeps characters such as '+' or '#' in the number from being read as URI
            // syntax in the lookup path.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            Cursor cursor = MainActivityHeavy.appContext.getContentResolver().query(uri, new String[]{"display_name", "_id"}, null, null, null);
            contactId = "";
            if (cursor.moveToFirst()) {
                do {
                    contactId = cursor.getString(cursor.getColumnIndex("_id"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            contactId = "abc";
        }
        return contactId;
    }

    /**
     * Counts calendar days between two MM/dd/yyyy strings; bindDate passes strings that also carry
     * HH:mm:ss, and SimpleDateFormat.parse(String) stops after the pattern and ignores the
     * trailing time, so only the dates count.
     */
    public static long daysBetween(String start, String end) {
        long days = -1L;
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date startDate = format.parse(start);
            // 8.64E07 is milliseconds per day; rounding instead of truncating absorbs 23- or
            // 25-hour days around clock changes. A call at 23:50 seen at 00:05 the next day gives
            // 1, while one at 00:05 seen at 23:50 the same day gives 0.
            days = Math.round((format.parse(end).getTime() - startDate.getTime()) / 8.64E07);
        }
        catch (Exception e) {
            // unparseable dates leave the result at -1
        }
        return days;
    }

    /**
     * Opens the system new-contact editor with the number prefilled; startActivity throws
     * ActivityNotFoundException if no app handles this intent, and nothing here catches it.
     */
    public static void addContact(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        context.startActivity(intent);
    }

    /**
     * Raw AsyncTask: execute passes an empty String array, which doInBackground casts back to
     * String[]; the returned string reaches onSyncComplete on the main thread, which takes no
     * action.
     */
    private class ContactSyncTask
            extends AsyncTask {
        private ContactSyncTask() {
        }

        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return this.syncContactIds((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            this.onSyncComplete((String)result);
        }

        /**
         * For each entry not yet in the table by recent_id, looks up its contact id by number (one
         * ContentResolver query per entry) and saves the entry, so the adapter's later
         * getContactId calls find a row instead of getting "-1".
         */
        protected String syncContactIds(String ... params) {
            // ids collects the id of every entry visited in the first pass.
            ArrayList<String> ids = new ArrayList<String>();
            for (int i = 0; i < RecentsFragment.this.recents.size(); ++i) {
                CallLogEntry callLogEntry = RecentsFragment.this.recents.get(i);
                ids.add(callLogEntry.getId());
                // hasRecent keeps an entry that is already cached from being inserted a second
                // time, since the table itself allows duplicate ids.
                if (RecentsFragment.this.db.hasRecent(callLogEntry.getId())) continue;
                callLogEntry.setContactId(RecentsFragment.this.getContactIdForNumber(callLogEntry.getNumber()));
                RecentsFragment.this.db.saveRecent(callLogEntry);
            }
            for (int j = 0; j < RecentsFragment.this.recents.size(); ++j) {
                if (ids.contains(RecentsFragment.this.recents.get(j).getId())) continue;
                RecentsFragment.this.db.deleteRecent(RecentsFragment.this.recents.get(j));
            }
            return "";
        }

        protected void onSyncComplete(String result) {
        }
    }

    /**
     * Shows the progress wheel, loads calls on a worker thread, then on the main thread publishes
     * them to the list and starts contact syncing; the loader field carries the loaded calls from
     * doInBackground to onPostExecute.
     */
    private class LoadRecentsTask
            extends AsyncTask {
        CallLogLoader loader;

        private LoadRecentsTask() {
        }

        @Override
        protected void onPreExecute() {
            RecentsFragment.this.progressWheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return this.loadRecents((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            this.showRecents((String)result);
        }

        protected String loadRecents(String ... params) {
            this.loader = new CallLogLoader();
            // The loaded calls stay inside the loader object; showRecents reads them later through
            // getCalls.
            this.loader.loadCallLog(MainActivityHeavy.appContext, true);
            return "";
        }

        protected void showRecents(String result) {
            // The wheel made visible in onPreExecute is hidden before the list is updated.
            RecentsFragment.this.progressWheel.setVisibility(View.GONE);
            ArrayList<Object> arrayList = new ArrayList<Object>();
            for (int i = 0; i < this.loader.getCalls().size(); ++i) {
                arrayList.add(0);
            }
            // From here the fragment and, after setRecents below, the adapter share this single
            // list object.
            RecentsFragment.this.recents = this.loader.getCalls();
            for (int i = 0; i < RecentsFragment.this.recents.size(); ++i) {
                // Entry 0's number and name are committed to preferences under recent_call_number
                // and recent_call_name; an empty list skips the loop and leaves both keys as they
                // were.
                if (i == 0) {
                    SharedPreferences.Editor editor = RecentsFragment.this.prefs.edit();
                    editor.putString("recent_call_number", RecentsFragment.this.recents.get(0).getNumber());
                    editor.putString("recent_call_name", RecentsFragment.this.recents.get(0).getName());
                    Log.d("", "name=" + RecentsFragment.this.recents.get(0).getName() + " number=" + RecentsFragment.this.recents.get(0).getNumber());
                    editor.commit();
                }
                // Scanning stops at the first outgoing call, whose number becomes
                // last_dialled_number; if no entry is outgoing the key keeps its previous value.
                // commit writes synchronously on the main thread.
                if (RecentsFragment.this.recents.get(i).getType() != CallLog.Calls.OUTGOING_TYPE) continue;
                RecentsFragment.this.prefs.edit().putString("last_dialled_number", RecentsFragment.this.recents.get(i).getNumber()).commit();
                break;
            }
            RecentsFragment.this.adapter.setRecents(RecentsFragment.this.recents);
            RecentsFragment.this.adapter.notifyDataSetChanged();
            // Sync starts only after the adapter has the new list, so it works on the same entries
            // that are being displayed.
            new ContactSyncTask().execute(new String[0]);
        }
    }

    /**
     * Supplies ExpandableListItemAdapter with a title view and a content view per position;
     * positions 0 to size-1 map to recents, and position size is the full-history button row.
     */
    private class RecentsAdapter
            extends com.nhaarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter<Integer> {
        private LayoutInflater inflater;
        ArrayList<CallLogEntry> recents = new ArrayList();
        /**
         * Holds the day label last bound at each position, sized to recents and reset to empty
         * strings whenever the list changes; bindDate compares neighbouring entries to decide
         * where a day header goes.
         */
        ArrayList<String> dayLabels = new ArrayList();
        int[] profilePics;
        Random random;
        long lastDays;
        boolean hasOlderEntries;

        private RecentsAdapter(Context context, List<Integer> list, ArrayList<CallLogEntry> recents) {
            super(context, R.layout.expendable_list_adapter, R.id.activity_expandablelistitem_card_title, R.id.activity_expandablelistitem_card_content, list);
            // Stock avatars for calls with no name; one is picked at random on every bind, so the
            // same row can show a different picture each time it is redrawn.
            this.profilePics = new int[]{R.drawable.profile_pic, R.drawable.profile_pic_1, R.drawable.profile_pic_2, R.drawable.profile_pic_3, R.drawable.profile_pic_4, R.drawable.profile_pic_5, R.drawable.profile_pic_6, R.drawable.profile_pic_7};
            this.lastDays = -1;
            this.hasOlderEntries = false;
            this.inflater = LayoutInflater.from(MainActivityHeavy.appContext);
            this.recents = recents;
            this.dayLabels.clear();
            for (int i = 0; i < recents.size(); ++i) {
                this.dayLabels.add("");
            }
            this.random = new Random();
        }

        // one extra row for the "View full call history" button
        public int getCount() {
            return this.recents.size() + 1;
        }

        /**
         * Must be used for every new list so dayLabels has the same length as recents; bindDate
         * calls dayLabels.set(n) and would throw IndexOutOfBoundsException for a position past its
         * end.
         */
        void setRecents(ArrayList<CallLogEntry> arrayList) {
            this.recents = arrayList;
            this.dayLabels.clear();
            for (int i = 0; i < arrayList.size(); ++i) {
                this.dayLabels.add("");
            }
        }

        @Override
        public View getTitleView(int n, View view, ViewGroup viewGroup) {
            // The last position builds a new button on each call rather than reusing the passed-in
            // view, and that button carries no holder tag.
            if (n == this.recents.size()) {
                MyButton button = new MyButton(MainActivityHeavy.appContext);
                view = button;
                button.setText("View full call history");
                button.setTextColor(Color.parseColor("#90000000"));
                button.setGravity(Gravity.CENTER);
                button.setBackgroundResource(R.drawable.round_rect_white);
                button.setPadding(0, 15, 0, 15);
                button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(MainActivityHeavy.appContext, HistoryActivity.class);
                        // Request code 1 is shared with the call-details screen; results are
                        // delivered to this fragment's onActivityResult.
                        RecentsFragment.this.startActivityForResult(intent, 1);
                    }
                });
            } else {
                RecentTitleHolder recentTitleHolder;
                // A view without a holder tag, such as the history button recycled from the last
                // row, is not reused and a fresh title layout is inflated instead.
                if (view != null && view.getTag() != null) {
                    recentTitleHolder = (RecentTitleHolder)view.getTag();
                } else {
                    view = this.inflater.inflate(R.layout.recents_title_listadapter, null);
                    recentTitleHolder = new RecentTitleHolder();
                    recentTitleHolder.nameView = (TextView)view.findViewById(R.id.recent_list_name);
                    recentTitleHolder.timeView = (TextView)view.findViewById(R.id.recent_list_time);
                    recentTitleHolder.photoView = (SmartImageView)view.findViewById(R.id.recent_list_img);
                    recentTitleHolder.callTypeIcon = (ImageView)view.findViewById(R.id.recent_list_icon);
                    recentTitleHolder.dayView = (TextView)view.findViewById(R.id.day);
                    recentTitleHolder.callTypeImage = (ImageView)view.findViewById(R.id.call_recent_list);
                    recentTitleHolder.rippleView = (RippleView)view.findViewById(R.id.new_account);
                    view.setTag(recentTitleHolder);
                }
                CallLogEntry callLogEntry = this.recents.get(n);
                Log.d("", "holder=" + recentTitleHolder + "position=" + n + "size=" + this.recents.size());
                // Callers without a name show their number; a contact display name found further
                // down replaces either text.
                if (callLogEntry.getName() == null) {
                    recentTitleHolder.setName(callLogEntry.getNumber());
                } else {
                    recentTitleHolder.setName(callLogEntry.getName());
                }
                recentTitleHolder.dayView.setVisibility(View.GONE);
                // The position is written into the tag on every bind so a recycled view dials the
                // entry it now shows, not the one it was first created for.
                recentTitleHolder.callTypeImage.setTag(n);
                recentTitleHolder.callTypeImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + RecentsAdapter.this.recents.get(Integer.parseInt(view.getTag().toString())).getNumber()));
                        RecentsFragment.this.startActivity(intent);
                    }
                });
                this.bindDate(callLogEntry.getDate(), recentTitleHolder, n);
                recentTitleHolder.setCallType(callLogEntry.getType());
                // Uses the cached contact_id: recent_id must parse as an int, and a missing row
                // passes "-1" to getContactInfo. A contact with status 1 gets its photo and
                // display name unless light_version is set; otherwise a nameless call gets a
                // random stock picture and a named one a letter avatar. This runs a database query
                // on every bind.
                ContactInfo contactInfo = RecentsFragment.this.contactRepository.getContactInfo(RecentsFragment.this.db.getContactId(Integer.parseInt(callLogEntry.getId())));
                if (contactInfo != null && contactInfo.getStatus() == 1 && !RecentsFragment.this.prefs.getBoolean("light_version", false)) {
                    recentTitleHolder.setPhoto(contactInfo.getContactId());
                    try {
                        recentTitleHolder.setName(contactInfo.getDisplayName());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (callLogEntry.getName() == null) {
                    recentTitleHolder.setPhotoResource(this.profilePics[this.random.nextInt(this.profilePics.length)]);
                } else {
                    recentTitleHolder.setLetterAvatar(callLogEntry.getName());
                }
            }
            return view;
        }

        @Override
        public View getContentView(int n, View view, ViewGroup viewGroup) {
            // The button row has no expandable content, so a bare Button is returned as its
            // placeholder.
            if (n == this.recents.size()) {
                return new Button(MainActivityHeavy.appContext);
            }
            RecentContentHolder recentContentHolder;
            if (view != null && view.getTag() != null) {
                recentContentHolder = (RecentContentHolder)view.getTag();
            } else {
                view = this.inflater.inflate(R.layout.recents_content_listadapter, null);
                recentContentHolder = new RecentContentHolder();
                recentContentHolder.messageView = (MyTextView)view.findViewById(R.id.recent_list_message);
                recentContentHolder.callDetails = (MyTextView)view.findViewById(R.id.recent_list_details);
                recentContentHolder.dateView = (MyTextView)view.findViewById(R.id.recent_list_create);
                recentContentHolder.addView = (MyTextView)view.findViewById(R.id.recent_list_add);
                view.setTag(recentContentHolder);
            }
            // Reads the fragment's recents, which after setRecents is the same list the adapter
            // holds; when a contact is known for the entry, both add-contact actions are hidden.
            if (RecentsFragment.this.contactRepository.getContactInfo(RecentsFragment.this.db.getContactId(Integer.parseInt(RecentsFragment.this.recents.get(n).getId()))) != null) {
                recentContentHolder.dateView.setVisibility(View.GONE);
                recentContentHolder.addView.setVisibility(View.GONE);
            } else {
                recentContentHolder.dateView.setVisibility(View.VISIBLE);
                recentContentHolder.addView.setVisibility(View.VISIBLE);
            }
            recentContentHolder.dateView.setTag(n);
            recentContentHolder.addView.setTag(n);
            // dateView always creates a new contact, while addView uses ACTION_INSERT_OR_EDIT so
            // the user can also pick an existing contact to receive the number.
            recentContentHolder.dateView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CallLogEntry callLogEntry = RecentsAdapter.this.recents.get(Integer.parseInt(view.getTag().toString()));
                    RecentsFragment.addContact(RecentsFragment.this.getActivity(), callLogEntry.getNumber());
                }
            });
            recentContentHolder.addView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CallLogEntry callLogEntry = RecentsAdapter.this.recents.get(Integer.parseInt(view.getTag().toString()));
                    Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                    intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, callLogEntry.getNumber());
                    RecentsFragment.this.startActivity(intent);
                }
            });
            recentContentHolder.messageView.setTag(n);
            recentContentHolder.messageView.setShadowColor("#e2e2e2");
            recentContentHolder.callDetails.setShadowColor("#e2e2e2");
            recentContentHolder.callDetails.setTag(n);
            recentContentHolder.messageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CallLogEntry callLogEntry = RecentsAdapter.this.recents.get(Integer.parseInt(view.getTag().toString()));
                    try {
                        // API 19 and later open the default messaging app through an smsto: URI;
                        // older releases use the mms-sms MIME type with an address extra. A
                        // missing handler throws, and the exception is only printed.
                        if (Build.VERSION.SDK_INT >= 19) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("smsto:" + Uri.encode(callLogEntry.getNumber())));
                            RecentsFragment.this.startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setType("vnd.android-dir/mms-sms");
                            intent.putExtra("address", callLogEntry.getNumber());
                            RecentsFragment.this.startActivity(intent);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            recentContentHolder.callDetails.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The entry goes through the static CallDetails.selectedCall rather than an
                    // intent extra, so it is set before the activity starts.
                    CallDetails.selectedCall = RecentsAdapter.this.recents.get(Integer.parseInt(view.getTag().toString()));
                    Intent intent = new Intent(RecentsFragment.this.getActivity(), CallDetailsActivity.class);
                    RecentsFragment.this.startActivityForResult(intent, 1);
                }
            });
            return view;
        }

        /**
         * Sets the day label and the relative time for row n from mills, the call time in epoch
         * milliseconds as a decimal string; Long.valueOf throws NumberFormatException for any
         * other text, and nothing in this method catches it. Both times are formatted to whole
         * seconds in the local zone and parsed back.
         */
        void bindDate(String mills, RecentTitleHolder viewHolder, int n) {
            Date date = new Date(Long.valueOf(mills));
            String current = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            String start = format.format(date);
            long days = RecentsFragment.daysBetween(start, current);
            Log.d("", "position=" + n + " days=" + days);
            // days is the calendar-day difference from daysBetween: 0 gives today, 1 gives
            // yesterday, and anything else, including -1 from a parse failure, gives older.
            if (days == 0) {
                viewHolder.setDay(RecentsFragment.this.getString(R.string.today));
                this.dayLabels.set(n, RecentsFragment.this.getString(R.string.today));
            } else if (days == 1) {
                viewHolder.setDay(RecentsFragment.this.getString(R.string.yesterday));
                this.dayLabels.set(n, RecentsFragment.this.getString(R.string.yesterday));
            } else {
                viewHolder.setDay(RecentsFragment.this.getString(R.string.older));
                this.dayLabels.set(n, RecentsFragment.this.getString(R.string.older));
                this.hasOlderEntries = true;
            }
            // the day header is shown only where the label changes from the previous row
            if (n > 0) {
                Log.d("", "position=" + n + " pre=" + this.dayLabels.get(n - 1) + " current=" + this.dayLabels.get(n));
                viewHolder.dayView.setVisibility(View.GONE);
                // dayLabels.get(n - 1) holds a label only if row n-1 was bound since the last
                // setRecents; a neighbour not yet bound still reads "", so the header is shown.
                if (this.dayLabels.get(n - 1).equals(this.dayLabels.get(n))) {
                    viewHolder.dayView.setVisibility(View.GONE);
                } else {
                    viewHolder.dayView.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.dayView.setVisibility(View.VISIBLE);
            }
            try {
                Date startDate = format.parse(start);
                // elapsed is the number of seconds between the two full timestamps; minutes and
                // hours are the remainders within the hour and the day. For 5,400 s (90 minutes):
                // hours = 1, minutes = 30, whole days = 0, so the row reads 1 with hour_ago.
                long elapsed = (format.parse(current).getTime() - startDate.getTime()) / 1000;
                long minutes = elapsed / 60 % 60;
                long hours = elapsed / 3600 % 24;
                elapsed = elapsed / 86400;
                // Once a full 24 hours have passed, the text uses the calendar-day count days, not
                // elapsed: a call 26 hours ago across one midnight shows 1 with day_ago, and one
                // 30 hours ago spanning two midnights shows 2 with days_ago.
                if (elapsed > 0) {
                    if (days == 1) {
                        viewHolder.setTime(String.valueOf(days) + " " + RecentsFragment.this.getString(R.string.day_ago));
                    } else {
                        viewHolder.setTime(String.valueOf(days) + " " + RecentsFragment.this.getString(R.string.days_ago));
                    }
                } else if (hours > 0) {
                    if (hours == 1) {
                        viewHolder.setTime(String.valueOf(hours) + " " + RecentsFragment.this.getString(R.string.hour_ago));
                    } else {
                        viewHolder.setTime(String.valueOf(hours) + " " + RecentsFragment.this.getString(R.string.hours_ago));
                    }
                } else if (minutes == 1 || minutes == 0) {
                    viewHolder.setTime(String.valueOf(minutes) + " " + RecentsFragment.this.getString(R.string.min_ago));
                } else {
                    viewHolder.setTime(String.valueOf(minutes) + " " + RecentsFragment.this.getString(R.string.mins_ago));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            this.lastDays = days;
        }

        /**
         * Cached child views of one content row, stored in the row's tag so findViewById runs only
         * when a layout is freshly inflated.
         */
        public class RecentContentHolder {
            private MyTextView messageView;
            MyTextView callDetails;
            MyTextView dateView;
            MyTextView addView;
        }

        public class RecentTitleHolder {
            private TextView nameView;
            private SmartImageView photoView;
            TextView timeView;
            ImageView callTypeIcon;
            TextView dayView;
            ImageView callTypeImage;
            RippleView rippleView;

            public void setName(String name) {
                this.nameView.setText(name);
            }

            public void setTime(String time) {
                this.timeView.setText(time);
            }

            public void setDay(String day) {
                this.dayView.setText(day);
            }

            /**
             * Maps the incoming, outgoing and missed CallLog.Calls type codes to their icon
             * drawables.
             */
            public void setCallType(int type) {
                switch (type) {
                    case CallLog.Calls.INCOMING_TYPE: {
                        this.callTypeIcon.setImageResource(R.drawable.incoming_call);
                        break;
                    }
                    case CallLog.Calls.OUTGOING_TYPE: {
                        this.callTypeIcon.setImageResource(R.drawable.outgoing_call);
                        break;
                    }
                    case CallLog.Calls.MISSED_TYPE: {
                        this.callTypeIcon.setImageResource(R.drawable.missed_call);
                        break;
                    }
                }
            }

            public void setPhoto(String contactId) {
                // contactId must parse as a long, otherwise Long.parseLong throws.
                this.photoView.a(Long.parseLong(contactId), true);
            }

            public void setPhotoResource(int resId) {
                this.photoView.setImageResource(resId);
            }

            /**
             * Draws the name's first character in white on a round tile in a random material color
             * picked anew on each bind; an empty name makes charAt throw, and the stock picture
             * profile_pic_1 is shown instead.
             */
            void setLetterAvatar(String name) {
                try {
                    int color = ColorGenerator.MATERIAL.getRandomColor();
                    TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.DEFAULT).endConfig().round().build(String.valueOf(name.charAt(0)), color);
                    this.photoView.setImageDrawable(drawable);
                }
                catch (Exception e) {
                    this.photoView.setImageResource(R.drawable.profile_pic_1);
                    e.printStackTrace();
                }
            }
        }

    }

}
