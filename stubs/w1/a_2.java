/*
 * Stand-in for the ads SDK's interstitial (ad services are not rebuilt): every load gives a blank
 * ad, and showing it reports shown, then dismissed. Callbacks are posted on the main thread.
 */
package w1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import l1.f_2;
import l1.k_2;

public final class a_2 {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private k_2 contentCallback;

    private a_2() {
    }

    /** Load. */
    public static void b(Context context, String adUnitId, f_2 adRequest, b_2 loadCallback) {
        mainHandler.post(() -> loadCallback.b(new a_2()));
    }

    /** Sets the full-screen content callback. */
    public void c(k_2 callback) {
        contentCallback = callback;
    }

    /** Show. */
    public void e(Activity activity) {
        final k_2 callback = contentCallback;
        if (callback != null) {
            mainHandler.post(callback::e);
            mainHandler.post(callback::b);
        }
    }
}
