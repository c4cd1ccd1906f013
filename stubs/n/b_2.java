/* Stand-in for the consent helper's log tag (consent services are not rebuilt). */
package n;

public final class b_2 {
    public static final String a = "ConsentManager";

    private b_2() {
    }
}
