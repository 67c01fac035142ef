/*
 * Checks how recents cards label time: a day header (Today, Yesterday, Older) that shows only on
 * the first card of each day group, a relative age on each card, and the calendar-day count behind
 * the headers. Calls are seeded with the inherited data and call helpers, then the main screen is
 * started with launch.
 */
package com.renlerel.marshmallowdialer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class RecentTimesTest extends AppLaunch {

    private String time(int position) {
        return ((TextView) card(position).findViewById(R.id.recent_list_time)).getText().toString();
    }

    private TextView day(int position) {
        return (TextView) card(position).findViewById(R.id.day);
    }

    @Test
    public void cardsReadDayHeadersWhereTheDayChangesAndRelativeTimes() throws Exception {
        // Going by the assertions, the fourth call argument counts minutes before now. 61 gives "1
        // hour ago", and 24*60 gives "1 day ago" under "Yesterday". 72*60 and 73*60 both fall
        // under "Older", so the second of them hides its header.
        data(call("5550101", "", 1, 0) + call("5550102", "", 1, 5) + call("5550103", "", 1, 61) + call("5550104", "", 1, 180)
                + call("5550105", "", 1, 24 * 60) + call("5550106", "", 1, 72 * 60) + call("5550107", "", 1, 73 * 60));
        launch();
        assertEquals("Today", day(0).getText().toString());
        assertEquals(View.VISIBLE, day(0).getVisibility());
        assertEquals("0 min ago", time(0));
        assertEquals("5 mins ago", time(1));
        assertEquals("1 hour ago", time(2));
        assertEquals("3 hours ago", time(3));
        assertEquals("Yesterday", day(4).getText().toString());
        assertEquals("1 day ago", time(4));
        assertEquals("Older", day(5).getText().toString());
        assertEquals(View.VISIBLE, day(5).getVisibility());
        assertEquals("3 days ago", time(5));
        assertEquals(View.GONE, day(6).getVisibility());
    }

    @Test
    public void daysBetweenCountsCalendarDaysAndGivesMinusOneForBadDates() {
        // Counts calendar days, not 24-hour spans: two minutes across midnight gives 1.
        assertEquals(1, RecentsFragment.daysBetween("12/31/2026 23:59:00", "01/01/2027 00:01:00"));
        assertEquals(0, RecentsFragment.daysBetween("12/16/2026 00:01:00", "12/16/2026 23:59:00"));
        assertEquals(-1, RecentsFragment.daysBetween("yesterday", "12/16/2026 23:59:00"));
    }
}
