/*
 * Shared base for the Robolectric tests. Each test loads text lines into PhoneProvider, launches
 * MainActivityHeavy, and then inspects views, provider-backed lists and the intents the app
 * started.
 */
package com.renlerel.marshmallowdialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.StringReader;
import java.time.Duration;

import stubs.PhoneProvider;

/**
 * Launches the app as AppStart does: the stand-in phone providers, filled by each test, and
 * MainActivityHeavy from the launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppLaunch {

    /**
     * Contact lines are contact|name|number with an optional photo path; the tests expect the
     * first line to get contact id 1 and the second id 2.
     */
    static final String CONTACTS = "contact|Ann Lee|5550101|stubs/contact-photo.png\n"
            + "contact|Bob Stone|5550102\n";

    final Application app = RuntimeEnvironment.getApplication();
    MainActivityHeavy activity;

    @Before
    public void phone() {
        // Registering the same provider class under both authorities sends the app's call log
        // queries and its contacts queries to it.
        Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        // Runs AsyncTask work inline on the calling thread, so loads finish before the test
        // asserts.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    void data(String lines) throws Exception {
        PhoneProvider.load(app.getContentResolver(), new StringReader(lines));
    }

    /** One call line of the data file, at this many minutes before now. */
    static String call(String number, String name, int type, long minutesAgo) {
        // The fields are number, name, type, start time in epoch milliseconds and a duration of
        // 10, so minutesAgo 5 gives now minus 300000.
        return "call|" + number + "|" + name + "|" + type + "|" + (System.currentTimeMillis() - minutesAgo * 60000) + "|10\n";
    }

    MainActivityHeavy launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    MainActivityHeavy launch(Intent intent) {
        intent.setClassName(app, MainActivityHeavy.class.getName());
        activity = Robolectric.buildActivity(MainActivityHeavy.class, intent).setup().get();
        // The main looper is paused, so posted and delayed work runs only when it is idled; 2000
        // ms lets the launch settle.
        idle(2000);
        return activity;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    /** The title and content halves of the recents page's card at this position. */
    View card(int position) {
        ListView list = view(R.id.recent_list);
        return list.getAdapter().getView(position, null, list);
    }

    Intent started() {
        // Takes the next intent started that has not been read yet, or null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }
}
