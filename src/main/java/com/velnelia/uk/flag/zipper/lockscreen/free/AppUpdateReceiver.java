/*
 * Restarts LockScreenService when the broadcast's data names this app's package and the stored
 * service-enabled flag is set. On Android O and later the service is started as a foreground
 * service, elsewhere with a plain start.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.velnelia.uk.flag.zipper.lockscreen.free.service.LockScreenService;

import helper.PrefsHelper;

public class AppUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Restart the lock service when this app's package is reported and the service is enabled
        String data = intent.getData().toString();
        if (data.equals("package:com.velnelia.uk.flag.zipper.lockscreen.free") && PrefsHelper.isServiceEnabled(context)) {
            try {
                // From Android O, a service started while the app may be in the background must be
                // a foreground service.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, new Intent(context, LockScreenService.class));
                    // Returning here keeps the plain start below from running as well.
                    return;
                }

                context.startService(new Intent(context, LockScreenService.class));
            } catch (IllegalStateException e) {
                // A refused start is only logged, so the broadcast still ends normally.
                e.printStackTrace();
            }
        }
    }
}
