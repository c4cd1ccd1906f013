/* Stand-in for the ads SDK's InitializationStatus (ad services are not rebuilt): holds nothing. */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
