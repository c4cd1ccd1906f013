/* Stand-in for the consent SDK's request parameters and their builder (consent services are not rebuilt). */
package f4;

public final class d_2 {
    private d_2() {
    }

    public static final class a_2 {
        /** Whether the user is under the age of consent: not used by the stand-in. */
        public a_2 b(boolean underAgeOfConsent) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
