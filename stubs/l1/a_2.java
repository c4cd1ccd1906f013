/* Stand-in for the ads SDK's ad error (ad services are not rebuilt). */
package l1;

public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    /** The error's message. */
    public String c() {
        return message;
    }
}
