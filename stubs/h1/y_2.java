/* Stand-in for androidx.core's window layout-params compat helper (androidx is not served here). */
package h1;

import android.os.Build;
import android.view.WindowManager;

public final class y_2 {
    private y_2() {
    }

    /** Sets the display cutout mode (API 28 and up). */
    public static void a(WindowManager.LayoutParams params, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = mode;
        }
    }
}
