/*
 * Drives the recents page of the main screen end to end under Robolectric. It covers what each
 * card shows and which avatar it gets, cached rows shown before the call log loads, what a load
 * writes to preferences and to the recents database, and the intents the card buttons start. It
 * also covers the details and missed-calls screens, whose dial action hands a number back to the
 * dialpad. Data is seeded with the inherited helpers before launch. Activities started for a
 * result are built by hand from the captured request, and their results are passed back with
 * finish.
 */
package com.renlerel.marshmallowdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.amulyakhare.textdrawable.TextDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class RecentsTest extends AppLaunch {

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static Drawable avatar(View card) {
        return ((ImageView) card.findViewById(R.id.recent_list_img)).getDrawable();
    }

    /**
     * The footer card holds its "View full call history" link as the first child of the title
     * group.
     */
    private static View footer(View card) {
        return ((ViewGroup) card.findViewById(R.id.activity_expandablelistitem_card_title)).getChildAt(0);
    }

    @Test
    public void cardsShowNameOrNumberTypeAndAvatarWithBothHalves() throws Exception {
        // The icon checks show types 2 and 3 as outgoing and missed. The assertions show 5550101
        // is a contact with a photo, Ann Lee, while Dan Roe exists only as a cached name on the
        // call.
        data(CONTACTS + call("5550101", "", 2, 1) + call("5550177", "Dan Roe", 1, 2) + call("5550188", "", 3, 3));
        launch();
        View known = card(0);
        assertEquals("Ann Lee", text(known, R.id.recent_list_name));
        assertTrue(avatar(known) instanceof BitmapDrawable);
        // A bitmap made at run time has no resource id, so -1 tells the contact photo apart from
        // the stock drawables.
        assertEquals(-1, shadowOf(avatar(known)).getCreatedFromResId());
        assertEquals(R.drawable.outgoing_call, shadowOf(((ImageView) known.findViewById(R.id.recent_list_icon)).getDrawable()).getCreatedFromResId());
        // A number that matches a contact hides the create and add buttons; card 1, known only by
        // its cached name, shows both.
        assertEquals(View.GONE, known.findViewById(R.id.recent_list_create).getVisibility());
        assertEquals(View.GONE, known.findViewById(R.id.recent_list_add).getVisibility());

        View named = card(1);
        assertEquals("Dan Roe", text(named, R.id.recent_list_name));
        assertTrue(avatar(named) instanceof TextDrawable);
        assertEquals(View.VISIBLE, named.findViewById(R.id.recent_list_create).getVisibility());
        assertEquals(View.VISIBLE, named.findViewById(R.id.recent_list_add).getVisibility());

        View unnamed = card(2);
        assertEquals("5550188", text(unnamed, R.id.recent_list_name));
        int stock = shadowOf(avatar(unnamed)).getCreatedFromResId();
        // Any stock picture is accepted: profile_pic itself, or one of the numbered ones by id
        // range.
        assertTrue(stock == R.drawable.profile_pic || (stock >= R.drawable.profile_pic_1 && stock <= R.drawable.profile_pic_7));
        assertEquals(R.drawable.missed_call, shadowOf(((ImageView) unnamed.findViewById(R.id.recent_list_icon)).getDrawable()).getCreatedFromResId());

        // With three calls, the fourth item is the footer.
        assertEquals("View full call history", ((TextView) footer(card(3))).getText().toString());
    }

    @Test
    public void lightVersionShowsALetterAvatarForAContactWithAPhoto() throws Exception {
        // commit writes the light_version flag before launch reads it. With it set, even a contact
        // with a photo gets a letter avatar.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("light_version", true).commit();
        data(CONTACTS + call("5550101", "Ann Lee", 2, 1));
        launch();
        assertTrue(avatar(card(0)) instanceof TextDrawable);
    }

    @Test
    public void cachedRecentsShowBeforeTheCallLogLoads() {
        CallLogEntry cached = new CallLogEntry();
        cached.setId("7");
        cached.setName("Eve Cached");
        cached.setNumber("5550111");
        cached.setDate(String.valueOf(System.currentTimeMillis()));
        cached.setType(1);
        cached.setContactId("-1");
        new RecentsDatabase(app).saveRecent(cached);
        // The activity is built directly and no call log data is seeded, so the card shown must
        // come from the cached database row.
        activity = Robolectric.buildActivity(MainActivityHeavy.class).setup().get();
        idle(0);
        // Two items: the cached card and the footer.
        assertEquals(2, ((ListView) view(R.id.recent_list)).getAdapter().getCount());
        assertEquals("Eve Cached", text(card(0), R.id.recent_list_name));
    }

    @Test
    public void loadSavesTheNewestNumbersAndCachesEachCallOnceWithItsContactId() throws Exception {
        // Dan Roe's incoming call is newest. The assertions show recent_call_number and
        // recent_call_name take the newest call of any type, while last_dialled_number takes the
        // newest outgoing one, 5550101.
        data(CONTACTS + call("5550177", "Dan Roe", 1, 1) + call("5550101", "Ann Lee", 2, 2) + call("5550102", "Bob Stone", 2, 3));
        launch();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("5550177", prefs.getString("recent_call_number", null));
        assertEquals("Dan Roe", prefs.getString("recent_call_name", null));
        assertEquals("5550101", prefs.getString("last_dialled_number", null));

        // Both loads of the launch (after onActivityCreated and onResume) have run.
        RecentsDatabase db = new RecentsDatabase(app);
        assertEquals(3, db.getRecents(false).size());
        // Dan Roe matches no contact, so his row stores an empty string, unlike the "-1" given for
        // an id never saved. Ann Lee's call, id 2, keeps contact id 1. Three rows after two loads
        // show each call is cached once.
        assertEquals("", db.getContactId(1));
        assertEquals("1", db.getContactId(2));
    }

    @Test
    public void cardActionsCallMessageAndAddTheNumber() throws Exception {
        data(call("5550177", "Dan Roe", 1, 1));
        launch();
        ListView list = view(R.id.recent_list);
        // getChildAt takes the laid-out first row itself, so the click expands that row in place.
        // idle(500) gives the expansion time to finish before the content is checked.
        View card = list.getChildAt(0);
        card.performClick();
        idle(500);
        assertEquals(View.VISIBLE, card.findViewById(R.id.activity_expandablelistitem_card_content).getVisibility());

        card.findViewById(R.id.call_recent_list).performClick();
        // Each button's intent is read right after its click, so every check sees that button's
        // own intent.
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550177", call.getData().toString());
        card.findViewById(R.id.recent_list_message).performClick();
        Intent message = started();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        assertEquals("smsto:5550177", message.getData().toString());
        card.findViewById(R.id.recent_list_create).performClick();
        Intent create = started();
        assertEquals(Intent.ACTION_INSERT, create.getAction());
        assertEquals("5550177", create.getStringExtra("phone"));
        card.findViewById(R.id.recent_list_add).performClick();
        Intent add = started();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, add.getAction());
        assertEquals("5550177", add.getStringExtra("phone"));
    }

    /** Hands the result of an activity started for a result back to the one that started it. */
    private static void finish(Activity started, Activity starter, IntentForResult request) {
        // Matches the result to its request by the request's intent, using the code and data the
        // started activity set before finishing.
        shadowOf(starter).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    @Test
    public void detailsShowTheCallAndTheirDialActionFillsTheDialField() throws Exception {
        data(call("5550177", "Dan Roe", 1, 5));
        launch();
        card(0).findViewById(R.id.recent_list_details).performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Robolectric records a started activity without creating it, so the details screen is
        // built here from the captured request intent.
        CallDetailsActivity details = Robolectric.buildActivity(CallDetailsActivity.class, request.intent).setup().get();
        String shown = ((TextView) details.findViewById(R.id.details_text)).getText().toString();
        // startsWith leaves the later lines unchecked; passing shown as the message prints the
        // full text on failure.
        assertTrue(shown, shown.startsWith("Dan Roe\nNumber: 5550177\nType: Incoming\n"));

        details.findViewById(R.id.details_dial).performClick();
        finish(details, activity, request);
        // Once the dial result is passed back, the main screen fills the dial field and shows the
        // dialpad; 600 ms lets that settle.
        idle(600);
        assertEquals("5550177", ((EditText) view(R.id.dial_edit)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.dialpad_layout).getVisibility());
    }

    @Test
    public void footerOpensTheMissedCallsWhoseDetailsDialThroughToTheMainScreen() throws Exception {
        // Two of the three calls are missed, so the history list holds them plus the footer. Item
        // 0 is the newest missed call, 5550188, and item 1 is Gus.
        data(call("5550188", "", 3, 1) + call("5550101", "Ann Lee", 2, 2) + call("5550199", "Gus", 3, 3));
        launch();
        footer(card(3)).performClick();
        IntentForResult historyRequest = shadowOf(activity).getNextStartedActivityForResult();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, historyRequest.intent).setup().get();
        // Loading gets two seconds before the list is read.
        idle(2000);
        ListView missed = (ListView) history.findViewById(R.id.recent_list);
        assertEquals(3, missed.getAdapter().getCount());
        assertEquals("Gus", text(missed.getAdapter().getView(1, null, missed), R.id.recent_list_name));
        assertEquals("View full call history", ((TextView) footer(missed.getAdapter().getView(2, null, missed))).getText().toString());

        // getView with a null convertView builds a new row for Gus, and its details button still
        // starts the details screen.
        missed.getAdapter().getView(1, null, missed).findViewById(R.id.recent_list_details).performClick();
        IntentForResult detailsRequest = shadowOf(history).getNextStartedActivityForResult();
        CallDetailsActivity details = Robolectric.buildActivity(CallDetailsActivity.class, detailsRequest.intent).setup().get();
        details.findViewById(R.id.details_dial).performClick();
        finish(details, history, detailsRequest);
        // Passing the dial result to history makes it finish with no idle. Its own result can then
        // be forwarded to the main screen, which shows Gus's number.
        assertTrue(history.isFinishing());
        finish(history, activity, historyRequest);
        assertEquals("5550199", ((EditText) view(R.id.dial_edit)).getText().toString());
    }
}
