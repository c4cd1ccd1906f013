/* Stand-in for the ads SDK's interstitial load callback (ad services are not rebuilt). */
package w1;

import l1.l_2;

public abstract class b_2 {
    /** Failed to load. */
    public void a(l_2 loadAdError) {
    }

    /** Loaded. */
    public void b(a_2 interstitialAd) {
    }
}
