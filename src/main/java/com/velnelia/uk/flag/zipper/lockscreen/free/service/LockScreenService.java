/*
 * Runs as a foreground service with a low-importance notification. While it is alive it listens
 * for screen-off broadcasts and starts the lock activity in a new task. onCreate publishes the
 * notification and registers the receiver, and onDestroy undoes the registration and clears
 * isRunning. Returning START_STICKY asks the system to recreate the service if its process is
 * killed.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.velnelia.uk.flag.zipper.lockscreen.free.R;
import com.velnelia.uk.flag.zipper.lockscreen.free.SimpleLockScreen;

/**
 * Foreground service that shows SimpleLockScreen each time the screen turns off. isRunning is true
 * from its creation to its destruction.
 */
public class LockScreenService extends Service {
    /**
     * Static, so code anywhere in the process can see whether an instance exists. The flag is not
     * persisted and starts false again in a new process.
     */
    public static boolean isRunning = false;
    private static final String CHANNEL_ID = "lock_service";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Registered at runtime in onCreate because screen-off broadcasts are not delivered to
     * receivers declared in the manifest.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                Intent lockIntent = new Intent(context, SimpleLockScreen.class);
                // Needed because the start comes from a receiver context and not from an activity.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockIntent);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        Notification.Builder builder;
        // From API 26 a notification needs a channel, and a service started with
        // startForegroundService must call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.drawable.on)
                .build();
        startForeground(NOTIFICATION_ID, notification);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is never read, so a sticky restart with a null intent behaves the same as a
        // normal start.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops further lock launches before the flag reports the service as
        // gone. This call throws if the receiver was never registered, so it relies on onCreate
        // having run.
        unregisterReceiver(screenOffReceiver);
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
