/* Stand-in for the consent SDK's ConsentForm (consent services are not rebuilt): its dismissed listener. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
