/*
 * Exercises the local recents store directly against the Robolectric application. It covers saving
 * call entries, finding them by id, reading them newest first with or without a cap, ranking
 * numbers by how often they occur, closing cursors, and deleting. JUnit creates a new instance for
 * each test, so each test gets its own RecentsDatabase field.
 */
package com.renlerel.marshmallowdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecentsDatabaseTest {

    private final RecentsDatabase db = new RecentsDatabase(RuntimeEnvironment.getApplication());

    /**
     * Gives each entry type 1 and contact id "c" plus its id, so getContactId can be checked
     * against the id it was saved under.
     */
    private void save(int id, String number, long time) {
        CallLogEntry entry = new CallLogEntry();
        entry.setId(String.valueOf(id));
        entry.setNumber(number);
        entry.setDate(String.valueOf(time));
        entry.setType(1);
        entry.setContactId("c" + id);
        db.saveRecent(entry);
    }

    @Test
    public void savedRecentIsFoundByIdWithItsContactId() {
        assertFalse(db.hasRecent("3"));
        save(3, "5550101", 1797446400000L);
        assertTrue(db.hasRecent("3"));
        assertEquals("c3", db.getContactId(3));
        // An id that was never saved gives the string "-1", not null.
        assertEquals("-1", db.getContactId(4));
    }

    @Test
    public void recentsAreNewestFirstAndCappedAt25() {
        for (int id = 1; id <= 30; id++) {
            // Dates rise with the id, so id 30 is newest and a cap of 25 keeps ids 30 down to 6.
            save(id, "555" + id, 1797446400000L + id);
        }
        ArrayList<CallLogEntry> capped = db.getRecents(true);
        assertEquals(25, capped.size());
        assertEquals("30", capped.get(0).getId());
        assertEquals("6", capped.get(24).getId());
        assertEquals(30, db.getRecents(false).size());
    }

    @Test
    public void frequentRecentsAreOrderedByCallCount() {
        save(1, "5550101", 1797446400001L);
        save(2, "5550102", 1797446400002L);
        save(3, "5550103", 1797446400003L);
        // 5550102 is saved three times, 5550103 twice and 5550101 once, which gives the expected
        // order.
        save(4, "5550102", 1797446400004L);
        save(5, "5550103", 1797446400005L);
        save(6, "5550102", 1797446400006L);
        ArrayList<CallLogEntry> frequent = db.getFrequentRecents();
        // One entry comes back per number, not one per saved row: six rows give three entries.
        assertEquals(3, frequent.size());
        assertEquals("5550102", frequent.get(0).getNumber());
        assertEquals("5550103", frequent.get(1).getNumber());
        assertEquals("5550101", frequent.get(2).getNumber());
    }

    @Test
    public void readingRecentsLeavesNoCursorOpen() {
        save(1, "5550101", 1797446400001L);
        // Clears any close-guard reports left by saving, so only the two reads are checked.
        ShadowCloseGuard.reset();
        db.getRecents(false);
        db.getFrequentRecents();
        assertTrue(ShadowCloseGuard.getErrors().isEmpty());
    }

    @Test
    public void deleteRecentRemovesEveryRowOfItsId() {
        save(1, "5550101", 1797446400001L);
        // The same id is saved twice, so hasRecent("1") turns false only if the delete removes
        // both rows.
        save(1, "5550101", 1797446400001L);
        save(2, "5550102", 1797446400002L);
        CallLogEntry first = new CallLogEntry();
        first.setId("1");
        db.deleteRecent(first);
        assertFalse(db.hasRecent("1"));
        assertTrue(db.hasRecent("2"));
    }
}
