/* Stand-in for the ads SDK's ad size (ad services are not rebuilt): the banner stand-in shows nothing at any size. */
package l1;

import android.content.Context;

public final class g_2 {
    /** The standard banner. */
    public static final g_2 m = new g_2();

    private g_2() {
    }

    /** An anchored adaptive banner of the given width in dp. */
    public static g_2 a(Context context, int width) {
        return new g_2();
    }
}
