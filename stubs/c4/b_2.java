/* Stand-in for the in-app review SDK's review info (review services are not rebuilt). */
package c4;

public final class b_2 {
}
