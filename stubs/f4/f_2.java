/*
 * Stand-in for the consent SDK's entry point (consent services are not rebuilt): no consent form is
 * ever required, so loading and showing one reports no error, posted on the main thread.
 */
package f4;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class f_2 {
    private f_2() {
    }

    public static c_2 a(Context context) {
        return new c_2();
    }

    /** Loads and shows the consent form if one is required. */
    public static void b(Activity activity, b_2 onDismissed) {
        new Handler(Looper.getMainLooper()).post(() -> onDismissed.a(null));
    }
}
