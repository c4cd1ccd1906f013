/*
 * Stand-in for the ads SDK's InterstitialAd (ad services are not rebuilt): every load gives a blank
 * ad, and showing it reports shown, then dismissed. Callbacks are posted on the main thread.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialAd {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback contentCallback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
            InterstitialAdLoadCallback loadCallback) {
        // onAdFailedToLoad is never called here, though the real SDK calls it when a load fails.
        mainHandler.post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback callback = contentCallback;
        if (callback != null) {
            mainHandler.post(callback::onAdShowedFullScreenContent);
            mainHandler.post(callback::onAdDismissedFullScreenContent);
        }
    }
}
