/*
 * Starts Mobile Ads initialization when the process is created and keeps two process-wide flags
 * for an app-open ad: whether one is loaded and whether one is showing. The static setters flip
 * these flags and the getters read them; nothing in this class sets them on its own.
 */
package com.velnelia.uk.flag.zipper.lockscreen.free;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

public class MyApplication extends Application {

    private static boolean appOpenAdLoaded = false;
    private static boolean appOpenAdShowing = false;

    public static boolean isAdLoaded() {
        return appOpenAdLoaded;
    }

    public static boolean isShowingAd() {
        return appOpenAdShowing;
    }

    public static void stopShowingAd() {
        appOpenAdShowing = false;
    }

    public static void markAdLoaded() {
        appOpenAdLoaded = true;
    }

    public static void clearAdLoaded() {
        appOpenAdLoaded = false;
    }

    public static void startShowingAd() {
        appOpenAdShowing = true;
    }

    /**
     * Sets the same flag as startShowingAd.
     */
    public static void resumeShowingAd() {
        appOpenAdShowing = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, (initializationStatus) -> {
            onMobileAdsInitialized(initializationStatus);
        });

    }

    /**
     * Initialization callback; the status is ignored.
     */
    private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {
    }

}
