/*
 * Stand-in for the consent SDK's ConsentInformation (consent services are not rebuilt): an update
 * always succeeds with no form needed, and ads may be requested. Callbacks are posted on the main thread.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }

    /**
     * Fixed at true; the SDK answers from the stored consent status.
     */
    public boolean canRequestAds() {
        return true;
    }
}
