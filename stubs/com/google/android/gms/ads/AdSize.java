/* Stand-in for the ads SDK's AdSize (ad services are not rebuilt): the banner stand-in shows nothing at any size. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }

    /** An anchored adaptive banner of the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores width, unlike the SDK.
        return new AdSize();
    }
}
