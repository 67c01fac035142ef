/*
 * Displays one call log entry, read from the static CallDetails.selectedCall, as a single text
 * block: name (or the number when the name is null), number, type, local date-time and duration in
 * seconds. Its dial button returns RESULT_OK with the extras dial=true and number and closes. The
 * opener's onActivityResult decides what to do with that result, and HistoryActivity passes it on
 * to its own caller.
 */
package com.renlerel.marshmallowdialer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows CallDetails.selectedCall. Its dial action hands the number back to the screen that opened
 * it.
 */
public class CallDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_details);
        // selectedCall must be set before this activity starts; it is read once here and captured
        // by the click listener.
        final CallLogEntry call = CallDetails.selectedCall;
        // Types other than incoming, outgoing and missed show their raw numeric code, so a type of
        // 5 shows as 5.
        String type = call.getType() == CallLog.Calls.INCOMING_TYPE ? "Incoming"
                : call.getType() == CallLog.Calls.OUTGOING_TYPE ? "Outgoing"
                : call.getType() == CallLog.Calls.MISSED_TYPE ? "Missed" : String.valueOf(call.getType());
        ((TextView) findViewById(R.id.details_text)).setText((call.getName() != null ? call.getName() : call.getNumber())
                + "\n" + getString(R.string.number) + ": " + call.getNumber()
                + "\n" + getString(R.string.type) + ": " + type
                + "\n" + getString(R.string.date) + ": " + DateFormat.getDateTimeInstance().format(new Date(Long.parseLong(call.getDate())))
                + "\n" + getString(R.string.duration) + ": " + call.getDuration() + " s");
        findViewById(R.id.details_dial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("dial", true);
                data.putExtra("number", call.getNumber());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
