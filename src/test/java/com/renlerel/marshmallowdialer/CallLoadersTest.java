/*
 * Checks CallLogLoader and MissedCallLoader against calls loaded into the provider: the 25-entry
 * limit, newest-first order, the missed-only filter, and empty results once no provider answers.
 */
package com.renlerel.marshmallowdialer;

import static org.junit.Assert.assertEquals;

import android.provider.CallLog;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;

public class CallLoadersTest extends AppLaunch {

    @Test
    public void callLogLoaderTakesThe25NewestWithALimitAndAllWithout() throws Exception {
        StringBuilder calls = new StringBuilder();
        // Call i gets number "55501" + i and is 100 - i minutes old. Call 30 (5550130) is
        // therefore the newest, and the newest 25 run from call 30 down to call 6 (555016). Types
        // cycle through i % 3 + 1.
        for (int i = 1; i <= 30; i++) {
            calls.append(call("55501" + i, "", i % 3 + 1, 100 - i));
        }
        data(calls.toString());
        CallLogLoader loader = new CallLogLoader();
        loader.loadCallLog(app, true);
        assertEquals(25, loader.getCalls().size());
        assertEquals("5550130", loader.getCalls().get(0).getNumber());
        assertEquals("555016", loader.getCalls().get(24).getNumber());
        // The same loader, reloaded without the limit, returns all 30 calls.
        loader.loadCallLog(app, false);
        assertEquals(30, loader.getCalls().size());
    }

    @Test
    public void missedCallLoaderTakesOnlyMissedCallsNewestFirst() throws Exception {
        data(call("5550101", "", CallLog.Calls.MISSED_TYPE, 30) + call("5550102", "", CallLog.Calls.INCOMING_TYPE, 20)
                + call("5550103", "Cy", CallLog.Calls.MISSED_TYPE, 10) + call("5550104", "", CallLog.Calls.OUTGOING_TYPE, 5));
        MissedCallLoader loader = new MissedCallLoader();
        loader.loadMissedCalls(app);
        ArrayList<CallLogEntry> missed = loader.getCalls();
        assertEquals(2, missed.size());
        assertEquals("5550103", missed.get(0).getNumber());
        assertEquals("Cy", missed.get(0).getName());
        assertEquals("5550101", missed.get(1).getNumber());
    }

    @Test
    public void bothLoadersLeaveTheListEmptyWithoutACallLog() throws Exception {
        data(call("5550101", "", CallLog.Calls.MISSED_TYPE, 30));
        CallLogLoader all = new CallLogLoader();
        all.loadCallLog(app, false);
        MissedCallLoader missed = new MissedCallLoader();
        missed.loadMissedCalls(app);
        assertEquals(1, all.getCalls().size());
        assertEquals(1, missed.getCalls().size());

        // Drops the registered providers; reusing the same loaders shows that a reload replaces
        // the earlier results instead of adding to them.
        ShadowContentResolver.reset();
        all.loadCallLog(app, false);
        missed.loadMissedCalls(app);
        assertEquals(0, all.getCalls().size());
        assertEquals(0, missed.getCalls().size());
    }
}
