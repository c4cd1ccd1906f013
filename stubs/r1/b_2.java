/* Stand-in for the ads SDK's initialisation status (ad services are not rebuilt): holds nothing. */
package r1;

public final class b_2 {
}
