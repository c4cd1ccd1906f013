/* Stand-in for the in-app review SDK's ReviewInfo (review services are not rebuilt). */
package com.google.android.play.core.review;

public final class ReviewInfo {
}
