/*
 * First step of the permission flow, built around the overlay (draw over other apps) permission.
 * On a normal launch it shows a button that opens the overlay permission settings for this package
 * and, from Android M, watches that app-op. Once the op reads allowed, it stops watching, stores
 * true under Constant.overlayPermissionKey in the PermissionPreference preferences and starts its
 * own launch intent again with RETURNED_FROM_SETTINGS set. A launch with that extra skips the
 * button and after 450 ms opens PermissionScreen2 and finishes. onDestroy stops the watcher and
 * removes any pending delayed step.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free;

import android.app.AppOpsManager;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class PermissionScreen1 extends AppCompatActivity {
    /**
     * Set only on a normal launch, the only path that registers the listener that writes to it.
     */
    private SharedPreferences prefs;
    /**
     * Created only on a launch with RETURNED_FROM_SETTINGS.
     */
    private Handler handler;
    private AppOpsManager appOpsManager;
    Runnable openNextScreen = () -> openPermissionScreen2();

    private void openPermissionScreen2() {
        // The slide animation replaces the default transition, and finish removes this screen so
        // back does not return to it.
        Intent i = new Intent(PermissionScreen1.this, PermissionScreen2.class);
        startActivity(i);
        overridePendingTransition(R.anim.screen_slide_in, R.anim.screen_slide_out);
        finish();
    }

    private void onGetStartedClick(View v) {
        // Below Android M a tap does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent i = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + getPackageName()));
            // Settings opens in its own task and, with NO_HISTORY, is not kept once the user
            // leaves it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(i);
        }
    }

    // Restarts this screen once the overlay permission has been granted
    private AppOpsManager.OnOpChangedListener opChangedListener = new AppOpsManager.OnOpChangedListener() {
        @Override
        public void onOpChanged(String op, String packageName) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    // Any op change triggers a fresh check of this app's overlay op for its own
                    // uid; modes other than allowed leave the watcher running.
                    int mode = appOpsManager.checkOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                            android.os.Process.myUid(), getApplicationContext().getPackageName());
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        // Watching stops before the restart so the listener does not fire again.
                        appOpsManager.stopWatchingMode(this);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean(Constant.overlayPermissionKey, true);
                        editor.apply();
                        // The current intent is reused with the extra, so the relaunched screen
                        // takes the delayed path to PermissionScreen2.
                        Intent i = getIntent();
                        i.putExtra(Constant.RETURNED_FROM_SETTINGS, true);
                        TaskStackBuilder.create(PermissionScreen1.this)
                                .addNextIntentWithParentStack(i).startActivities();
                    }
                } catch (RuntimeException runtimeException) {
                    // Runtime errors from these calls are logged and not rethrown.
                    Log.d("FirstPermissionScreen", runtimeException.toString());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_view1);
        Bundle b = getIntent().getExtras();
        // A launch without extras, or without the flag, counts as a normal launch.
        if (b != null && b.getBoolean(Constant.RETURNED_FROM_SETTINGS, false)) {
            handler = new Handler();
            // Waits 450 ms before moving on to PermissionScreen2.
            handler.postDelayed(openNextScreen, 450);
        } else {
            prefs = getSharedPreferences("PermissionPreference", MODE_PRIVATE);
            Button getStartedBtn = findViewById(R.id.getStartedBtn);
            appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                appOpsManager.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, getPackageName(), opChangedListener);
            }

            getStartedBtn.setOnClickListener((v1) -> {
                onGetStartedClick(v1);
            });
        }


    }

    @Override
    public void onDestroy() {
        // appOpsManager is set only on a normal launch, so the watcher is stopped only then;
        // nulling both fields keeps it from being stopped twice.
        if (opChangedListener != null) {
            if (appOpsManager != null) {
                appOpsManager.stopWatchingMode(opChangedListener);
                opChangedListener = null;
                appOpsManager = null;
            }
        }

        if (handler != null) {
            // Removes the delayed step so it cannot open PermissionScreen2 after this screen is
            // gone.
            handler.removeCallbacks(openNextScreen);
        }
        super.onDestroy();
    }


}
