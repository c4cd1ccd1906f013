/*
 * Settings screen for the lock screen. Taps on the normal-lock, PIN-lock and sound rows flip flags
 * stored through PrefsHelper and swap each row's icon between the on and of drawables; turning a
 * lock on enables and starts LockScreenService, turning it off disables and stops it. PIN lock is
 * switched on only after SetPinCodeActivity returns RESULT_OK to setPinLauncher. From Android M it
 * also shows the battery-optimization exemption state, requests the exemption through
 * batteryOptimizeLauncher and listens for whitelist changes. Back opens a confirm-exit dialog, and
 * the banner ad follows the activity's pause, resume and destroy.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free;

import android.app.Dialog;
import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.velnelia.uk.flag.zipper.lockscreen.free.service.LockScreenService;

import helper.PrefsHelper;

import java.util.Objects;

public class LockSettingPreference extends AppCompatActivity {
    /**
     * Created in loadBannerAd; the lifecycle methods check it for null before pausing, resuming or
     * destroying it.
     */
    private AdView adView;

    /**
     * Assigned only on Android M and later in onCreate; the click handlers that read it are
     * attached only on that path too.
     */
    private LinearLayout batteryInfoTips;
    /**
     * optimizeCheckBox, like batteryInfoTips, is assigned only on Android M and later.
     */
    private ImageView optimizeCheckBox, normalLockIcon, pinLockIcon, soundIcon;
    /**
     * Set to this activity in onCreate and read by onShareClick.
     */
    private Context context;
    /**
     * Set true by powerSaveReceiver when the whitelist changes but this app is still not exempt,
     * and reset to false just before each new request; handleBatteryResult refreshes the checkbox
     * only while it is true.
     */
    private boolean batteryOptimizeRequested;
    /**
     * Registered in onCreate and unregistered in onDestroy, both only on Android M and later.
     */
    BroadcastReceiver powerSaveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isIgnoringBatteryOptimizations = false;
            // Only whitelist-change broadcasts are handled; the action is compared ignoring case.
            if (intent.getAction().equalsIgnoreCase(PowerManager.ACTION_POWER_SAVE_WHITELIST_CHANGED)) {
                PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
                isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(getPackageName());
                if (isIgnoringBatteryOptimizations) {
                    // Once exempt, this activity's own launch intent is rebuilt with its parent
                    // stack and RETURNED_FROM_SETTINGS set, then started again.
                    Intent nextIntent = getIntent();
                    nextIntent.putExtra(Constant.RETURNED_FROM_SETTINGS, true);
                    TaskStackBuilder.create(LockSettingPreference.this)
                            .addNextIntentWithParentStack(nextIntent).startActivities();
                } else {
                    // Still not exempt, so the returning settings result will refresh the
                    // checkbox.
                    batteryOptimizeRequested = true;
                }
            }
        }
    };


    /**
     * Registered in a field initializer, which runs at construction, before the activity starts,
     * as the result API requires.
     */
    ActivityResultLauncher<Intent> setPinLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    (result) -> {
                        handleSetPinResult(result);
                    });

    ActivityResultLauncher<Intent> batteryOptimizeLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    (result) -> {
                        handleBatteryResult(result);
                    });


    private void handleSetPinResult(ActivityResult result) {
        // Without RESULT_OK nothing is stored and only a toast is shown.
        if (result.getResultCode() == RESULT_OK) {
            // First PIN: PIN lock is turned on, normal lock is turned off if it was on so only one
            // lock flag stays set, then the service is enabled and started.
            if (!PrefsHelper.isPinLockOn(LockSettingPreference.this)) {
                PrefsHelper.setPinLockOn(LockSettingPreference.this, true);
                pinLockIcon.setImageResource(R.drawable.on);
                if (PrefsHelper.isNormalLockOn(LockSettingPreference.this)) {
                    PrefsHelper.setNormalLockOn(LockSettingPreference.this, false);
                    normalLockIcon.setImageResource(R.drawable.of);
                }
                PrefsHelper.setServiceEnabled(LockSettingPreference.this, true);
                Intent i = new Intent(LockSettingPreference.this, LockScreenService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(LockSettingPreference.this, i);
                } else {
                    startService(i);
                }

            } else {
                // PIN lock was already on, so the result counts as a PIN change and the flags stay
                // as they are.
                Toast.makeText(getApplicationContext(), "You Pin Code Changed Now..", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "No Pin Selected.", Toast.LENGTH_LONG).show();
        }
    }

    private void handleBatteryResult(ActivityResult result) {
        // Refreshes only after the receiver saw a whitelist change without an exemption; otherwise
        // the result is ignored.
        if (batteryOptimizeRequested) {
            updateBatteryOptiCheckBox();
        }
    }

    private void onChangePinClick(View v) {
        // Shares setPinLauncher with enabling PIN lock, so an OK result turns PIN lock on if it
        // was off and otherwise ends in the change toast.
        setPinLauncher.launch(new Intent(this, SetPinCodeActivity.class));
    }

    private void onDefaultLockClick(View v) {
        // Opens the system screen for setting a new device password, started directly without a
        // chooser.
        startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
    }

    private void onShareClick(View v) {
        // Shared text is the app name, a newline, then the store link; for package p the link ends
        // in details?id=p.
        String packageName = context.getPackageName();
        String appLink = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName).toString();
        String text1 = getResources().getString(R.string.app_name) + " \n";
        String text2 = text1 + "Play store link : " + appLink;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text2);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        // If no app can take the share, a short toast is shown instead.
        try {
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
        }

    }

    private void onPrivacyClick(View v) {
        // Opens the privacy policy page in a viewer app; if none exists, the failure is only
        // logged.
        try {
            Intent privacy = new Intent(Intent.ACTION_VIEW);
            String privacyLink = "https://lockscreen-policy.example/privacy-policy.html";
            privacy.setData(Uri.parse(privacyLink));
            startActivity(privacy);
        } catch (ActivityNotFoundException noFind) {
            noFind.printStackTrace();
        }
    }

    private void onDenyBatteryClick(View v) {
        // Deny only hides the tips panel; no request is made.
        if (batteryInfoTips.getVisibility() == View.VISIBLE) {
            batteryInfoTips.setVisibility(View.GONE);
        }
    }

    private void onAllowBatteryClick(View v) {
        if (batteryInfoTips.getVisibility() == View.VISIBLE) {
            batteryInfoTips.setVisibility(View.GONE);
        }
        // Cleared before the request so a flag left over from an earlier request does not trigger
        // a refresh on return.
        batteryOptimizeRequested = false;
        requestBatteryOptimizationExemption();
    }

    private void onBatteryOptiBarClick(View v) {
        // Reveals the tips panel; onDenyBatteryClick and onAllowBatteryClick hide it again.
        if (batteryInfoTips.getVisibility() == View.GONE) {
            batteryInfoTips.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Completion listener that does nothing, passed to the review flow in showReviewIfReady.
     */
    private static void ignoreResult(Task<Void> ignored) {
    }

    /**
     * Receives the finished review-info request from togglePinLock and launches the in-app review
     * flow over this activity with the returned ReviewInfo.
     */
    private void showReviewIfReady(
            ReviewManager reviewManager, Task<ReviewInfo> reviewInfoTask) {
        // Runs only when the task is successful. Its outcome is discarded.
        if (reviewInfoTask.isSuccessful()) {
            reviewManager.launchReviewFlow(
                            this, reviewInfoTask.getResult())
                    .addOnCompleteListener(LockSettingPreference::ignoreResult);
        }
    }

    private void showExitDialog() {
        // Exit confirmation that ignores back presses and outside taps, so only its two buttons
        // close it: yes finishes the activity, no only dismisses the dialog.
        final Dialog dialog = new Dialog(LockSettingPreference.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.back_popup);
        // Transparent window background, so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.findViewById(R.id.unSaveYes).setOnClickListener((v1) -> {
            onExitYes(v1);
        });
        dialog.findViewById(R.id.unSaveNo).setOnClickListener((v2) -> {
            onExitNo(dialog, v2);
        });

        // Size is set after setContentView: full width, and as tall as the content.
        Objects.requireNonNull(dialog.getWindow())
                .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void onExitYes(View v) {
        finish();
    }

    private static void onExitNo(Dialog dialog, View v1) {
        dialog.dismiss();
    }

    /**
     * Asks for the exemption for this package through batteryOptimizeLauncher, so returning from
     * settings runs handleBatteryResult; below Android M nothing happens.
     */
    private void requestBatteryOptimizationExemption() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent;
            try {
                intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // setFlags replaces any earlier flags and NO_HISTORY is then added, giving
                // CLEAR_TOP plus NO_HISTORY.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                batteryOptimizeLauncher.launch(intent);
            } catch (ActivityNotFoundException e) {
                // Retry with the exemption list, which takes no package data
                intent = new Intent();
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                batteryOptimizeLauncher.launch(intent);
            }
        }
    }

    /**
     * Reads the exemption from PowerManager and mirrors it into the stored flag and the checkbox
     * image; below Android M nothing changes.
     */
    private void updateBatteryOptiCheckBox() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
            boolean isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            if (!isIgnoringBatteryOptimizations) {
                PrefsHelper.setBatteryOptiChecked(LockSettingPreference.this, false);
                optimizeCheckBox.setBackgroundResource(R.drawable.uncheck_box);

            } else {
                PrefsHelper.setBatteryOptiChecked(LockSettingPreference.this, true);
                optimizeCheckBox.setBackgroundResource(R.drawable.check_box);
            }
        }
    }

    private void onNormalLockClick(View v) {
        toggleNormalLock();
    }

    private void onPinLockClick(View v) {
        togglePinLock();
    }

    private void onSoundClick(View v) {
        // Flips the stored sound flag and sets the icon to match.
        if (!PrefsHelper.isSoundOn(this)) {
            PrefsHelper.setSoundOn(this, true);
            soundIcon.setImageResource(R.drawable.on);
        } else {
            PrefsHelper.setSoundOn(this, false);
            soundIcon.setImageResource(R.drawable.of);
        }
    }

    /**
     * Turning normal lock on also turns PIN lock off and starts the service; turning it off
     * disables and stops the service without touching the PIN flag.
     */
    public void toggleNormalLock() {
        if (!PrefsHelper.isNormalLockOn(this)) {
            PrefsHelper.setNormalLockOn(this, true);
            normalLockIcon.setImageResource(R.drawable.on);
            PrefsHelper.setPinLockOn(this, false);
            pinLockIcon.setImageResource(R.drawable.of);
            PrefsHelper.setServiceEnabled(this, true);
            Intent i = new Intent(LockSettingPreference.this, LockScreenService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this, i);
            } else {
                startService(i);
            }
        } else {
            PrefsHelper.setNormalLockOn(this, false);
            normalLockIcon.setImageResource(R.drawable.of);
            PrefsHelper.setServiceEnabled(this, false);
            stopService(new Intent(LockSettingPreference.this, LockScreenService.class));
        }
    }

    public void togglePinLock() {
        // Turning PIN lock on changes no flag here: it opens PIN setup and handleSetPinResult
        // stores the outcome. An in-app review is requested at the same moment and is shown only
        // if that request succeeds.
        if (!PrefsHelper.isPinLockOn(this)) {
            setPinLauncher.launch(
                    new Intent(LockSettingPreference.this,
                            SetPinCodeActivity.class));

            ReviewManager reviewManager = ReviewManagerFactory.create(this);
            reviewManager.requestReviewFlow()
                    .addOnCompleteListener((task) -> {
                        showReviewIfReady(reviewManager, task);
                    });
        } else {
            // Turning PIN lock off disables and stops the service; the normal-lock flag is left as
            // it is.
            PrefsHelper.setPinLockOn(this, false);
            pinLockIcon.setImageResource(R.drawable.of);
            PrefsHelper.setServiceEnabled(this, false);
            stopService(new Intent(LockSettingPreference.this, LockScreenService.class));
        }
    }

    /**
     * Builds a banner with the unit id from resources and adds it to adLayoutSetting, so it must
     * run after setContentView has inflated that layout.
     */
    public void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayoutSetting);
        adLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Back no longer closes the screen directly; the exit dialog decides.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.lock_prefs);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));

        loadBannerAd();

        RelativeLayout normalLock = (RelativeLayout) findViewById(R.id.normalScreenLockBar);
        normalLockIcon = (ImageView) findViewById(R.id.lock_off_on_normal);

        normalLock.setOnClickListener((v1) -> {
            onNormalLockClick(v1);
        });

        RelativeLayout pinLock = (RelativeLayout) findViewById(R.id.screenLockPinBar);
        pinLockIcon = (ImageView) findViewById(R.id.lock_off_on_pin);
        pinLock.setOnClickListener((v1) -> {
            onPinLockClick(v1);
        });

        RelativeLayout sound = (RelativeLayout) findViewById(R.id.soundBar);
        soundIcon = (ImageView) findViewById(R.id.sound_off_on);
        sound.setOnClickListener((v1) -> {
            onSoundClick(v1);
        });

        LinearLayoutCompat changePinKeyBar = (LinearLayoutCompat) findViewById(R.id.changePinKeyBar);
        changePinKeyBar.setOnClickListener((v1) -> {
            onChangePinClick(v1);
        });

        LinearLayoutCompat defaultLock = (LinearLayoutCompat) findViewById(R.id.default_lock);
        defaultLock.setOnClickListener((v1) -> {
            onDefaultLockClick(v1);
        });

        LinearLayoutCompat shareApp = (LinearLayoutCompat) findViewById(R.id.shareApp);
        shareApp.setOnClickListener((v1) -> {
            onShareClick(v1);
        });

        LinearLayoutCompat privacyABar = (LinearLayoutCompat) findViewById(R.id.privacy);
        privacyABar.setOnClickListener((v1) -> {
            onPrivacyClick(v1);
        });

        // The battery-optimization controls exist only from Android M; below it the row is hidden
        // and the battery fields stay null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            batteryInfoTips = (LinearLayout) findViewById(R.id.batteryInfoTips);
            optimizeCheckBox = (ImageView) findViewById(R.id.optimizeCheckBox);
            Button denyBtn = (Button) findViewById(R.id.denyBtn);
            Button allowBtn = (Button) findViewById(R.id.allowBtn);
            denyBtn.setOnClickListener((v1) -> {
                onDenyBatteryClick(v1);
            });

            allowBtn.setOnClickListener((v1) -> {
                onAllowBatteryClick(v1);
            });

            RelativeLayout optimizeCheckBar = (RelativeLayout) findViewById(R.id.batteryOptiBar);
            optimizeCheckBar.setOnClickListener((v1) -> {
                onBatteryOptiBarClick(v1);
            });

            IntentFilter filter = new IntentFilter(PowerManager.ACTION_POWER_SAVE_WHITELIST_CHANGED);
            // Paired with the unregister in onDestroy, which uses the same version check.
            registerReceiver(powerSaveReceiver, filter);
            // Syncs the checkbox with the current exemption state on every create.
            updateBatteryOptiCheckBox();
        } else {
            RelativeLayout optimizeCheckBar = findViewById(R.id.batteryOptiBar);
            optimizeCheckBar.setVisibility(View.GONE);
        }

        // Starts the service when it is enabled in preferences but LockScreenService.isRunning is
        // false.
        if (PrefsHelper.isServiceEnabled(this) && !LockScreenService.isRunning) {
            Intent i = new Intent(LockSettingPreference.this, LockScreenService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this, i);
            } else {
                startService(i);
            }
        }

        // The PIN icon ends up matching the PIN flag because the check below runs second; the
        // normal icon is set only when normal lock is on and otherwise keeps its layout image.
        if (PrefsHelper.isNormalLockOn(this)) {
            normalLockIcon.setImageResource(R.drawable.on);
        } else {
            pinLockIcon.setImageResource(R.drawable.on);
        }

        if (PrefsHelper.isPinLockOn(this)) {
            pinLockIcon.setImageResource(R.drawable.on);
        } else {
            pinLockIcon.setImageResource(R.drawable.of);
        }

        if (PrefsHelper.isSoundOn(this)) {
            soundIcon.setImageResource(R.drawable.on);
        } else {
            soundIcon.setImageResource(R.drawable.of);
        }
    }


    @Override
    public void onDestroy() {
        // The ad and the battery receiver are released before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        // Same version check as the registration in onCreate, so the receiver is unregistered only
        // when it was registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            unregisterReceiver(powerSaveReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad pauses and resumes along with the activity.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
