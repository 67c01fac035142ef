package com.renlerel.marshmallowdialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.time.Duration;

import stubs.PhoneProvider;

/**
 * The app's start on this machine: mvn test -Dtest=AppStart [-Dphone.data=file].
 * It does what Android does when the app is launched from the home screen, with the phone's call
 * log and contacts served by the stand-in providers of stubs/, filled from the data file (default
 * stubs/phone-data.txt). It prints what the recents page shows and writes target/screen.png; then
 * it dials the newest call's number on the dialpad, which fails as no app here places calls, and
 * writes the dialog that shows to target/dial-failed.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        PhoneProvider.load(RuntimeEnvironment.getApplication().getContentResolver(),
                new FileReader(System.getProperty("phone.data", "stubs/phone-data.txt")));
        // No other app is installed, so an intent that nothing handles fails as it does on a phone.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivityHeavy.class.getName());
        MainActivityHeavy activity = Robolectric.buildActivity(MainActivityHeavy.class, launcher).setup().get();
        activity.findViewById(R.id.btn_recents).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ListView recents = (ListView) activity.findViewById(R.id.recent_list);
        ListAdapter adapter = recents.getAdapter();
        System.out.println("Recents page:");
        for (int i = 0; i < adapter.getCount(); i++) {
            View card = adapter.getView(i, null, recents);
            TextView day = (TextView) card.findViewById(R.id.day);
            TextView name = (TextView) card.findViewById(R.id.recent_list_name);
            if (name == null) {
                System.out.println("  [View full call history]");
                continue;
            }
            if (day.getVisibility() == View.VISIBLE) {
                System.out.println("  " + day.getText());
            }
            System.out.println("    " + name.getText() + "  " + ((TextView) card.findViewById(R.id.recent_list_time)).getText());
        }
        save(activity.getWindow().getDecorView(), "target/screen.png");

        activity.findViewById(R.id.btn_dialpad2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String number = PreferenceManager.getDefaultSharedPreferences(activity).getString("recent_call_number", "");
        for (char key : number.toCharArray()) {
            activity.findViewById(R.id.ripple_layout).findViewWithTag(String.valueOf(key)).performClick();
        }
        activity.findViewById(R.id.btn_dial).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("Dialled " + number + ": the dialog shows");
            save(dialog.getWindow().getDecorView(), "target/dial-failed.png");
        }
    }

    private static void save(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + path);
    }
}
