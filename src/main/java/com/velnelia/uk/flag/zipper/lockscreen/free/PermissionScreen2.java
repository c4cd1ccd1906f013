/*
 * Guides the user to grant notification listener access, then moves on to the lock settings
 * screen. onCreate picks one of two modes from an intent extra. Without the extra, the button
 * opens the system listener settings and an observer watches the secure setting that lists enabled
 * listeners. Once the package appears there, the observer stores the grant and relaunches this
 * same intent with the extra set. The relaunched instance waits 450 ms, opens
 * LockSettingPreference and finishes.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free;

import android.app.TaskStackBuilder;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class PermissionScreen2 extends AppCompatActivity {
    private Handler handler;
    private SharedPreferences prefs;
    private ContentResolver resolver;
    /**
     * Content URI of the secure setting that holds the enabled notification listeners; observing
     * it lets the activity react as soon as the user toggles access in system settings, without
     * polling.
     */
    private final Uri notificationListenersUri = Settings.Secure.getUriFor("enabled_notification_listeners");

    /**
     * The Handler is created on the thread that builds the activity, so onChange runs there. prefs
     * is read here only after onCreate's else branch has set it, since that is the only branch
     * that registers this observer.
     */
    private final ContentObserver listenerObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.d("SecondPermissionScreen", selfChange + "");
            if (isNotificationListenerEnabled()) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(Constant.notificationPermissionKey, true);
                editor.apply();
                Intent intent = getIntent();
                intent.putExtra(Constant.notificationGrantedExtra, true);
                // Relaunches the original intent, now carrying the granted extra, together with
                // its parent stack; the new instance takes the extra branch of onCreate instead of
                // registering another observer.
                TaskStackBuilder.create(PermissionScreen2.this).addNextIntentWithParentStack(intent).startActivities();
            }
        }
    };

    private boolean isNotificationListenerEnabled() {
        String enabledListeners =
                Settings.Secure.getString(
                        getContentResolver(),
                        "enabled_notification_listeners");
        String packageName = getPackageName();
        // A plain substring test on the stored listener list, so any entry containing the package
        // name counts; a null setting means no listener is enabled.
        return enabledListeners != null
                && enabledListeners.contains(packageName);
    }

    private void openLockSettings() {
        Intent intent = new Intent(PermissionScreen2.this, LockSettingPreference.class);
        startActivity(intent);
        overridePendingTransition(R.anim.screen_slide_in, R.anim.screen_slide_out);
        // Finishing keeps this permission screen out of the back stack behind the lock settings.
        finish();
    }

    private void openNotificationSettings(View view) {
        Intent intent;
        // The ACTION_NOTIFICATION_LISTENER_SETTINGS constant is only exposed from API 22, so older
        // releases name the action by its string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        } else {
            intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        }
        // setFlags replaces any existing flags before the others are added; NO_HISTORY keeps the
        // settings screen out of history once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_view2);
        Bundle extra = getIntent().getExtras();
        if (extra != null && extra.getBoolean(Constant.notificationGrantedExtra, false)) {
            handler = new Handler();
            // 450 ms after the relaunch, finishRunnable opens the lock settings; onDestroy cancels
            // it if the activity dies first.
            handler.postDelayed(finishRunnable, 450);
        } else {
            prefs = getSharedPreferences("PermissionPreference", MODE_PRIVATE);
            ((Button) findViewById(R.id.getStartedBtn2)).setOnClickListener(this::openNotificationSettings);
            resolver = getContentResolver();
            resolver.registerContentObserver(notificationListenersUri, false, listenerObserver);
        }
    }

    Runnable finishRunnable = () -> {
        openLockSettings();
    };

    @Override
    protected void onDestroy() {
        // Unregisters only when onCreate took the observer branch, since resolver stays null
        // otherwise; handler likewise exists only in the other branch.
        if (resolver != null && listenerObserver != null) {
            resolver.unregisterContentObserver(listenerObserver);
        }
        if (handler != null) {
            handler.removeCallbacks(finishRunnable);
        }
        super.onDestroy();
    }
}
