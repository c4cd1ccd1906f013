/* Stand-in for the ads SDK's OnInitializationCompleteListener (ad services are not rebuilt). */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
