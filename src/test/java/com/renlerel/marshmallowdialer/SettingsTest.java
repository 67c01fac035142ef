/*
 * Checks that preference changes made on the settings screen reach the already running main
 * screen: the theme colour, the dark dialpad theme and the recent-favourites speed-dial list.
 * Settings is opened from the intent that the main screen's settings button starts. Each
 * preference is then set there, and the main screen's views are read right after with no idle.
 */
package com.renlerel.marshmallowdialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class SettingsTest extends AppLaunch {

    /**
     * Fails the test unless the settings button starts SettingActivity.
     */
    private SettingActivity openSettings() {
        view(R.id.settings).performClick();
        Intent intent = started();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Works only for views whose background is a ColorDrawable; any other background throws
     * ClassCastException.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void colorChangeReThemesTheMainScreen() {
        launch();
        ((ListPreference) openSettings().findPreference("color")).setValue("#D32F2F");
        int red = Color.parseColor("#D32F2F");
        assertEquals(red, background(view(R.id.parent)));
        assertEquals(red, background(view(R.id.btn_dial)));
        // The status bar takes the colour blended with black at 0.9, and the speed-dial tab text
        // takes it blended with white at 0.3.
        assertEquals(MainActivityHeavy.blendColor(red, Color.BLACK, 0.9f), activity.getWindow().getStatusBarColor());
        assertEquals(MainActivityHeavy.blendColor(red, Color.WHITE, 0.3f), ((TextView) view(R.id.btn_speeddial)).getCurrentTextColor());
        // The key's RippleView is the button's parent, and its foreground ripple must carry the
        // new colour.
        RippleView key = (RippleView) view(R.id.btn_5).getParent();
        // RippleDrawable keeps its colour in its hidden state.
        Object ripple = ReflectionHelpers.getField(key.getForeground(), "mState");
        assertEquals(red, ((ColorStateList) ReflectionHelpers.getField(ripple, "mColor")).getDefaultColor());
    }

    @Test
    public void darkThemeSwitchesTheDialpadPanels() {
        launch();
        CheckBoxPreference dark = (CheckBoxPreference) openSettings().findPreference("dark_theme");
        // Unchecking first makes the later check a real change. Both themes are then seen: a white
        // panel with black text, then black panels with white text.
        dark.setChecked(false);
        assertEquals(Color.WHITE, background(view(R.id.dialpad)));
        assertEquals(Color.BLACK, ((EditText) view(R.id.dial_edit)).getCurrentTextColor());
        dark.setChecked(true);
        assertEquals(Color.BLACK, background(view(R.id.dialpad)));
        assertEquals(Color.BLACK, background(view(R.id.dial_inner_layout)));
        assertEquals(Color.WHITE, ((EditText) view(R.id.dial_edit)).getCurrentTextColor());
    }

    @Test
    public void speedDialListsTheMostCalledFirstCallsOnATapAndEmptiesWhenRecentFavIsOff() throws Exception {
        data(call("5550101", "Ann Lee", 2, 1) + call("5550102", "Bob Stone", 1, 2) + call("5550102", "Bob Stone", 2, 3));
        launch();
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and position,
        // so this finds the first page.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        ListView list = (ListView) ((ViewGroup) page.getView()).getChildAt(0);
        CheckBoxPreference recentFav = (CheckBoxPreference) openSettings().findPreference("recent_fav");
        recentFav.setChecked(false);
        // Turning recent_fav off empties the list. Turning it back on fills it with one entry per
        // number, with the twice-called Bob Stone first.
        assertEquals(0, list.getAdapter().getCount());
        recentFav.setChecked(true);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bob Stone", list.getAdapter().getItem(0));

        // A click on item 0 places a call to Bob Stone's number, 5550102.
        list.performItemClick(null, 0, 0);
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550102", call.getData().toString());
    }
}
