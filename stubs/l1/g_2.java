/* Stand-in for the ads SDK's ad size (ad services are not rebuilt). */
package l1;

import android.content.Context;

public final class g_2 {
    /** The standard 320 x 50 dp banner. */
    public static final g_2 m = new g_2(320, 50);

    public final int width;
    public final int height;

    private g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored adaptive banner of the given width in dp. */
    public static g_2 a(Context context, int width) {
        return new g_2(width, 50);
    }
}
