/* Stand-in for the in-app review SDK's review manager (review services are not rebuilt): nothing is shown. */
package c4;

import android.app.Activity;

import f3.i_2;

public final class c_2 {
    /** Requests the review flow. */
    public i_2 a() {
        return new i_2(new b_2());
    }

    /** Launches the review flow: completes with nothing shown. */
    public i_2 b(Activity activity, b_2 reviewInfo) {
        return new i_2(null);
    }
}
