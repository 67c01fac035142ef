/*
 * Drives the dialpad on the main screen: typing and key tones, the clear key, dialling and its
 * failure, the contact matches listed under the field, and hiding the keys on scroll. Each test
 * opens the pad through btn_dialpad1 and then works on dial_edit.
 */
package com.renlerel.marshmallowdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

public class DialpadTest extends AppLaunch {

    private EditText openDialpad() {
        launch();
        view(R.id.btn_dialpad1).performClick();
        // Lets the work the pad posts to the main looper while opening run before the field is
        // used.
        idle(500);
        return view(R.id.dial_edit);
    }

    private EditText typed(String text, int cursor) {
        EditText field = openDialpad();
        field.setText(text);
        field.setSelection(cursor);
        return field;
    }

    @Test
    public void keyTypesItsTagAtTheCursorAndPlaysItsToneWhenKeypadToneIsOn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keypad_tone", true).commit();
        // ShadowMediaPlayer only accepts data sources it has been told about. This registers the
        // key2 raw resource with a 100 ms duration and no preparation delay, and the create
        // listener records every player the app builds.
        DataSource tone = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.key2);
        ShadowMediaPlayer.addMediaInfo(tone, new ShadowMediaPlayer.MediaInfo(100, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        EditText field = typed("13", 1);

        // With "13" and the caret at 1, pressing 2 inserts between the digits, and exactly one
        // player starts with the key2 sound.
        view(R.id.btn_2).performClick();
        assertEquals("123", field.getText().toString());
        assertEquals(1, players.size());
        assertEquals(tone, players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void longPressOnZeroTypesPlusAtTheCursor() {
        EditText field = typed("12", 1);
        // Long-pressing 0 inserts + at the caret, so "12" with the caret at 1 becomes "1+2".
        view(R.id.btn_0).performLongClick();
        assertEquals("1+2", field.getText().toString());
    }

    @Test
    public void clearDeletesBeforeTheCursorAndLongPressEmptiesTheField() {
        EditText field = typed("123", 2);
        // Clear removes the character before the caret: "123" at 2 becomes "13" with the caret at
        // 1. At position 0 nothing is removed.
        view(R.id.dial_pad_clear).performClick();
        assertEquals("13", field.getText().toString());
        assertEquals(1, field.getSelectionStart());
        field.setSelection(0);
        view(R.id.dial_pad_clear).performClick();
        assertEquals("13", field.getText().toString());
        view(R.id.dial_pad_clear).performLongClick();
        assertEquals("", field.getText().toString());
    }

    @Test
    public void dialCallsTheTypedNumberAndClearsTheField() {
        EditText field = typed("5550101", 7);
        view(R.id.btn_dial).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101", call.getData().toString());
        assertEquals("", field.getText().toString());
    }

    @Test
    public void dialSendsAStarHashCodeWithTheHashEncoded() {
        openDialpad();
        // Types *#06#; in the tel: URI each # must be sent as %23.
        for (int key : new int[] {R.id.btn_star, R.id.btn_hash, R.id.btn_0, R.id.btn_6, R.id.btn_hash}) {
            view(key).performClick();
        }
        view(R.id.btn_dial).performClick();
        assertEquals("tel:*%2306%23", started().getData().toString());
    }

    @Test
    public void dialOnABlankFieldRefillsTheLastDialledNumber() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("last_dialled_number", "5550102").commit();
        // A field of only spaces counts as blank: nothing is started, and the field gets
        // last_dialled_number back.
        EditText field = typed("  ", 0);
        view(R.id.btn_dial).performClick();
        assertNull(started());
        assertEquals("5550102", field.getText().toString());
    }

    @Test
    public void aFailedCallShowsTheDialogAndKeepsTheNumber() {
        // Makes startActivity fail for intents that no activity resolves, so the call cannot be
        // placed and the error dialog path runs.
        shadowOf(app).checkActivities(true);
        EditText field = typed("5550101", 7);
        view(R.id.btn_dial).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(app.getString(R.string.this_operation), ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals("5550101", field.getText().toString());
    }

    @Test
    public void typedDigitsListMatchingContactsThenTheAddAndMessageRows() throws Exception {
        // The third contact's number does not contain 55501, so only the first two contacts match.
        data(CONTACTS + "contact|Carla Diaz|5559999\n");
        EditText field = typed("", 0);
        ListView list = view(R.id.dialpad_list);
        // An empty field lists no contacts, only the add and message rows.
        assertEquals(2, list.getAdapter().getCount());

        field.setText("55501");
        assertEquals(4, list.getAdapter().getCount());
        // Rows 0 and 1 are the matches, row 2 adds the typed digits as a new contact, and row 3
        // opens a message to them.
        list.performItemClick(null, 1, 1);
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550102", call.getData().toString());

        list.performItemClick(null, 2, 2);
        Intent add = started();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("55501", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        list.performItemClick(null, 3, 3);
        assertEquals("smsto:55501", started().getData().toString());
    }

    @Test
    public void scrollingTheMatchesHidesTheKeyPanel() {
        openDialpad();
        ListView list = view(R.id.dialpad_list);
        // State 1 is SCROLL_STATE_TOUCH_SCROLL; starting a touch scroll hides the key panel and
        // brings back the button that opens it.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 1);
        idle(500);
        assertEquals(View.GONE, view(R.id.dialpad).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_dialpad1).getVisibility());
    }
}
