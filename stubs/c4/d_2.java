/* Stand-in for the in-app review SDK's manager factory (review services are not rebuilt). */
package c4;

import android.content.Context;

public final class d_2 {
    private d_2() {
    }

    public static c_2 a(Context context) {
        return new c_2();
    }
}
