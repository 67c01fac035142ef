/*
 * Checks the main screen's own behaviour: the three pager pages and the service started on launch,
 * tab taps and their colours, blendColor's arithmetic, the order in which back closes things, and
 * a tel: intent opening the dialpad.
 */
package com.renlerel.marshmallowdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

public class MainScreenTest extends AppLaunch {

    @Test
    public void launchBuildsTheThreePagesAndStartsTheService() {
        launch();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Positions 0, 1 and 2 hold the speed dial, recents and contacts pages.
        assertTrue(fragments.findFragmentByTag("android:switcher:" + R.id.pager + ":0") instanceof FeedFragment);
        assertTrue(fragments.findFragmentByTag("android:switcher:" + R.id.pager + ":1") instanceof RecentsFragment);
        assertTrue(fragments.findFragmentByTag("android:switcher:" + R.id.pager + ":2") instanceof NewFragment);
        assertEquals(DialerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tabTapSwitchesThePageRetintsTheTabsAndSwapsTheDialpadButtons() {
        launch();
        view(R.id.btn_contacts).performClick();
        idle(300);
        assertEquals(2, ((ViewPager) view(R.id.pager)).getCurrentItem());
        // With no colour saved, the theme is taken as #0082CA. The selected tab's text is that
        // colour blended 0.3 with white, and an unselected tab's text is blended 0.7.
        int theme = Color.parseColor("#0082CA");
        assertEquals(MainActivityHeavy.blendColor(theme, Color.WHITE, 0.3f), ((TextView) view(R.id.btn_contacts)).getCurrentTextColor());
        assertEquals(MainActivityHeavy.blendColor(theme, Color.WHITE, 0.7f), ((TextView) view(R.id.btn_speeddial)).getCurrentTextColor());
        assertEquals(View.VISIBLE, view(R.id.ind3).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.ind1).getVisibility());
        // On the contacts page the dialpad button swaps to its second copy; going back to speed
        // dial swaps it again.
        assertEquals(View.GONE, view(R.id.btn_dialpad1).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_dialpad2).getVisibility());

        view(R.id.btn_speeddial).performClick();
        idle(300);
        assertEquals(View.VISIBLE, view(R.id.btn_dialpad1).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_dialpad2).getVisibility());
    }

    @Test
    public void blendColorMixesEachChannelAndTruncates() {
        // Each channel is first*ratio + second*(1 - ratio), truncated: green 130*0.3 + 255*0.7 =
        // 217.5 gives 217, and blue 202*0.9 = 181.8 gives 181.
        assertEquals(Color.argb(255, 178, 217, 239), MainActivityHeavy.blendColor(Color.parseColor("#0082CA"), Color.WHITE, 0.3f));
        assertEquals(Color.argb(255, 0, 117, 181), MainActivityHeavy.blendColor(Color.parseColor("#0082CA"), Color.BLACK, 0.9f));
    }

    @Test
    public void backClosesTheSearchResultsThenTheDialpadThenLeaves() throws Exception {
        data(CONTACTS);
        launch();
        ((EditText) view(R.id.search)).setText("Ann");
        view(R.id.btn_dialpad1).performClick();
        idle(500);
        assertTrue(view(R.id.search_list).isShown());

        // The first back hides and clears the search results but leaves the dialpad open.
        activity.onBackPressed();
        idle(300);
        assertEquals(View.INVISIBLE, view(R.id.search_list).getVisibility());
        assertEquals("", ((EditText) view(R.id.search)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.dialpad_layout).getVisibility());

        // The second back closes the dialpad without finishing the activity; only the third back
        // leaves.
        activity.onBackPressed();
        idle(500);
        assertEquals(View.GONE, view(R.id.dialpad_layout).getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void telDataFillsTheFieldAndOpensTheDialpad() {
        // An ACTION_DIAL with tel: data puts the number in the field and opens the pad at launch,
        // hiding the button that opens it.
        launch(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550199")));
        assertEquals("5550199", ((EditText) view(R.id.dial_edit)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.dialpad_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_dialpad1).getVisibility());
    }
}
