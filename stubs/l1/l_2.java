/* Stand-in for the ads SDK's load error (ad services are not rebuilt). */
package l1;

public class l_2 extends a_2 {
    public l_2(String message) {
        super(message);
    }
}
