/*
 * Stand-in for the consent SDK's consent information (consent services are not rebuilt): an update
 * always succeeds with no form needed, and ads may be requested. Callbacks are posted on the main thread.
 */
package f4;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class c_2 {
    /** Requests a consent information update. */
    public void a(Activity activity, d_2 params, a_2 onSuccess, b_2 onFailure) {
        new Handler(Looper.getMainLooper()).post(onSuccess::a);
    }

    /** Whether ads may be requested. */
    public boolean b() {
        return true;
    }
}
