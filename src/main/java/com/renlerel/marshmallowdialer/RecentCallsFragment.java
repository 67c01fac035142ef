/*
 * Shows missed calls as an expandable list that ends with a row opening the full call history. On
 * activity creation and on every resume, a Handler waits one second and starts LoadCallsTask. That
 * task reads missed calls off the UI thread with MissedCallLoader, then swaps the new list into
 * both the fragment and RecentCallsAdapter. For each call the adapter builds a title row (name,
 * photo, type icon, relative time, day header) and a content row with message, details and
 * add-contact actions. Contact data for a row comes from mapping the call's row id through
 * RecentsDatabase and then ContactRepository.
 */
package com.renlerel.marshmallowdialer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class RecentCallsFragment extends Fragment {
    /**
     * Read in getTitleView: when light_version is true, contact photos and names are not used.
     */
    SharedPreferences preferences;
    private ProgressWheel progressWheel;
    RecentCallsAdapter adapter;
    private ListView listView;
    /**
     * Replaced as a whole by showResults; the adapter gets the same list, and getContentView reads
     * this field directly, so both must refer to one list.
     */
    private ArrayList<CallLogEntry> calls = new ArrayList<CallLogEntry>();
    private Bitmap profileBitmap;
    private ContactRepository contactRepository;


    boolean refreshEnabled = true;
    /**
     * Its getContactId takes a call's _ID as an int, and the result goes to
     * contactRepository.getContactInfo.
     */
    RecentsDatabase db;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(MainActivityHeavy.appContext);
        profileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profile_pic);
        contactRepository = new ContactRepository(MainActivityHeavy.appContext);
        db = new RecentsDatabase(MainActivityHeavy.appContext);
        View rootView = inflater.inflate(
                R.layout.recent_list_fragment, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() returns the root only after onCreateView has produced it, so the list is wired
        // here and not earlier.
        listView = (ListView) getView().findViewById(R.id.recent_list);
        progressWheel = (ProgressWheel) getView().findViewById(R.id.progress_wheel);
        // calls is still empty here, so the adapter starts with no placeholder items and only the
        // footer row.
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < calls.size(); i++) {
            list.add(0);
        }
        adapter = new RecentCallsAdapter(MainActivityHeavy.appContext, list, calls);
        listView.setAdapter(adapter);
        adapter.setAbsListView(listView);
        // The first load starts one second after the list is shown; the progress wheel appears
        // only when the task's onPreExecute runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoadCallsTask().execute(new String[0]);
            }
        }, 1000);

    }

    /**
     * Raw AsyncTask: doInBackground runs MissedCallLoader on a worker thread, and onPostExecute
     * hands its list to the adapter on the UI thread. The loader field is written in the
     * background and read afterwards, which AsyncTask's ordering makes visible.
     */
    private class LoadCallsTask extends AsyncTask {

        MissedCallLoader loader;

        @Override
        protected Object doInBackground(Object... params) {

            // The cast holds only because every caller passes a String[] to execute, which reaches
            // doInBackground unchanged as params.
            return loadCalls((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            showResults((String) result);
        }

        protected String loadCalls(String... params) {

            // A fresh loader on each run, so showResults receives a new list rather than one
            // cleared and refilled under the adapter.
            loader = new MissedCallLoader();
            loader.loadMissedCalls(MainActivityHeavy.appContext);

            return "";
        }

        protected void showResults(String result) {
            progressWheel.setVisibility(View.GONE);
            ArrayList<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < loader.getCalls().size(); i++) {
                list.add(0);
            }
            // Both the fragment field and the adapter must get the new list; setCalls also resizes
            // dateLabels, which bindCallTime needs when it sets a label by position.
            calls = loader.getCalls();
            adapter.setCalls(calls);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            progressWheel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoadCallsTask().execute(new String[0]);
            }
        }, 1000);

    }

    /**
     * Builds a title view (getTitleView) and a content view (getContentView) per call. dateLabels
     * has one entry per position in calls and must be resized whenever calls is replaced.
     */
    private class RecentCallsAdapter extends com.nhaarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter<Integer> {
        private LayoutInflater inflater;
        ArrayList<String> dateLabels = new ArrayList<String>();
        ArrayList<CallLogEntry> calls = new ArrayList<CallLogEntry>();
        /**
         * Fallback avatars for calls with no cached name; one is picked at random on every bind,
         * so a row can change icon when it is redrawn.
         */
        int[] profileIcons = {R.drawable.profile_pic, R.drawable.profile_pic_1, R.drawable.profile_pic_2, R.drawable.profile_pic_3, R.drawable.profile_pic_4, R.drawable.profile_pic_5, R.drawable.profile_pic_6, R.drawable.profile_pic_7};
        long lastDays = -1;
        boolean hasOlderCalls = false;
        Random random;

        // One extra row for the "View full call history" button.
        @Override
        public int getCount() {
            return calls.size() + 1;
        }

        private RecentCallsAdapter(Context context, List<Integer> objects, ArrayList<CallLogEntry> calls) {
            // objects is the list of placeholder Integers kept by the base adapter; row content
            // comes from calls instead.
            super(context, R.layout.expendable_list_adapter, R.id.activity_expandablelistitem_card_title, R.id.activity_expandablelistitem_card_content, objects);
            inflater = LayoutInflater.from(MainActivityHeavy.appContext);
            // Keeps the caller's list itself, not a copy.
            this.calls = calls;
            dateLabels.clear();
            for (int i = 0; i < calls.size(); i++) dateLabels.add("");
            random = new Random();
        }

        void setCalls(ArrayList<CallLogEntry> calls) {
            this.calls = calls;
            dateLabels.clear();
            for (int i = 0; i < calls.size(); i++) dateLabels.add("");
        }

        @Override
        public View getTitleView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // The index one past the last call is the footer row added by getCount; a new button
            // is built on every call instead of recycling convertView.
            if (position == calls.size()) {
                MyButton button = new MyButton(MainActivityHeavy.appContext);
                button.setText("View full call history");
                button.setTextColor(Color.parseColor("#90000000"));
                button.setGravity(Gravity.CENTER);

                button.setBackgroundResource(R.drawable.round_rect_white);
                button.setPadding(0, 15, 0, 15);
                button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivityHeavy.appContext, HistoryActivity.class);

                        // Started through the fragment, so a result with request code 1 is
                        // delivered to this fragment.
                        RecentCallsFragment.this.startActivityForResult(intent, 1);
                    }
                });
                v = button;

            } else {
                CallHolder holder;

                // Only views tagged with a holder are reused; a null tag leads to a freshly
                // inflated row.
                if (convertView != null && convertView.getTag() != null) {
                    holder = (CallHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(R.layout.recents_title_listadapter, null);

                    holder = new CallHolder();
                    holder.nameText = (TextView) convertView.findViewById(R.id.recent_list_name);
                    holder.timeText = (TextView) convertView.findViewById(R.id.recent_list_time);
                    holder.photo = (SmartImageView) convertView.findViewById(R.id.recent_list_img);
                    holder.typeIcon = (ImageView) convertView.findViewById(R.id.recent_list_icon);
                    holder.dayText = (TextView) convertView.findViewById(R.id.day);
                    holder.callButton = (ImageView) convertView.findViewById(R.id.call_recent_list);
                    holder.newAccountButton = (RippleView) convertView.findViewById(R.id.new_account);
                    convertView.setTag(holder);
                }
                CallLogEntry call = calls.get(position);
                Log.d("", "holder=" + holder + "position=" + position + "size=" + calls.size());
                // CACHED_NAME is null when the call log holds no name for the number, so the
                // number stands in.
                if (call.getName() == null) holder.setName(call.getNumber());
                else holder.setName(call.getName());
                // Hidden first; bindCallTime then decides whether this row shows the day header.
                holder.dayText.setVisibility(View.GONE);
                // The position goes in the tag and the click reads it back, so a recycled button
                // dials the call it is bound to at that moment.
                holder.callButton.setTag(position);
                holder.callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which Android allows only with the CALL_PHONE permission.
                        intent.setData(Uri.parse("tel:" + calls.get(Integer.parseInt(v.getTag().toString())).getNumber()));
                        RecentCallsFragment.this.startActivity(intent);
                    }
                });
                bindCallTime(call.getDate(), holder, position);
                holder.setType(call.getType());

                // call.getId() must parse as an int for the lookup; a null info means the call has
                // no linked contact.
                ContactInfo info = contactRepository.getContactInfo(db.getContactId(Integer.parseInt(call.getId())));
                // Contact photo and name replace the call-log data only for status 1 and only
                // while the light_version preference is off.
                if (info != null && info.getStatus() == 1 && !preferences.getBoolean("light_version", false)) {
                    // setPhoto runs Long.parseLong on its argument, so getContactId() must hold a
                    // decimal number here.
                    holder.setPhoto(info.getContactId());
                    try {
                        holder.setName(info.getDisplayName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no cached name, a random stock icon is used; otherwise a letter avatar
                    // built from the name's first character.
                    if (call.getName() == null) holder.setPhotoResource(profileIcons[random.nextInt(profileIcons.length)]);
                    else holder.loadLetterPhoto(call.getName());
                }
                v = convertView;
            }
            return v;
        }

        @Override
        public View getContentView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // The footer's content view is a plain Button that gets no text or listener here.
            if (position == calls.size()) {
                v = new Button(MainActivityHeavy.appContext);
            } else {
                ContentHolder holder;

                if (convertView != null && convertView.getTag() != null) {
                    holder = (ContentHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(R.layout.recents_content_listadapter, null);

                    holder = new ContentHolder();
                    holder.messageText = (MyTextView) convertView.findViewById(R.id.recent_list_message);
                    holder.details = (MyTextView) convertView.findViewById(R.id.recent_list_details);
                    holder.createButton = (MyTextView) convertView.findViewById(R.id.recent_list_create);
                    holder.addButton = (MyTextView) convertView.findViewById(R.id.recent_list_add);
                    convertView.setTag(holder);
                }

                // Reads the fragment's calls, not the adapter's; showResults sets both to the same
                // list, so the position indexes the same call in each.
                ContactInfo info = contactRepository.getContactInfo(db.getContactId(Integer.parseInt(RecentCallsFragment.this.calls.get(position).getId())));
                // The create and add actions show only for numbers without a linked contact.
                if (info != null) {
                    holder.createButton.setVisibility(View.GONE);
                    holder.addButton.setVisibility(View.GONE);
                } else {
                    holder.createButton.setVisibility(View.VISIBLE);
                    holder.addButton.setVisibility(View.VISIBLE);
                }

                holder.createButton.setTag(position);
                holder.addButton.setTag(position);
                holder.createButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallLogEntry call = calls.get(Integer.parseInt(v.getTag().toString()));
                        // insertContact opens a new-contact form with this number filled in.
                        insertContact(RecentCallsFragment.this.getActivity(), call.getNumber());
                    }
                });

                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallLogEntry call = calls.get(Integer.parseInt(v.getTag().toString()));
                        // INSERT_OR_EDIT lets the user pick an existing contact to receive the
                        // number, or create a new one.
                        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, call.getNumber());
                        RecentCallsFragment.this.startActivity(intent);
                    }
                });

                holder.messageText.setTag(position);
                holder.messageText.setShadowColor("#e2e2e2");
                holder.details.setShadowColor("#e2e2e2");
                holder.details.setTag(position);
                holder.messageText.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CallLogEntry call = calls.get(Integer.parseInt(v.getTag().toString()));
                                try {
                                    // API 19 and up address the default SMS app through an smsto:
                                    // URI, with Uri.encode escaping characters such as + and #.
                                    // Older releases use the mms-sms MIME type with the number in
                                    // the address extra.
                                    if (Build.VERSION.SDK_INT >= 19) {
                                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        intent.setData(Uri.parse("smsto:" + Uri.encode(call.getNumber())));
                                        RecentCallsFragment.this.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setType("vnd.android-dir/mms-sms");
                                        intent.putExtra("address", call.getNumber());
                                        RecentCallsFragment.this.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                holder.details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The call is handed over through the static CallDetails.selectedCall
                        // rather than the intent, so it must be set before the activity starts.
                        CallDetails.selectedCall = calls.get(Integer.parseInt(v.getTag().toString()));
                        Intent intent = new Intent(RecentCallsFragment.this.getActivity(), CallDetailsActivity.class);

                        RecentCallsFragment.this.startActivityForResult(intent, 1);
                    }
                });
                v = convertView;
            }
            return v;
        }

        public class CallHolder {
            private TextView nameText;
            private SmartImageView photo;
            ImageView typeIcon;
            TextView timeText;
            TextView dayText;
            ImageView callButton;
            RippleView newAccountButton;

            public void setName(String name) {
                nameText.setText(name);
            }

            public void setTime(String time) {
                timeText.setText(time);
            }

            public void setDay(String day) {
                dayText.setText(day);
            }

            /**
             * Only the three standard types set an icon; any other type leaves the icon unchanged,
             * which on a recycled row is its previous call's.
             */
            public void setType(int type) {
                switch (type) {
                    case CallLog.Calls.INCOMING_TYPE:
                        typeIcon.setImageResource(R.drawable.incoming_call);
                        break;
                    case CallLog.Calls.OUTGOING_TYPE:
                        typeIcon.setImageResource(R.drawable.outgoing_call);
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        typeIcon.setImageResource(R.drawable.missed_call);
                        break;
                }
            }

            public void setPhoto(String contactId) {
                photo.a(Long.parseLong(contactId), true);
            }

            public void setPhotoResource(int id) {
                photo.setImageResource(id);
            }

            void loadLetterPhoto(String name) {
                try {
                    // A new random Material colour on every bind, so a name's avatar colour can
                    // change when the row is redrawn.
                    int color = ColorGenerator.MATERIAL.getRandomColor();

                    TextDrawable drawable;
                    drawable = TextDrawable.builder().
                            beginConfig().
                            textColor(Color.WHITE).
                            useFont(Typeface.DEFAULT).
                            endConfig().
                            round().
                            build(String.valueOf(name.charAt(0)), color);
                    photo.setImageDrawable(drawable);
                } catch (Exception e) {
                    photo.setImageResource(R.drawable.profile_pic_1);
                    e.printStackTrace();
                }

            }
        }

        public class ContentHolder {
            private MyTextView messageText;
            MyTextView details;
            MyTextView createButton;
            MyTextView addButton;
        }


        /**
         * callDate is the call's DATE column, epoch milliseconds as a decimal string. Sets the day
         * label from calendar days and the time text from elapsed time, both in the default time
         * zone.
         */
        void bindCallTime(String callDate, CallHolder holder, int position) {
            {
                // A null or non-numeric date makes Long.valueOf throw before any label is set.
                Date date = new Date(Long.valueOf(callDate));
                DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                // Both instants are formatted to whole seconds in the default time zone;
                // daysBetween reads only their date part, and the parse below reads them back to
                // get elapsed time.
                String end = df.format(new Date());
                df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                String start = df.format(date);
                // days counts calendar-day boundaries, not 24-hour spans: a call at 23:50 seen at
                // 00:10 gives days 1 after only 20 minutes. A -1 from a parse failure lands in the
                // older branch.
                long days = daysBetween(start, end);
                Log.d("", "position=" + position + " days=" + days);
                if (days == 0) {
                    holder.setDay(RecentCallsFragment.this.getString(R.string.today));
                    dateLabels.set(position, RecentCallsFragment.this.getString(R.string.today));
                } else if (days == 1) {
                    holder.setDay(RecentCallsFragment.this.getString(R.string.yesterday));
                    dateLabels.set(position, RecentCallsFragment.this.getString(R.string.yesterday));
                } else {
                    holder.setDay(RecentCallsFragment.this.getString(R.string.older));
                    dateLabels.set(position, RecentCallsFragment.this.getString(R.string.older));
                    hasOlderCalls = true;
                }

                // Show the day header only where the label changes from the previous row
                if (position > 0) {
                    Log.d("", "position=" + position + " pre=" + dateLabels.get(position - 1) + " current=" + dateLabels.get(position));
                    holder.dayText.setVisibility(View.GONE);
                        // A row whose predecessor has not been bound yet compares against "", so
                        // that row shows the header.
                        if (dateLabels.get(position - 1).equals(dateLabels.get(position))) {
                            holder.dayText.setVisibility(View.GONE);
                        } else {
                            holder.dayText.setVisibility(View.VISIBLE);
                        }

                } else {
                    holder.dayText.setVisibility(View.VISIBLE);
                }

                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                try {
                    Date Date1 = format.parse(start);
                    Date Date2 = format.parse(end);
                    // Formatting to seconds and parsing back drops the milliseconds, so mills is
                    // always a whole number of seconds.
                    long mills = Date2.getTime() - Date1.getTime();

                    long diffSeconds = mills / 1000 % 60;
                    long diffMinutes = mills / (60 * 1000) % 60;
                    long diffHours = mills / (60 * 60 * 1000) % 24;
                    // Example: mills 5,400,000 (90 minutes) gives diffDays 0, diffHours 1 and
                    // diffMinutes 30, so the text becomes 1 with hour_ago.
                    long diffDays = mills / (24 * 60 * 60 * 1000);
                    if (diffDays > 0) {
                        // Past 24 hours the number shown is the calendar-day count, not diffDays:
                        // 30 hours spanning two midnights shows 2 with days_ago.
                        if (days == 1)
                            holder.setTime(days + " " + RecentCallsFragment.this.getString(R.string.day_ago));
                        else
                            holder.setTime(days + " " + RecentCallsFragment.this.getString(R.string.days_ago));
                    } else {
                        if (diffHours > 0) {
                            if (diffHours == 1)
                                holder.setTime(diffHours + " " + RecentCallsFragment.this.getString(R.string.hour_ago));
                            else
                                holder.setTime(diffHours + " " + RecentCallsFragment.this.getString(R.string.hours_ago));
                        } else {

                            // Under an hour, 0 and 1 both take the singular min_ago string.
                            if (diffMinutes == 1 || diffMinutes == 0)
                                holder.setTime(diffMinutes + " " + RecentCallsFragment.this.getString(R.string.min_ago));
                            else
                                holder.setTime(diffMinutes + " " + RecentCallsFragment.this.getString(R.string.mins_ago));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lastDays = days;
            }
        }
    }


    /**
     * Parses only the leading MM/dd/yyyy of each string, since SimpleDateFormat.parse ignores
     * trailing text such as the time, so both become local midnights. Rounding the millisecond gap
     * over 86,400,000 absorbs 23- or 25-hour days at daylight-saving changes: 82,800,000 ms rounds
     * to 1.
     */
    public static long daysBetween(String firstDate, String secondDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date date1 = sdf.parse(firstDate);
            Date date2 = sdf.parse(secondDate);
            long diff = Math.round((date2.getTime() - date1.getTime()) / (double) 86400000);
            return diff;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Opens the system new-contact form with phoneNumber filled in; context must be able to start
     * activities, and the fragment passes getActivity().
     */
    public static void insertContact(Context context, String phoneNumber) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
        context.startActivity(intent);
    }

}
