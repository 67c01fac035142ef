package com.renlerel.marshmallowdialer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with the main screen; it has no work of its own yet.
 */
public class DialerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
