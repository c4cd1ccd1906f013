/* Stand-in for the mobile ads SDK entry point (ad services are not rebuilt): initialising does nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    private MobileAds() {
    }

    public static void a(Context context) {
    }

    /** Initialises and reports the (empty) status, posted on the main thread. */
    public static void b(Context context, r1.c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new r1.b_2()));
    }
}
