/* Stand-in for the in-app review SDK's ReviewManagerFactory (review services are not rebuilt). */
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
