/*
 * Shows the splash screen, gathers ad consent, loads an interstitial ad and routes the Next button
 * to the first setup screen the user still needs. requestConsentUpdate runs from onCreate. Ads
 * start either at once, when stored consent already allows them, or from the consent form
 * callback, and initAds lets only the first call through. Until an ad loads or fails, or five
 * seconds pass without one, a gif is shown; the button image then shows whether an ad is waiting.
 * Tapping Next shows the ad and routes once it is dismissed, or routes directly when no ad is
 * held.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.droidsonroids.gif.GifImageView;

public class Splash extends AppCompatActivity {
    private SharedPreferences prefs;
    private Handler delayHandler;
    private DelayedNextTask nextTask;

    ImageView nextButton;
    GifImageView mainGif;
    private InterstitialAd interstitialAd;
    private ConsentInformation consentInfo;
    private final AtomicBoolean adInitStarted = new AtomicBoolean(false);


    static class DelayedNextTask implements Runnable {
        /**
         * Weak reference so the pending 5 s task does not keep a destroyed splash alive; run also
         * returns early when the activity is finishing.
         */
        private final WeakReference<Splash> activityRef;

        DelayedNextTask(Splash activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void run() {
            Splash activity = activityRef.get();
            if (activity == null) return;
            if (activity.isFinishing()) return;
            // After 5 s with no ad loaded, the plain next button replaces the gif; if an ad
            // already loaded, its own callback has set the button.
            if (activity.interstitialAd == null) {
                activity.nextButton.setBackgroundResource(R.drawable.next_btn);
                activity.mainGif.setVisibility(View.INVISIBLE);
            }
        }
    }


    private boolean needsNotificationAccess() {
        return !isNotificationListenerEnabled();
    }

    private boolean needsOverlayPermission() {
        // Below API 23 overlays need no runtime grant, so the saved flag is set and the check
        // reports nothing needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return !Settings.canDrawOverlays(this);
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(Constant.overlayPermissionKey, true);
            editor.apply();
            return false;
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        interstitialAd = null;
                        // On failure the button switches to the plain image, so the next tap
                        // routes without an ad.
                        nextButton.setBackgroundResource(R.drawable.next_btn);
                        mainGif.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Splash.this.interstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                        // The ad-marked button image signals that tapping Next will show the ad.
                        nextButton.setBackgroundResource(R.drawable.next_btn_ad);
                        mainGif.setVisibility(View.INVISIBLE);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                Splash.this.interstitialAd = null;

                                Intent intent;
                                // Routing happens here after the ad closes, in the same order as
                                // onNextClicked: the overlay screen, then the notification screen,
                                // then the lock settings. A saved flag skips the live permission
                                // check.
                                if (!prefs.getBoolean(Constant.overlayPermissionKey, false) && needsOverlayPermission()) {
                                    intent = new Intent(getApplicationContext(), PermissionScreen1.class);
                                } else if (!prefs.getBoolean(Constant.notificationPermissionKey, false) && needsNotificationAccess()) {
                                    intent = new Intent(getApplicationContext(), PermissionScreen2.class);
                                } else {
                                    intent = new Intent(getApplicationContext(), LockSettingPreference.class);
                                }
                                startActivity(intent);
                                overridePendingTransition(R.anim.screen_slide_in, R.anim.screen_slide_out);
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Splash.this.interstitialAd = null;
                                // When showing fails, the field is cleared without navigating, so
                                // the next tap routes without an ad.
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Splash.this.interstitialAd = null;
                                // Cleared as soon as the ad shows so the same ad is never shown
                                // twice; navigation still waits for the dismissal callback.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }

    private void initAds() {
        // getAndSet lets only the first caller through. Both requestConsentUpdate and the consent
        // form callback may call this, but MobileAds is initialized and the ad loaded only once.
        if (adInitStarted.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(this);
        loadInterstitialAd();
    }

    private boolean isNotificationListenerEnabled() {
        String enabledListeners =
                Settings.Secure.getString(
                        getContentResolver(),
                        "enabled_notification_listeners");
        String packageName = getPackageName();
        // Substring test on the enabled listener list; a null setting means no listener is
        // enabled.
        return enabledListeners != null
                && enabledListeners.contains(packageName);
    }

    private void onNextClicked(View view) {
        if (interstitialAd == null) {
            Intent intent;
            if (!prefs.getBoolean(Constant.overlayPermissionKey, false) && needsOverlayPermission()) {
                intent = new Intent(getApplicationContext(), PermissionScreen1.class);
            } else if (prefs.getBoolean(Constant.notificationPermissionKey, false) || !needsNotificationAccess()) {
                intent = new Intent(getApplicationContext(), LockSettingPreference.class);
                startActivity(intent);
                overridePendingTransition(R.anim.screen_slide_in, R.anim.screen_slide_out);
                finish();
                return;
            } else {
                intent = new Intent(getApplicationContext(), PermissionScreen2.class);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.screen_slide_in, R.anim.screen_slide_out);
            finish();

        } else {
            interstitialAd.show(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Consent is requested first so that initAds can run at once when stored consent already
        // permits ads.
        requestConsentUpdate();

        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Let the window extend into the display cutout area
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        prefs = getSharedPreferences("PermissionPreference", MODE_PRIVATE);
        delayHandler = new Handler();
        nextTask = new DelayedNextTask(this);
        // After 5000 ms, DelayedNextTask swaps the gif for the plain button if no ad has arrived.
        delayHandler.postDelayed(nextTask, 5000);
        nextButton = findViewById(R.id.button_next);
        mainGif = findViewById(R.id.mainImageView);
        nextButton.setOnClickListener(this::onNextClicked);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed task so it never runs after destruction.
        delayHandler.removeCallbacks(nextTask);
        super.onDestroy();
    }


    private void onConsentUpdateResult(@Nullable FormError consentError) {
        if (consentError != null) {
            // Consent gathering failed.
            Log.w(n.b_2.a, String.format("%s: %s",
                    consentError.getErrorCode(),
                    consentError.getMessage()));
        }

        // Whether or not the form reported an error, ads start once the stored consent allows
        // requests.
        if (consentInfo.canRequestAds()) {
            initAds();
        }
    }

    private void requestConsentForm() {
        // The form is shown only when consent is required; its result comes back through
        // onConsentUpdateResult.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
                this::onConsentUpdateResult);
    }

    private static void logConsentError(FormError consentError) {
        Log.w(n.b_2.a, String.format("%s: %s",
                consentError.getErrorCode(),
                consentError.getMessage()));
    }

    private void requestConsentUpdate() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        // On success the consent form step follows; on failure the error is only logged.
        consentInfo.requestConsentInfoUpdate(
                this,
                params,
                this::requestConsentForm,
                Splash::logConsentError);

        // Checks consent stored from an earlier run so ads can start without waiting for the
        // update; initAds ignores the repeat call from the form callback.
        if (consentInfo.canRequestAds()) {
            initAds();
        }
    }
}
